/*
 * Turns a Context into system services, helpers and screen-size flags. It binds no Context itself:
 * FragmentModule supplies the host activity and ServiceModule the service, so the same providers
 * resolve against whichever component is being injected. None of the providers is scoped, so each
 * injection gets a fresh lookup or a new object.
 */
package com.zalvono.dsaudio.injection.module;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.PowerManager;
import android.view.inputmethod.InputMethodManager;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.injection.Constants;
import com.zalvono.dsaudio.util.CoverUtil;
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil;

import javax.inject.Named;

import dagger.Provides;

/**
 * Bindings built from whatever Context the including module supplies (the activity, the
 * application for receivers, the provider's context).
 */
@dagger.Module
public class ContextBasedModule {
    /** Screens at least this wide (smallest width, dp) count as 10-inch tablets. */
    private static final int TEN_INCH_SMALLEST_WIDTH_DP = 720;

    @Provides
    ActivityManager provideActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Provides
    AudioManager provideAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Provides
    ContentResolver provideContentResolver(Context context) {
        return context.getContentResolver();
    }

    @Provides
    CoverUtil provideCoverUtil(Context context) {
        return new CoverUtil(context);
    }

    @Provides
    FirebaseAnalyticsUtil provideFirebaseAnalyticsUtil(Context context) {
        return new FirebaseAnalyticsUtil(context);
    }

    @Provides
    InputMethodManager provideInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Provides
    @Named(Constants.LESS_THEN_10_INCH)
    boolean provideIsLessThen10(Context context) {
        // smallestScreenWidthDp does not change with rotation. Example: 411 dp is below 720 and
        // gives true; 800 dp gives false.
        return context.getResources().getConfiguration().smallestScreenWidthDp < TEN_INCH_SMALLEST_WIDTH_DP;
    }

    @Provides
    @Named(Constants.IS_MOBILE)
    boolean provideIsMobile(Context context) {
        // A second size test, read from the large_screen resource, which can disagree with the 720
        // dp test above.
        return !context.getResources().getBoolean(R.bool.large_screen);
    }

    @Provides
    @Named(Constants.PREF_LYRIC)
    SharedPreferences provideLyricPreferences(Context applicationContext) {
        // Any bound Context works here whatever the parameter is called, since every context of
        // the app opens the same preferences file for a given name.
        return applicationContext.getSharedPreferences(Constants.PREF_LYRIC, Context.MODE_PRIVATE);
    }

    @Provides
    PowerManager providePowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    @Provides
    ProgressDialog provideProgressDialog(Context context) {
        return new ProgressDialog(context);
    }

    /**
     * Each injection calls edit() anew; changes are kept only when the receiver calls apply() or
     * commit().
     */
    @Provides
    SharedPreferences.Editor provideSharedPreferencesEditor(SharedPreferences preferences) {
        return preferences.edit();
    }
}
