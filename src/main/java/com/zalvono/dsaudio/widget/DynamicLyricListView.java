package com.zalvono.dsaudio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Shows a timed lyric and keeps the line of the playing time in the middle. */
public class DynamicLyricListView extends ListView {
    public DynamicLyricListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Highlights and centres the line playing at time (ms). */
    public void setSelection(long time) {
        ListAdapter adapter = getAdapter();
        // Any other adapter is ignored.
        if (!(adapter instanceof DynamicLyricListAdapter)) {
            return;
        }
        DynamicLyricListAdapter lyricAdapter = (DynamicLyricListAdapter) adapter;
        int index = lyricAdapter.getIndexByTime(time);
        lyricAdapter.setHighlight(index);
        // Before the first line, nothing is highlighted and the list stays where it is.
        if (index >= 0) {
            // Puts the row's top at half the view height. For example, a height of 800 places the
            // top at 400.
            setSelectionFromTop(index, getHeight() / 2);
        }
    }
}
