package com.zalvono.dsaudio.fragment;

public class PlaylistFragment extends dagger.android.support.DaggerFragment {
}
