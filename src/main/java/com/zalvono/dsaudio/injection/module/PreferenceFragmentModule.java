package com.zalvono.dsaudio.injection.module;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import dagger.Binds;

/**
 * A settings screen gets the fragment bindings through the preference fragment being injected.
 */
@dagger.Module(includes = FragmentModule.class)
public abstract class PreferenceFragmentModule {
    /**
     * Lets FragmentModule, which needs a Fragment, work when a PreferenceFragmentCompat is what
     * gets injected.
     */
    @Binds
    abstract Fragment bindFragment(PreferenceFragmentCompat fragment);
}
