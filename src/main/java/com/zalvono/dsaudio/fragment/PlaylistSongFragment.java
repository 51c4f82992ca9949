package com.zalvono.dsaudio.fragment;

public class PlaylistSongFragment extends dagger.android.support.DaggerFragment {
}
