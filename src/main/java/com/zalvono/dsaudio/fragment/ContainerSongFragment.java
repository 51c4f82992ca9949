package com.zalvono.dsaudio.fragment;

public class ContainerSongFragment extends dagger.android.support.DaggerFragment {
}
