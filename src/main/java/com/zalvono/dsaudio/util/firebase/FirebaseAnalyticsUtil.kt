/*
 * Wraps one FirebaseAnalytics instance, obtained from the injected context at construction, and
 * passes event logging (with an optional parameter bundle) and the collection on/off switch
 * straight through to it.
 */
package com.zalvono.dsaudio.util.firebase

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import javax.inject.Inject

class FirebaseAnalyticsUtil @Inject constructor(context: Context) {
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun logEvent(event: String, bundle: Bundle? = null) {
        firebaseAnalytics.logEvent(event, bundle)
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
    }
}
