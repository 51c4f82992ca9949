package com.zalvono.dsaudio.fragment;

public class HomePageDefaultGenreFragment extends dagger.android.support.DaggerFragment {
}
