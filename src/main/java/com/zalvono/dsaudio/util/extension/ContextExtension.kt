/*
 * Wraps ContextCompat.registerReceiver, turning the boolean into the exported or not-exported
 * flag, and offers the same call as a Context extension.
 */
package com.zalvono.dsaudio.util.extension

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Registers receiver for filter; exported says whether other apps may send to it.
 */
fun registerReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter, exported: Boolean): Intent? {
    val flags = if (exported) ContextCompat.RECEIVER_EXPORTED else ContextCompat.RECEIVER_NOT_EXPORTED
    return ContextCompat.registerReceiver(context, receiver, filter, flags)
}

/**
 * Without the JvmName, both functions would compile to static methods with the same JVM signature
 * in this file's class.
 */
@JvmName("registerReceiverOn")
fun Context.registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter, exported: Boolean): Intent? =
    registerReceiver(this, receiver, filter, exported)
