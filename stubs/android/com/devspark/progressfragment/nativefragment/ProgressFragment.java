/*
 * Stand-in for ProgressFragment (com.devspark.progressfragment), which no registry serves: a
 * platform Fragment that shows a progress bar until its content is shown, and an empty text when
 * the content is set empty. Only the members the project calls.
 */
package com.devspark.progressfragment.nativefragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class ProgressFragment extends Fragment {

    private ProgressBar mProgress;
    private FrameLayout mContentContainer;
    private TextView mEmpty;
    private View mContent;
    private boolean mContentShown;
    private boolean mContentEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mProgress = new ProgressBar(inflater.getContext());
        root.addView(mProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mContentContainer = new FrameLayout(inflater.getContext());
        root.addView(mContentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mEmpty = new TextView(inflater.getContext());
        mEmpty.setGravity(Gravity.CENTER);
        mContentContainer.addView(mEmpty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        updateViews();
        return root;
    }

    public void setContentView(View view) {
        if (mContentContainer == null) {
            throw new IllegalStateException("Content view is not yet created");
        }
        if (mContent != null) {
            mContentContainer.removeView(mContent);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContent = view;
        mContentContainer.addView(view, 0);
        updateViews();
    }

    /**
     * The library fades the progress and content views in and out, but this stub switches them at
     * once. Before onCreateView it only stores the flag, and updateViews applies it once the views
     * exist.
     */
    public void setContentShown(boolean shown) {
        mContentShown = shown;
        updateViews();
    }

    public void setContentEmpty(boolean empty) {
        mContentEmpty = empty;
        updateViews();
    }

    private void updateViews() {
        if (mProgress == null) {
            return;
        }
        mProgress.setVisibility(mContentShown ? View.GONE : View.VISIBLE);
        mContentContainer.setVisibility(mContentShown ? View.VISIBLE : View.GONE);
        mEmpty.setVisibility(mContentEmpty ? View.VISIBLE : View.GONE);
        if (mContent != null) {
            mContent.setVisibility(mContentEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
