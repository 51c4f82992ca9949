/*
 * Orders items by their toString title, ignoring case, so "apple" sorts before "Banana".
 */
package com.zalvono.lib.object;

import java.util.Comparator;

public class BaseItemComparator implements Comparator<BaseItem> {

	@Override
	public int compare(BaseItem lhs, BaseItem rhs) {
		return lhs.toString().compareToIgnoreCase(rhs.toString());
	}

}
