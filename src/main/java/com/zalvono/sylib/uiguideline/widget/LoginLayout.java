/*
 * Detects whether the soft keyboard is showing by comparing the height this layout is measured at
 * with the display height minus the status bar. Each measure pass recomputes the ratio, updates
 * the shown flag and calls the listener. Without a listener no check runs, and the flag keeps its
 * last value.
 */
package com.zalvono.sylib.uiguideline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class LoginLayout extends LinearLayout {
    /**
     * Public and non-final, so changing it moves the threshold for every instance. The keyboard
     * counts as shown when the measured height drops below (1 - ratio) of the usable height.
     */
    public static float SOFT_KEYBOARD_MIN_RATIO = 0.25f;

    private OnSoftKeyboardListener onSoftKeyboardListener;
    private boolean isSoftKeyboardShown = false;
    private Context mContext;
    /**
     * Static, so all instances share it, and only the attribute-set constructor assigns it. The
     * one-argument constructor leaves the value an earlier instance stored, or 0.
     */
    private static int statusBarHeight;

    public LoginLayout(Context context) {
        super(context);
        mContext = context;
    }

    public LoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        statusBarHeight = getStatusBarHeight();
    }

    /**
     * Calculate the actual height dynamically
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks the platform dimension up by name. An identifier of 0 means it was not found, so
        // the result stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private int getDisplayHeight() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (onSoftKeyboardListener != null) {
            float actualHeight = getDisplayHeight() - statusBarHeight;
            float currentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // With a 2000 px display and an 80 px status bar, the usable height is 1920. A
            // measured 1200 gives 0.625, below 0.75, so onShown runs; 1800 gives 0.94, so onHidden
            // runs. A zero usable height is replaced by 1 as the divisor.
            if ((1 - SOFT_KEYBOARD_MIN_RATIO) > currentHeight / (actualHeight == 0 ? 1 : actualHeight)) {
                // Fires on every measure pass, not only when the state changes.
                onSoftKeyboardListener.onShown();
                isSoftKeyboardShown = true;
            } else {
                onSoftKeyboardListener.onHidden();
                isSoftKeyboardShown = false;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public final void setOnSoftKeyboardListener(OnSoftKeyboardListener onSoftKeyboardListener) {
        this.onSoftKeyboardListener = onSoftKeyboardListener;
    }

    public boolean isSoftKeyboardShown() {
        return isSoftKeyboardShown;
    }

    public interface OnSoftKeyboardListener {

        void onShown();

        void onHidden();

    }
}
