package com.zalvono.sylibx.gdprhelper.internal

import androidx.preference.PreferenceDataStore

/**
 * A data store that keeps nothing: writes are dropped and reads give the default.
 */
internal class DoNothingPrefsDataStore : PreferenceDataStore()
