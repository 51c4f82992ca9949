package com.zalvono.dsaudio.widget;

public class RatingBar extends android.widget.LinearLayout {
    public RatingBar(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
