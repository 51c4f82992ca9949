/*
 * Holds the resource ids one wizard page is built from (image, icon, title and content), plus an
 * optional action label and action string. setAction stores both action values, turns hasAction on
 * and returns the same instance so it can be chained after the constructor.
 */
package com.zalvono.sylib.ui3.wizard;

/**
 * This instance contains the resource id of wizard fragments.
 *
 * Use the constructor and {@link #setAction(int, String)} to pass the values.
 */
public class WizardResource {

    private int mImgResId, mIconResId, mTitleStrResId, mContentStrResId, mActionStrResId;
    /**
     * Stays false until setAction runs; until then getActionStrResId returns 0 and getAction
     * returns null, the Java field defaults.
     */
    private boolean mHasAction;
    private String mAction;

    public WizardResource(int imgResId, int iconResId, int titleStrResId, int contentStrResId) {
        mImgResId = imgResId;
        mIconResId = iconResId;
        mTitleStrResId = titleStrResId;
        mContentStrResId = contentStrResId;
        mHasAction = false;
    }

    public WizardResource setAction(int actionStrResId, String action) {
        mActionStrResId = actionStrResId;
        mAction = action;
        mHasAction = true;
        return this;
    }

    public int getImgResId() {
        return mImgResId;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getTitleStrResId() {
        return mTitleStrResId;
    }

    public int getContentStrResId() {
        return mContentStrResId;
    }

    public int getActionStrResId() {
        return mActionStrResId;
    }

    public String getAction() {
        return mAction;
    }

    public boolean hasAction() {
        return mHasAction;
    }
}
