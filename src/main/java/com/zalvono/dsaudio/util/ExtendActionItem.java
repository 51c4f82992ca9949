/*
 * Builds a popup action item whose id and label come from an app ItemAction.
 */
package com.zalvono.DSaudio.util;

import com.zalvono.DSaudio.Common;

import net.londatiga.android.ActionItem;

public class ExtendActionItem extends ActionItem {
	public ExtendActionItem (Common.ItemAction itemAction) {
		super(itemAction.getId(), itemAction.getString());
	}
}
