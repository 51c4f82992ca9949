/*
 * Platform SearchView that, when constructed, gives two of its internal icons the same drawable by
 * walking its child views at fixed indices. Any failure along that path, such as a wrong cast or a
 * missing child, is caught and logged, and the default look is kept.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvono.lib.R;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
        changeSearchView();
    }

    private void changeSearchView() {
        try {
            int image_src = R.drawable.search_view_icon;
            LinearLayout ll = (LinearLayout) getChildAt(0);
            ImageView search_icon = (ImageView)ll.getChildAt(1);
            search_icon.setImageResource(image_src);
            // The path runs through the root layout's third child, then that child's first child,
            // then its first child.
            ImageView searchleft_icon =  (ImageView)((LinearLayout)((LinearLayout)ll.getChildAt(2)).getChildAt(0)).getChildAt(0);
            searchleft_icon.setImageResource(image_src);
        } catch (Throwable e) {
            Log.e("CustonSearchView", "Unable to set the custom look of SearchView");
        }
    }
}
