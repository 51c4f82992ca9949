package com.zalvono.dsaudio.widget;

public class DynamicLyricListView extends android.widget.ListView {
    public DynamicLyricListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
