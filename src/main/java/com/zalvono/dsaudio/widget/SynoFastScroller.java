/*
 * Holds one grey handle, 8 by 48 dp, in a vertical layout. After setRecyclerView links a list, the
 * list's scrolling moves the handle and touches on this view scroll the list. Both directions go
 * through moveHandle, which maps a 0..1 fraction onto the track height left free by the handle.
 */
package com.zalvono.dsaudio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A handle beside a RecyclerView: it follows the list's scroll position, and dragging it (or
 * touching the track) jumps the list to the same place.
 */
public class SynoFastScroller extends android.widget.LinearLayout {
    private final View mHandle;
    private RecyclerView mRecyclerView;

    public SynoFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        float density = getResources().getDisplayMetrics().density;
        mHandle = new View(context);
        mHandle.setBackgroundColor(Color.GRAY);
        addView(mHandle, new LayoutParams((int) (8 * density), (int) (48 * density)));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // range is how far the list can scroll; zero or less means all content fits, so
                // the scroller hides.
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                setVisibility(range > 0 ? VISIBLE : GONE);
                if (range > 0) {
                    // E.g. offset 300 of range 1200 puts the handle a quarter of the way down the
                    // free track.
                    moveHandle((float) rv.computeVerticalScrollOffset() / range);
                }
            }
        });
    }

    private void moveHandle(float fraction) {
        // Subtracting the handle height keeps the handle inside the view at fraction 1.
        mHandle.setY(fraction * (getHeight() - mHandle.getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a linked list or adapter, touches get the default handling.
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Touch y as a share of the view height, clamped to 0..1 for drags past the edges.
            float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
            moveHandle(fraction);
            int count = mRecyclerView.getAdapter().getItemCount();
            // E.g. fraction 0.5 with 40 items goes to item 20; fraction 1 would give 40, so min
            // keeps it at the last index, 39.
            mRecyclerView.scrollToPosition(Math.min(count - 1, (int) (fraction * count)));
            return true;
        }
        return super.onTouchEvent(event);
    }
}
