package com.zalvono.dsaudio.fragment;

public class FileSongFragment extends dagger.android.support.DaggerFragment {
}
