/*
 * A FrameLayout that adds nothing beyond giving the layout its own type.
 */
package com.zalvono.dsaudio.widget;

public class TabletContainerFrameLayout extends android.widget.FrameLayout {
    public TabletContainerFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
