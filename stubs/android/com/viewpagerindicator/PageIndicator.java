/*
 * Stand-in for ViewPagerIndicator's PageIndicator: the served build of that library is made for
 * the pre-androidx support-library ViewPager, so it can't take the androidx ViewPager the code
 * uses. Only the members the project calls.
 */
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /** Binds the indicator to a pager, whose adapter must already be set. */
    void setViewPager(ViewPager view);
}
