/*
 * Searches an activity's window decor view depth-first for views with a given id. The breadcrumb
 * helper runs two searches: the first locates a FragmentBreadCrumbs among the window's title
 * views, and the second recolors the TextView titles inside it. The overflow helpers pick a
 * drawable id from the action-mode flag and run the same search for overflow views.
 */
package com.zalvono.dsaudio.util;

import android.app.Activity;
import android.app.FragmentBreadCrumbs;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvono.dsaudio.R;

import java.util.ArrayList;
import java.util.List;

public class CustomizeViewUtils {
    static public void customizeActionOverflowButtonWithLightTheme(Activity activity, boolean isActionMode) {
    	int resId = isActionMode ? R.drawable.ic_menu_moreoverflow_holo_dark : R.drawable.ic_menu_moreoverflow_holo_light;
    	customizeActionOverflowButtonIcon(activity, resId);
    }

    static public void customizeActionOverflowButtonIcon(Activity activity, int resId) {
        ArrayList<View> outViewList = new ArrayList<View>();
        ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
        // The overflow views are looked up, but resId is not applied to them.
        findViewsWithId(outViewList, decorView, R.id.customize_id_overflow);
    }
    
    static public void customizeBreadCrumbsTitleColor(Activity activity, int color) {
        ArrayList<View> viewList = new ArrayList<View>();
        ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
        
        //尋找"上層元件"裡面所有id為"android.R.id.title"的元件
        findViewsWithId(viewList, decorView, android.R.id.title);

        ViewGroup breadCrumbsView = null;
        // There is no break, so when several FragmentBreadCrumbs share the title id, the last one
        // in depth-first order wins. If none is found, nothing is recolored.
        for ( View v : viewList ) {
			if ( v instanceof FragmentBreadCrumbs ) {
				breadCrumbsView = (ViewGroup)v;
			}
		}

        if ( breadCrumbsView != null ) {
        	// Clearing drops the first pass's results, which include the breadcrumbs view itself,
        	// so only title views under it are recolored.
        	viewList.clear();
        	findViewsWithId(viewList, breadCrumbsView, android.R.id.title);
	        for ( View v : viewList ) {
		        if( v instanceof TextView ) {
		            ((TextView) v).setTextColor(color);
		        }
	        }
		}
    }
    
    /**
     * Pre-order walk that appends to the list without clearing it and never tests root itself.
     * Matching ViewGroups are still descended, so nested views sharing the id are collected after
     * their parent.
     */
    private static void findViewsWithId( List<View> outViewList, ViewGroup root, int id ) { 
        final int childcount = root.getChildCount();
        for (int i=0; i < childcount; ++i) {
            final View child = root.getChildAt(i);
            if( child.getId() == id ) {
                outViewList.add(child);
                if( child instanceof ViewGroup ) {
                    findViewsWithId(outViewList, (ViewGroup) child, id);
                }
            }
            else if( child instanceof ViewGroup ) {
                findViewsWithId(outViewList, (ViewGroup) child, id);
            }
        }
    }    
}
