/*
 * Hosts the pass code settings screen under a toolbar that serves as the action bar, and reacts to
 * results from the pass code screen. It adds PassCodePreferenceFragment to the container only when
 * no fragment with its tag is present. When a set or update result comes back, it shows a snackbar
 * and, if the device supports biometrics, asks the fragment to offer biometric unlock. The Up
 * button behaves like Back.
 */
package com.zalvono.sylibx.passcode.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.zalvono.sylibx.passcode.R
import com.zalvono.sylibx.passcode.databinding.ActivityContainerBinding
import com.zalvono.sylibx.passcode.utils.PassCodeUtils

class PassCodePreferenceActivity : AppCompatActivity() {

    private lateinit var binding: ActivityContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout's toolbar is the action bar.
        setTheme(R.style.AppTheme_NoActionBar)
        // The theme is applied before super.onCreate so that it is in effect when the layout is
        // inflated below.
        super.onCreate(savedInstanceState)
        binding = ActivityContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setTitle(R.string.passcode_configure_passcode)
        // The title is set on the toolbar before it becomes the support action bar.
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After a configuration change the fragment manager restores the fragment under its tag.
        // Skipping the transaction keeps that restored instance instead of replacing it with a new
        // one.
        if (!isPassCodePreferenceFragmentExisted()) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, PassCodePreferenceFragment(), PassCodePreferenceFragment.TAG)
                .commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1010: result of the pass code screen
        if (requestCode == 1010) showPassCodeResult(resultCode)
    }

    /**
     * Any result code other than the two handled here is ignored, with no message and no prompt.
     */
    private fun showPassCodeResult(resultCode: Int) {
        when (resultCode) {
            // pass code set
            2001 -> {
                showSnackBar(R.string.passcode_toast_passcode_set)
                // If the container holds a different fragment, or none, the lookup gives null and
                // no biometric prompt is shown.
                if (PassCodeUtils.isSupportBiometric()) findPassCodePreferenceFragment()?.promoteBiometricUnlock()
            }

            // pass code updated
            2002 -> {
                showSnackBar(R.string.passcode_toast_passcode_updated)
                if (PassCodeUtils.isSupportBiometric()) findPassCodePreferenceFragment()?.promoteBiometricUnlock()
            }
        }
    }

    /**
     * The fragment is looked up by the tag used in onCreate, while findPassCodePreferenceFragment
     * looks it up by container id.
     */
    private fun isPassCodePreferenceFragmentExisted(): Boolean {
        return supportFragmentManager.findFragmentByTag(PassCodePreferenceFragment.TAG) is PassCodePreferenceFragment
    }

    private fun findPassCodePreferenceFragment(): PassCodePreferenceFragment? {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        return fragment as? PassCodePreferenceFragment
    }

    private fun showSnackBar(@StringRes res: Int) {
        // The snackbar is anchored to the binding's container view.
        Snackbar.make(binding.container, res, Snackbar.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up is handled as Back instead of navigating to a parent activity.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
