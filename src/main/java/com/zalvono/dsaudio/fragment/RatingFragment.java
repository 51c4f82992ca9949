package com.zalvono.dsaudio.fragment;

public class RatingFragment extends dagger.android.support.DaggerFragment {
}
