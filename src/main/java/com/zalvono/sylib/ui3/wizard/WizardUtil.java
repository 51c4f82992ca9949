/*
 * Adapts wizard views for devices without a touchscreen, which are treated here as TV boxes driven
 * by key presses. The touchscreen feature check gates making a view focusable, optionally with a
 * selector background. setViewNavigableForTVBox adds a key listener that moves a ViewPager one
 * page left or right.
 */
package com.zalvono.sylib.ui3.wizard;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.zalvono.sylib.ui3.R;

public class WizardUtil {

    public static boolean isNeedSetupTVBoxFocusable(@NonNull Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    public static void setupTVBoxFocusable(@Nullable View view, @NonNull Context context, boolean setSelectBackground) {
        if (null != view && isNeedSetupTVBoxFocusable(context)) {
            view.setFocusable(true);

            if (setSelectBackground) {
                // without selector, TV Box's focus would have no UI to reflect.
                view.setBackgroundResource(R.drawable.wizard_action_selector_background);
            }
        }
    }

    public static void setViewNavigableForTVBox(@NonNull View view, @NonNull final ViewPager pager) {
        // Let left/right keys on the view switch the pager's pages.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only key-down events act, so one press moves at most one page; key-up events
                // return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int currentPage = pager.getCurrentItem();
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_SOFT_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            // The pager must already have an adapter here, or getAdapter() yields
                            // null.
                            int pageCount = pager.getAdapter().getCount();
                            // At the last page the index stays put: with 3 pages, on page 2 a
                            // right press calls setCurrentItem(2) again, and the key is still
                            // reported as handled.
                            if (currentPage != pageCount - 1) {
                                currentPage++;
                            }
                            pager.setCurrentItem(currentPage, true);
                            handled = true;
                            break;
                        }
                        case KeyEvent.KEYCODE_SOFT_LEFT:
                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            // Mirrors the right case, so page 0 stays at 0.
                            if (currentPage != 0) {
                                currentPage--;
                            }
                            pager.setCurrentItem(currentPage, true);
                            handled = true;
                            break;
                        }
                    }
                }

                // Keys other than the four listed return false, leaving them to other handlers.
                return handled;
            }
        });
    }
}
