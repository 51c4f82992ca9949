package com.zalvono.dsaudio.fragment;

public class Pager2Fragment extends dagger.android.support.DaggerFragment {
    public interface Callbacks {
    }

    public interface PagerParent {
    }

}
