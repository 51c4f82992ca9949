package com.zalvono.dsaudio.fragment;

public class LyricFragment extends dagger.android.support.DaggerFragment {
}
