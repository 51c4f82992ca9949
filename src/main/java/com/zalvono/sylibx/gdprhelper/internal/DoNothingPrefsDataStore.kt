package com.zalvono.sylibx.gdprhelper.internal

import androidx.preference.PreferenceDataStore

/**
 * A data store that keeps nothing: writes are dropped and reads give the default.
 */
internal class DoNothingPrefsDataStore : PreferenceDataStore() {
    /**
     * Only the setters are overridden. The base getters already return the default passed in.
     */
    override fun putString(key: String, value: String?) {}
    override fun putStringSet(key: String, values: MutableSet<String>?) {}
    override fun putInt(key: String, value: Int) {}
    override fun putLong(key: String, value: Long) {}
    override fun putFloat(key: String, value: Float) {}
    override fun putBoolean(key: String, value: Boolean) {}
}
