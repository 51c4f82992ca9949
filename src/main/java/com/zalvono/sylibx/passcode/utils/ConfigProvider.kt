/*
 * Holds the switches that the passcode code reads: biometric support is always on, KeyStoreHelper
 * is fetched for a context, and currentTime returns wall-clock milliseconds.
 */
package com.zalvono.sylibx.passcode.utils

import android.content.Context
import com.zalvono.sylib.security.KeyStoreHelper

object ConfigProvider {
    fun supportBiometric(): Boolean {
        return true
    }

    fun provideKeyStoreHelper(context: Context): KeyStoreHelper {
        return KeyStoreHelper.get(context)
    }

    val currentTime: Long
        get() = System.currentTimeMillis()
}
