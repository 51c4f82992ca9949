package com.zalvono.dsaudio.fragment;

public class PlayingQueueFragment extends dagger.android.support.DaggerFragment {
}
