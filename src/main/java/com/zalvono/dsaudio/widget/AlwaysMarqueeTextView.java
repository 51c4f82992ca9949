package com.zalvono.dsaudio.widget;

public class AlwaysMarqueeTextView extends android.widget.TextView {
    public AlwaysMarqueeTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
