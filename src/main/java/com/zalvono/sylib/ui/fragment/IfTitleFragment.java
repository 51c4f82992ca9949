package com.zalvono.sylib.ui.fragment;

public interface IfTitleFragment {
	int getTitleResId();
}
