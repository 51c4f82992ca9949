package com.zalvono.dsaudio.fragment;

public class PlayerFragment extends dagger.android.support.DaggerFragment {
}
