/*
 * Registers a subcomponent injector for each of the six settings fragments, each with an instance
 * module that exposes the fragment being injected as PreferenceFragmentCompat. Three of those
 * instance modules include PreferenceFragmentModule, which rebinds that PreferenceFragmentCompat
 * as Fragment and, through FragmentModule, yields activity, Context and FragmentManager bindings.
 * The other three bind only the PreferenceFragmentCompat.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.preference.PreferenceFragmentCompat;

import com.zalvono.dsaudio.injection.module.PreferenceFragmentModule;
import com.zalvono.dsaudio.ui.settings.DownloadSettingAutomaticFragment;
import com.zalvono.dsaudio.ui.settings.DownloadSettingManualFragment;
import com.zalvono.dsaudio.ui.settings.LoginSettingsFragment;
import com.zalvono.dsaudio.ui.settings.PrefDeveloperModeFragment;
import com.zalvono.dsaudio.ui.settings.PrefsShareAnalyticsFragment;
import com.zalvono.dsaudio.ui.settings.SettingsFragment;

import dagger.Module;
import dagger.Provides;
import dagger.android.ContributesAndroidInjector;

/**
 * The settings screens (preference fragments); each gets its own injector.
 */
@Module
public abstract class FragmentBindingModule {
    /**
     * Dagger generates a subcomponent for this fragment, and the listed module is installed only
     * in it; the injector is looked up by class when the fragment asks to be injected.
     */
    @ContributesAndroidInjector(modules = DownloadSettingAutomaticFragmentInstanceModule.class)
    abstract DownloadSettingAutomaticFragment downloadSettingAutomaticFragment();

    @ContributesAndroidInjector(modules = DownloadSettingManualFragmentInstanceModule.class)
    abstract DownloadSettingManualFragment downloadSettingManualFragment();

    @ContributesAndroidInjector(modules = LoginSettingsFragmentInstanceModule.class)
    abstract LoginSettingsFragment loginSettingsFragment();

    @ContributesAndroidInjector(modules = PrefDeveloperModeFragmentInstanceModule.class)
    abstract PrefDeveloperModeFragment prefDeveloperModeFragment();

    @ContributesAndroidInjector(modules = PrefsShareAnalyticsFragmentInstanceModule.class)
    abstract PrefsShareAnalyticsFragment prefsShareAnalyticsFragment();

    @ContributesAndroidInjector(modules = SettingsFragmentInstanceModule.class)
    abstract SettingsFragment settingsFragment();

    /**
     * Includes PreferenceFragmentModule, so this fragment also gets Fragment, FragmentActivity,
     * Context and FragmentManager, resolved against the activity it is attached to.
     */
    @Module(includes = PreferenceFragmentModule.class)
    public static class DownloadSettingAutomaticFragmentInstanceModule {
        /**
         * Hands the injected fragment itself back as PreferenceFragmentCompat, the input that
         * PreferenceFragmentModule rebinds as Fragment.
         */
        @Provides
        PreferenceFragmentCompat provideDownloadSettingAutomaticFragment(DownloadSettingAutomaticFragment fragment) {
            return fragment;
        }
    }

    @Module(includes = PreferenceFragmentModule.class)
    public static class DownloadSettingManualFragmentInstanceModule {
        @Provides
        PreferenceFragmentCompat provideDownloadSettingManualFragment(DownloadSettingManualFragment fragment) {
            return fragment;
        }
    }

    /**
     * Binds only PreferenceFragmentCompat; no fragment or context bindings come from this module.
     */
    @Module
    public static class LoginSettingsFragmentInstanceModule {
        @Provides
        PreferenceFragmentCompat providePrefsShareAnalyticsFragment(LoginSettingsFragment fragment) {
            return fragment;
        }
    }

    @Module
    public static class PrefDeveloperModeFragmentInstanceModule {
        @Provides
        PreferenceFragmentCompat provideSettingsFragment(PrefDeveloperModeFragment fragment) {
            return fragment;
        }
    }

    @Module
    public static class PrefsShareAnalyticsFragmentInstanceModule {
        @Provides
        PreferenceFragmentCompat providePrefsShareAnalyticsFragment(PrefsShareAnalyticsFragment fragment) {
            return fragment;
        }
    }

    /**
     * Like the download settings modules, it also brings in the fragment and context bindings.
     */
    @Module(includes = PreferenceFragmentModule.class)
    public static class SettingsFragmentInstanceModule {
        @Provides
        PreferenceFragmentCompat provideSettingsFragment(SettingsFragment fragment) {
            return fragment;
        }
    }
}
