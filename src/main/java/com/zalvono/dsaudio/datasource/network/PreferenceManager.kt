package com.zalvono.dsaudio.datasource.network

import android.content.SharedPreferences

/**
 * The connection settings the user chose (the default preferences of the settings screen).
 */
class PreferenceManager(private val sharedPreferences: SharedPreferences) {

    /** Whether https certificates must be trusted by the system ("verify_certificate"). */
    val isVerifyCertification: Boolean
        get() = sharedPreferences.getBoolean(KEY_VERIFY_CERTIFICATE, false)

    /**
     * When unset, the preference reads false, so certificates go unchecked until the user turns
     * this on.
     */
    companion object {
        const val KEY_VERIFY_CERTIFICATE = "verify_certificate"
    }
}
