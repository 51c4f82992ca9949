/*
 * Takes an injected AppCompatActivity and exposes it two ways: as its support FragmentManager, and
 * as the same object typed as a plain Activity. The included ActivityModule then binds that
 * Activity as Context.
 */
package com.zalvono.dsaudio.injection.module;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import dagger.Provides;

@dagger.Module(includes = ActivityModule.class)
public class AppCompatActivityModule {

    @Provides
    FragmentManager provideFragmentManager(AppCompatActivity activity) {
        return activity.getSupportFragmentManager();
    }

    @Provides
    Activity activity(AppCompatActivity activity) {
        return activity;
    }
}
