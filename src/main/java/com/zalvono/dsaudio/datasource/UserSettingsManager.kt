/*
 * A single injected instance holds the application context, the named SharedPreferences, a
 * ConnectionManager and a PreferenceManager. Its one method returns a Completable built with
 * fromAction, which stays cold, so nothing runs until a caller subscribes.
 */
package com.zalvono.dsaudio.datasource

import android.content.Context
import android.content.SharedPreferences
import com.zalvono.dsaudio.datasource.network.ConnectionManager
import com.zalvono.dsaudio.datasource.network.PreferenceManager
import com.zalvono.dsaudio.injection.qualifier.ApplicationContext
import com.zalvono.dsaudio.util.SchedulerProvider
import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class UserSettingsManager @Inject constructor(
        @ApplicationContext private val context: Context,
        @Named(PREF_NAME) private val prefs: SharedPreferences,
        private val connectionManager: ConnectionManager,
        private val preferenceManager: PreferenceManager) {

    companion object {
        /**
         * Also serves as the Named qualifier that selects which SharedPreferences are injected.
         */
        const val PREF_NAME = "setting_pref"
    }

    // Completes on the io scheduler without doing any work.
    fun getUserSetting(forceDetermineChangeAndError: Boolean = false) =
            Completable.fromAction { }
                    .subscribeOn(SchedulerProvider.io())
}
