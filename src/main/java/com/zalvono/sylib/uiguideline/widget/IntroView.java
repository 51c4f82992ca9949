/*
 * Builds an introduction page by inflating its layout into this vertical LinearLayout. It offers
 * setters for the image, icon, title, content text and up to two links. A click on either link
 * passes the clicked view and that link's action string to the single LinkActionListener, if one
 * is set. The content sits in a SynoScrollView, whose scroll listener, bottom check and page
 * scrolling are reachable through this view.
 */
package com.zalvono.sylib.uiguideline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvono.sylib.uiguideline.R;

/**
 * An introduction page: main image, small icon, title and a scrolling content text, followed by
 * one or two links whose actions (URLs) go to the link listener when clicked.
 */
public class IntroView extends LinearLayout {

    private final ImageView mMainImage;
    private final ImageView mSubIcon;
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mLink;
    private final TextView mLink2;
    private final SynoScrollView mScrollView;
    /**
     * Action strings handed to the listener on click; each stays null until its setter is called.
     */
    private String mLinkAction;
    private String mLinkAction2;
    private boolean mIsMultiLink;
    private LinkActionListener mLinkActionListener;

    public IntroView(Context context) {
        this(context, null);
    }

    public IntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.intro_view, this, true);
        mScrollView = findViewById(R.id.intro_scroll);
        mMainImage = findViewById(R.id.intro_main_image);
        mSubIcon = findViewById(R.id.intro_sub_icon);
        mTitle = findViewById(R.id.intro_title);
        mContent = findViewById(R.id.intro_content);
        mLink = findViewById(R.id.intro_link);
        mLink2 = findViewById(R.id.intro_link2);
        // The lambdas read the action fields at click time, so actions set after construction are
        // the ones delivered.
        mLink.setOnClickListener(v -> onLinkClicked(v, mLinkAction));
        mLink2.setOnClickListener(v -> onLinkClicked(v, mLinkAction2));
        // The second link starts hidden.
        setIsMultiLink(false);
    }

    private void onLinkClicked(View v, String action) {
        if (mLinkActionListener != null) {
            mLinkActionListener.onClick(v, action);
        }
    }

    public void setMainImage(int resId) {
        mMainImage.setImageResource(resId);
    }

    public void setSubIcon(int resId) {
        mSubIcon.setImageResource(resId);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setContent(int resId) {
        mContent.setText(resId);
    }

    public void setContent(CharSequence text) {
        mContent.setText(text);
    }

    public void setLinkVisible(boolean visible) {
        mLink.setVisibility(visible ? VISIBLE : GONE);
        // The second link shows only when visibility and multi-link mode are both on. For example,
        // setIsMultiLink(false) followed by setLinkVisible(true) shows just the first link.
        mLink2.setVisibility(visible && mIsMultiLink ? VISIBLE : GONE);
    }

    public void setIsMultiLink(boolean isMultiLink) {
        mIsMultiLink = isMultiLink;
        // The second link's visibility is set straight from the flag, whatever an earlier
        // setLinkVisible call left.
        mLink2.setVisibility(isMultiLink ? VISIBLE : GONE);
    }

    public void setLink(int resId) {
        mLink.setText(resId);
    }

    public void setLink2(int resId) {
        mLink2.setText(resId);
    }

    public void setLinkAction(String action) {
        mLinkAction = action;
    }

    public void setLinkAction2(String action) {
        mLinkAction2 = action;
    }

    public void setLinkClickListener(LinkActionListener listener) {
        mLinkActionListener = listener;
    }

    public void setContentScrollListener(SynoScrollView.OnScrollListener listener) {
        mScrollView.setOnScrollListener(listener);
    }

    public SynoScrollView getSynoScrollView() {
        return mScrollView;
    }

    public boolean isContentReachBottom() {
        return mScrollView.isReachBottom();
    }

    /** Scrolls the content down by one page. */
    public void scrollDownContent() {
        // One page is the scroll view's own height; a 600 px viewport scrolls by 600 px.
        mScrollView.smoothScrollBy(0, mScrollView.getHeight());
    }

    public interface LinkActionListener {
        void onClick(View view, String action);
    }
}
