package com.zalvono.sylibx.applog.core.internal

import android.content.Context

/**
 * The log settings, kept in the app's shared preferences.
 */
class SyLogPrefs(context: Context) {

    private val mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Logging is off until set. apply() writes in the background; the new value reads back at
     * once.
     */
    var enabled: Boolean
        get() = mPrefs.getBoolean(KEY_ENABLED, false)
        set(value) {
            mPrefs.edit().putBoolean(KEY_ENABLED, value).apply()
        }

    /**
     * The value stored under [key], or null when none is stored or it is not a [T].
     */
    fun <T : Any> getValueFromPrefs(key: String, clazz: Class<T>): T? {
        val value = mPrefs.all[key] ?: return null
        // javaObjectType turns a primitive class such as Int::class.java into Integer, the boxed
        // type stored values have.
        return if (clazz.kotlin.javaObjectType.isInstance(value)) {
            @Suppress("UNCHECKED_CAST")
            value as T
        } else null
    }

    fun setValueToPrefs(key: String, value: Any) {
        val editor = mPrefs.edit()
        // Any other type is stored as its string form and afterwards reads back only as a String.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    companion object {
        private const val PREFS_NAME = "sylibx_applog_prefs"
        private const val KEY_ENABLED = "enabled"
    }
}
