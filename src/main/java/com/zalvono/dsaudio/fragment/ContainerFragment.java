package com.zalvono.dsaudio.fragment;

public class ContainerFragment extends dagger.android.support.DaggerFragment {
}
