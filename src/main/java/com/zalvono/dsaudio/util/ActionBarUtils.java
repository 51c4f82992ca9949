/*
 * Restyles action bar widgets at runtime by searching the activity's view tree by id. One method
 * relabels and re-icons the action-mode close button. Another swaps the icon on every overflow
 * button with the id R.id.customize_id_overflow. If the views are not in the hierarchy yet,
 * nothing is changed.
 */
package com.zalvono.DSaudio.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvono.DSaudio.R;

import java.util.ArrayList;
import java.util.List;

public class ActionBarUtils {
	public static void customizeActionModeCloseButton(Activity activity) {
		// The platform close-button id is resolved by name first. If no view has it, the
		// app-defined id is tried next.
		int id = Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
		View view = activity.findViewById(id);
		if (view == null) {
			id = R.id.action_mode_close_button;
			view = activity.findViewById(id);
		}
		if (view != null) {
			try {
				ViewGroup ll = (ViewGroup) view;
				// Assumes child 1 is the label and child 0 the icon. A different layout throws
				// ClassCastException, which the catch prints, keeping any edits already made.
				if (ll.getChildCount() > 1 && ll.getChildAt(1) != null) {
					TextView tv = (TextView) ll.getChildAt(1);
					tv.setText(R.string.cancel);
					tv.setTextAppearance(activity, android.R.attr.textAppearanceLarge);
					tv.setTextColor(activity.getResources().getColor(R.color.white));
					tv.setTypeface(null, Typeface.BOLD);
				}
				if (ll.getChildCount() > 0 && ll.getChildAt(0) != null) {
					ImageView iv = (ImageView) ll.getChildAt(0);
					iv.setImageResource(R.drawable.bt_cancel);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Action mode gets the dark-holo icon; otherwise the light-holo one is used.
	 */
	public static void customizeActionOverflowButtonWithLightTheme(Activity activity, boolean isActionMode) {
		customizeActionOverflowButtonIcon(activity, isActionMode ? R.drawable.ic_menu_moreoverflow_holo_dark : R.drawable.ic_menu_moreoverflow_holo_light);
	}

	public static void customizeActionOverflowButtonIcon(Activity activity, int iconResId) {
		ArrayList<View> views = new ArrayList<View>();
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		findViewsWithId(views, decorView, R.id.customize_id_overflow);

		for (View view : views) {
			ImageButton overflowButton = (ImageButton)view;
			if (overflowButton != null) {
				overflowButton.setImageResource(iconResId);
			}
		}
	}

	/**
	 * Depth-first search that appends each descendant with the given id. A matching ViewGroup is
	 * added but not searched, so matches nested inside it are skipped.
	 */
	private static void findViewsWithId(List<View> result,  ViewGroup vg, int id) {
		for (int i = 0, count = vg.getChildCount(); i < count; i++) {
			View child = vg.getChildAt(i);

			if (child.getId() == id) result.add(child);
			else if (child instanceof ViewGroup) {
				findViewsWithId(result, (ViewGroup) child, id);
			}
		}
	}
}
