/*
 * Shows the analytics setting screen, titled with the text from GDPRStrings, as the window's whole
 * content.
 */
package com.zalvono.sylibx.gdprhelper.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.sylibx.gdprhelper.GDPRStrings

/**
 * Hosts [AnalyticsPreferenceFragment], where the user turns the usage-data collection on or off.
 */
class AnalyticsPreferenceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = GDPRStrings.getUdcOptionTitle(this)
        // Only on a fresh start; after re-creation the restored fragment is already there, and a
        // second replace would swap it for a new one and lose its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, AnalyticsPreferenceFragment())
                .commit()
        }
    }
}
