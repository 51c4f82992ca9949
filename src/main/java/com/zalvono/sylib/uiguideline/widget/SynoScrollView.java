package com.zalvono.sylib.uiguideline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to its listener.
 */
public class SynoScrollView extends ScrollView {

    private OnScrollListener mOnScrollListener;

    public SynoScrollView(Context context) {
        super(context);
    }

    public SynoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * True when the content is scrolled to its end, or is short enough to need no scrolling.
     */
    public boolean isReachBottom() {
        // No child means nothing to scroll, which counts as the bottom.
        if (getChildCount() == 0) {
            return true;
        }
        // E.g. a 1000 px child with no padding in a 400 px view is at the bottom once scrollY
        // reaches 600.
        int contentHeight = getChildAt(0).getHeight() + getPaddingTop() + getPaddingBottom();
        return getScrollY() + getHeight() >= contentHeight;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // super runs first, so getScrollY already reports y when the listener is called.
        super.onScrollChanged(x, y, oldX, oldY);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChange(this, x, y, oldX, oldY);
        }
    }

    public interface OnScrollListener {
        void onScrollChange(SynoScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
