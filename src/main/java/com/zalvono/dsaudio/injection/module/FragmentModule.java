package com.zalvono.dsaudio.injection.module;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import dagger.Provides;

/**
 * A fragment is injected when it is attached, so its Context-based bindings resolve against the
 * activity it is attached to.
 */
@dagger.Module(includes = ContextBasedModule.class)
public class FragmentModule {
    @Provides
    FragmentActivity provideActivity(Fragment fragment) {
        // requireActivity throws IllegalStateException on an unattached fragment, so injection has
        // to come after attach.
        return fragment.requireActivity();
    }

    @Provides
    Context provideContext(FragmentActivity activity) {
        // The activity is the Context, so the ContextBasedModule bindings resolve against it and
        // not the fragment.
        return activity;
    }

    @Provides
    FragmentManager provideFragmentManager(FragmentActivity activity) {
        return activity.getSupportFragmentManager();
    }
}
