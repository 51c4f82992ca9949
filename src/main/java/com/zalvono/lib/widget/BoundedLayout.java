package com.zalvono.lib.widget;

public class BoundedLayout extends android.widget.LinearLayout {
    public BoundedLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
