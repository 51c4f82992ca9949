package com.zalvono.dsaudio.datasource.network

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.sylib.syapi.webapi.net.Api
import javax.inject.Inject

/**
 * The table of the server's web APIs (name to path and versions), as the library's ApiManager
 * keeps it, saved in the preferences by store() and read back when the app starts again.
 */
class ApiManager @Inject constructor(
    private val sharedPreferences: SharedPreferences
) : com.zalvono.sylib.syapi.webapi.net.ApiManager() {

    /**
     * Runs on each construction, so the table saved by store() is back before the first lookup;
     * with nothing saved, the library's table stays as it is.
     */
    init {
        sharedPreferences.getString(KEY_KNOWN_APIS, null)?.let {
            setKnownAPIs(Gson().fromJson<Map<String, Api>>(it, object : TypeToken<Map<String, Api>>() {}.type))
        }
    }

    /**
     * Call after the table changes; apply() writes in the background.
     */
    fun store() {
        sharedPreferences.edit().putString(KEY_KNOWN_APIS, Gson().toJson(knownAPIs)).apply()
    }

    companion object {
        private const val KEY_KNOWN_APIS = "known_apis"
    }
}
