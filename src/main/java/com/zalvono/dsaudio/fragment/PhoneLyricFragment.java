package com.zalvono.dsaudio.fragment;

public class PhoneLyricFragment extends dagger.android.support.DaggerFragment {
}
