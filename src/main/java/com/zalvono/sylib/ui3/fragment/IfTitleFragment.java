/*
 * Lets a fragment report the string resource it uses as its title.
 */
package com.zalvono.sylib.ui3.fragment;

public interface IfTitleFragment {
	int getTitleResId();
}
