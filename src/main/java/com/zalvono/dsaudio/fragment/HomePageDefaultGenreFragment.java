package com.zalvono.dsaudio.fragment;

/** The home page when nothing is pinned: the genres of the library, each opening its albums. */
public class HomePageDefaultGenreFragment extends ContainerFragment {
}
