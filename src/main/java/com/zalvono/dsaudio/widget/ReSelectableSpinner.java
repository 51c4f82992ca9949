package com.zalvono.dsaudio.widget;

public class ReSelectableSpinner extends androidx.appcompat.widget.AppCompatSpinner {
    public ReSelectableSpinner(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
