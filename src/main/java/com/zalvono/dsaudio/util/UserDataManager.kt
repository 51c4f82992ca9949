/*
 * Holds two persisted user settings in the private "user_data" SharedPreferences file, exposed as
 * rx Preference objects that callers can read, write or observe.
 */
package com.zalvono.dsaudio.util

import android.content.Context
import android.content.SharedPreferences
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import javax.inject.Inject

class UserDataManager @Inject constructor(
    context: Context
) {

    companion object {
        private const val KEY__ENABLE_ANALYTICS = "enable_analytics"
        /**
         * This is returned while the key was never written, so analytics counts as enabled.
         */
        private const val DEFAULT_VALUE__ENABLE_ANALYTICS = true
        private const val KEY__LATEST_RECORD_DATE = "latest_record_date"
        /**
         * Zero is returned until a record date is stored.
         */
        private const val DEFAULT_VALUE__LATEST_RECORD_DATE: Long = 0
    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("user_data", Context.MODE_PRIVATE)
    /**
     * The preferences below bind to this instance during construction, so reassigning it later
     * does not rebind them.
     */
    var rxSharedPreferences: RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)

    val preferenceToEnableAnalytics: Preference<Boolean> =
        rxSharedPreferences.getBoolean(KEY__ENABLE_ANALYTICS, DEFAULT_VALUE__ENABLE_ANALYTICS)

    val preferenceLatestRecordDate: Preference<Long> =
        rxSharedPreferences.getLong(KEY__LATEST_RECORD_DATE, DEFAULT_VALUE__LATEST_RECORD_DATE)
}
