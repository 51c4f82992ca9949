/*
 * A ListView that adds nothing to the platform list view.
 */
package com.zalvono.dsaudio.widget;

public class CustomListView extends android.widget.ListView {
    public CustomListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
