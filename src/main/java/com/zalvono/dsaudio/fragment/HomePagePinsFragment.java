package com.zalvono.dsaudio.fragment;

public class HomePagePinsFragment extends dagger.android.support.DaggerFragment {
}
