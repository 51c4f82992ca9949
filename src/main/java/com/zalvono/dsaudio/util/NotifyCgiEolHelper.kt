/*
 * putCgiFlag marks an Intent as coming from a CGI login, and showCgiEolDialog later reads that
 * extra and shows a notice unless the user opted out. The opt-out is a boolean in
 * AudioPreference's shared preferences, written by the dialog's neutral button.
 */
package com.zalvono.dsaudio.util

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.dsaudio.R

object NotifyCgiEolHelper {
    private const val PREF_KEY_CGI_EOL_NOT_SHOW_AGAIN = "cgi_eol_not_show_again"
    /**
     * Read from preferences on every access and defaults to false.
     */
    private val notShowAgain: Boolean get() = AudioPreference.getSharedPreferences().getBoolean(PREF_KEY_CGI_EOL_NOT_SHOW_AGAIN, false)

    private fun setNotShowAgain(value: Boolean) {
        AudioPreference.getSharedPreferences().edit().putBoolean(PREF_KEY_CGI_EOL_NOT_SHOW_AGAIN, value).apply()
    }

    fun putCgiFlag(intent: Intent) {
        intent.putExtra(KEY_IS_CGI_LOGIN, true)
    }

    @JvmStatic
    fun showCgiEolDialog(intent: Intent?, activity: AppCompatActivity) {
        // A null intent or missing extras count as not CGI.
        val isCgi = intent?.extras?.getBoolean(KEY_IS_CGI_LOGIN, false) ?: false
        if (isCgi && !notShowAgain) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.str_notice_cgi_not_support)
                .setPositiveButton(R.string.str_ok, null)
                .setNeutralButton(R.string.str_btn_do_not_remind) { _, _ ->
                    setNotShowAgain(true)
                }
                .create()
                .show()
        }
    }

    private const val KEY_IS_CGI_LOGIN = "is_cgi"
}
