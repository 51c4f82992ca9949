/*
 * Receives a broadcast, lets the Dagger superclass inject the helper during super.onReceive, then
 * passes the intent to that helper with false as its flag.
 */
package com.zalvono.dsaudio.receiver

import android.content.Context
import android.content.Intent

import com.zalvono.dsaudio.util.LoginIntentHelper

import dagger.android.DaggerBroadcastReceiver

import javax.inject.Inject

class LoginIntentReceiver : DaggerBroadcastReceiver() {

    @Inject
    lateinit var loginIntentHelper: LoginIntentHelper

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        loginIntentHelper.handleIntent(intent, false)
    }
}
