/*
 * Measures like a LinearLayout after capping each measure spec at nine tenths of the display size.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout no wider and no higher than 90% of the screen, for dialog content. */
public class BoundedLayout extends LinearLayout {
    public BoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Integer math: a 1080-pixel-wide display gives a 972-pixel limit.
        super.onMeasure(bound(widthMeasureSpec, metrics.widthPixels * 9 / 10),
                bound(heightMeasureSpec, metrics.heightPixels * 9 / 10));
    }

    private static int bound(int measureSpec, int max) {
        int size = MeasureSpec.getSize(measureSpec);
        // An unbounded or too large spec becomes AT_MOST the limit, so smaller content still
        // wraps; a smaller spec keeps its mode.
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED || size > max) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        return measureSpec;
    }
}
