package com.zalvono.sylibx.passcode.utils

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.zalvono.sylib.security.KeyStoreHelper
import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider

/**
 * This is a class to provide setting value for passcode
 *
 * Usage:
 *      PassCodeSettings.XXX => set value
 *      PassCodeSettings.getXXX => get value (ex. passcode enabled)
 *
 */
object PassCodeSettings {

    /** Full Lifecycle of passcode,
     *  ALL constants below represent an action which is allowed to do in PassCodeActivity
     */
    const val REQUEST_SET_PASSCODE = 1010  //!< when user want to start set passcode lifecycle
    const val REQUEST_CHECK_PASSCODE = 1006  //!< when user want to check passcode
    const val RESULT_PASSCODE_SET = 2001  //!< when passcode is set and user want to go next
    const val RESULT_PASSCODE_UPDATE = 2002  //!< when passcode is update and user want to go next

    /** constant value: passcode digits */
    const val PASSCODE_MAX_LENGTH = 4

    /** constant value: SharedPreferences Key */
    const val KEY_PASSCODE_ENABLE = "passcode_enable"
    const val KEY_PASSCODE = "passcode"
    const val KEY_PASSCODE_EXPIRATION = "passcode_expiration"
    const val KEY_PASSCODE_CHANGE = "passcode_change"
    const val KEY_FINGERPRINT_ENABLE = "passcode_fingerprint_enable"

    private const val MIN_5 = 5
    private const val MIN_10 = 10
    private const val MIN_30 = 30
    private const val MINUTE_SCALE = 1000 * 60L

    val packageName: String
        get() = SynoContextProvider.get().packageName

    private val mPref: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(SynoContextProvider.get())

    /**
     * Booleans are stored as booleans and anything else as its toString(), so an enum is stored by
     * its name and read back through fromValue.
     */
    private fun <T> putValue(pref: SharedPreferences, key: String, value: T) {
        val editor = pref.edit()
        if (value is Boolean) {
            editor.putBoolean(key, value)
        } else {
            editor.putString(key, value.toString())
        }
        editor.apply()
    }

    private fun removeValue(pref: SharedPreferences, key: String) {
        pref.edit().remove(key).apply()
    }

    @JvmStatic
    var passCodeEnable: Boolean
        get() = mPref.getBoolean(KEY_PASSCODE_ENABLE, false)
        set(isEnabled) {
            // Turning passcode off also deletes the stored passcode, so enabling it later requires
            // setting a new one.
            if (!isEnabled) {
                removeValue(mPref, KEY_PASSCODE)
            }
            putValue(mPref, KEY_PASSCODE_ENABLE, isEnabled)
        }

    @JvmStatic
    var passCode: String
        get() {
            // Returns an empty string when nothing is stored.
            return mPref.getString(KEY_PASSCODE, "") ?: ""
        }
        set(passcode) {
            putValue(mPref, KEY_PASSCODE, passcode)
        }

    @JvmStatic
    var passCodeExpiration: PassCodeExpiration
        get() {
            return PassCodeExpiration.fromValue(mPref.getString(KEY_PASSCODE_EXPIRATION, null))
        }
        set(expiration) {
            putValue(mPref, KEY_PASSCODE_EXPIRATION, expiration)
        }

    @JvmStatic
    var fingerprintEnable: Boolean
        get() {
            return mPref.getBoolean(KEY_FINGERPRINT_ENABLE, false)
        }
        set(enable) {
            putValue(mPref, KEY_FINGERPRINT_ENABLE, enable)
        }

    @JvmStatic
    fun getPassCodeExpirationDuration(): Long {
        // Minutes to milliseconds, e.g. MINUTE_5 gives 5 * 60000 = 300000; ALWAYS gives 0.
        return passCodeExpiration.minute * MINUTE_SCALE
    }

    @JvmStatic
    fun clearPassCodeSetting() {
        // KEY_PASSCODE_CHANGE is not among the keys removed here.
        removeValue(mPref, KEY_PASSCODE_ENABLE)
        removeValue(mPref, KEY_PASSCODE)
        removeValue(mPref, KEY_PASSCODE_EXPIRATION)
        removeValue(mPref, KEY_FINGERPRINT_ENABLE)
    }

    @JvmStatic
    fun makeSurePassCodeEncrypted() {
        val pref = mPref
        var passcode = pref.getString(KEY_PASSCODE, "")
        // Only a stored value of exactly PASSCODE_MAX_LENGTH (4) characters is encrypted; an
        // encoded value is longer, so running this again leaves it unchanged.
        if (passcode != null && passcode.length == PASSCODE_MAX_LENGTH) {
            val helper: KeyStoreHelper = KeyStoreHelper.get(SynoContextProvider.get())
            passcode = helper.encryptAndEncode(passcode)
            // If encryption yields null, the stored value is left as it was.
            if (passcode != null) { // make sure encrypt result is not null
                // Only the encrypted passcode replaces the plain one
                putValue(mPref, KEY_PASSCODE, passcode)
            }
        }
    }

    enum class PassCodeExpiration private constructor(val minute: Int) {
        ALWAYS(0), MINUTE_1(1), MINUTE_2(2), MINUTE_5(MIN_5), MINUTE_10(MIN_10), MINUTE_30(MIN_30);

        companion object {
            private val map: Map<String, PassCodeExpiration> = values().associateBy { // util function to make this easy to use
                it.name
            }
            /**
             * Accepts the misspelled "MINNUTE_" names that may already be stored and maps them to
             * the current constants.
             */
            private val expirationMigration = mapOf(
                    "ALWAYS" to ALWAYS,
                    "MINNUTE_1" to MINUTE_1,
                    "MINNUTE_2" to MINUTE_2,
                    "MINNUTE_5" to MINUTE_5,
                    "MINNUTE_10" to MINUTE_10,
                    "MINNUTE_30" to MINUTE_30
            ) // to be compatible with value stored by old code to prevent migration issues.

            private fun <K, V> Map<K, V>.getOrDefaultExt(key: K, o: V): V {
                return this[key] ?: o
            }

            /**
             * Null, unknown or misspelled-but-unlisted strings all fall back to ALWAYS, so a bad
             * stored value never throws.
             */
            fun fromValue(value: String?): PassCodeExpiration {
                return when {
                    value == null -> ALWAYS
                    map.containsKey(value) -> map.getOrDefaultExt(value, ALWAYS)
                    expirationMigration.containsKey(value) -> expirationMigration.getOrDefault(value, ALWAYS)
                    else -> ALWAYS
                }
            }
        }
    }
}
