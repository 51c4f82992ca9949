package com.zalvono.dsaudio.widget;

public class SynoFastScroller extends android.widget.LinearLayout {
    public SynoFastScroller(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
