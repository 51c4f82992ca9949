/*
 * Adapts two lists for a list view: start times and lyric lines, matched by index. getIndexByTime
 * maps a play time to a line index, and setHighlight marks that line bold, refreshing the list
 * only when the index changes.
 */
package com.zalvono.dsaudio.widget;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvono.dsaudio.R;

import java.util.List;

/** The lines of a timed lyric, each with its start time in ms; the line playing is shown bold. */
public class DynamicLyricListAdapter extends BaseAdapter {
    private final List<Long> mTimes;
    private final List<String> mLines;
    private int mHighlight = -1;

    /**
     * times.get(i) is the start of lines.get(i); getCount uses lines only.
     */
    public DynamicLyricListAdapter(List<Long> times, List<String> lines) {
        mTimes = times;
        mLines = lines;
    }

    /** The index of the line playing at time (ms), or -1 before the first line. */
    public int getIndexByTime(long time) {
        int index = -1;
        // The scan stops at the first start after time, so times must ascend; e.g. times 0, 5000,
        // 9000 with time 6000 give index 1.
        for (int i = 0; i < mTimes.size() && mTimes.get(i) <= time; i++) {
            index = i;
        }
        return index;
    }

    public void setHighlight(int index) {
        // An unchanged index skips the full list refresh.
        if (mHighlight != index) {
            mHighlight = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mLines.size();
    }

    @Override
    public Object getItem(int position) {
        return mLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the layout's root must be a TextView for the cast.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_lyric_item, parent, false));
        view.setText(mLines.get(position));
        // The typeface is set on every row, so a recycled bold row is reset.
        view.setTypeface(null, position == mHighlight ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
