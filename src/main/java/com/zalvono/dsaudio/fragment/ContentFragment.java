package com.zalvono.dsaudio.fragment;

public class ContentFragment extends dagger.android.support.DaggerFragment {
    public interface ActionModeCallback {
    }

    public interface ContentCallback {
    }

}
