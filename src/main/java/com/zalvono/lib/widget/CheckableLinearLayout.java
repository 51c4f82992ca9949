/*
 * setChecked stores the flag, pushes it to the Checkable views below and asks for a new drawable
 * state. onCreateDrawableState then adds state_checked, so selectors on this row react to it.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A list row that a choice-mode list can check: the checked state is shown through
 * state_checked and handed on to the Checkable views inside it.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    /**
     * The state added to the drawable state while checked.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    private boolean mChecked = false;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged state returns early, so children are not reset and nothing redraws.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        setCheckedRecursive(this, checked);
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the checked state merged below; mergeDrawableStates needs
        // that room.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    private static void setCheckedRecursive(ViewGroup parent, boolean checked) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A Checkable child is set but not searched, so Checkable views nested in it are left
            // to it; other groups are searched recursively.
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                setCheckedRecursive((ViewGroup) child, checked);
            }
        }
    }
}
