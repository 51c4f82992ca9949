package com.zalvono.dsaudio.fragment;

public class RadioFragment extends dagger.android.support.DaggerFragment {
}
