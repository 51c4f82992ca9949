/*
 * Both setSelection overloads check whether the position is already selected, call the base
 * spinner, and in that case call the listener themselves.
 */
package com.zalvono.dsaudio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A spinner that tells its listener also when the item already selected is picked again.
 */
public class ReSelectableSpinner extends androidx.appcompat.widget.AppCompatSpinner {
    public ReSelectableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        // Compared before the super call, since after it the positions would always match.
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        if (same) {
            reselect(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (same) {
            reselect(position);
        }
    }

    private void reselect(int position) {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null) {
            // Passes the selected view and id, as a normal selection event does.
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
