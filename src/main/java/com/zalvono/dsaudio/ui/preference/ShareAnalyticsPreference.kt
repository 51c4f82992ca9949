/*
 * Backs a checkbox that turns analytics sharing on or off, keeping the checked state, the stored
 * setting and Firebase collection in step. Each change saves the setting and updates collection
 * before the normal listener runs, and each bind fills a title with the app name and a summary
 * with a tappable privacy link.
 */
package com.zalvono.dsaudio.ui.preference

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.util.ShareAnalyticUtils
import com.zalvono.dsaudio.util.Utils
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil

class ShareAnalyticsPreference(context: Context, attrs: AttributeSet) :
    CheckBoxPreference(context, attrs) {

    init {
        isChecked = ShareAnalyticUtils.isEnableShareAnalytics(context)
    }

    override fun callChangeListener(newValue: Any?): Boolean {
        // Only a Boolean true enables sharing; null or any other value counts as disabled.
        val isEnable = newValue == true
        // These writes happen before super.callChangeListener, so they stand even when a
        // registered listener returns false and the checkbox keeps its old state.
        ShareAnalyticUtils.setEnableShareAnalytics(context, isEnable)
        FirebaseAnalyticsUtil(context).setAnalyticsCollectionEnabled(isEnable)
        // Re-reads the stored value, so the dialog follows what was actually saved.
        if (!ShareAnalyticUtils.isEnableShareAnalytics(context)) {
            // disabled
            AlertDialog.Builder(context)
                .setMessage(R.string.message_disable_firebase)
                .setPositiveButton(R.string.str_ok, null)
                .show()
        }
        return super.callChangeListener(newValue)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val privacyStatement = context.getString(R.string.privacy_statement)
        val template = context.getString(R.string.share_analytics_desc)
        // The privacy statement text is formatted into the template and later passed again as the
        // phrase to link.
        val description = String.format(template, privacyStatement)

        // set up title view
        val titleView = holder.findViewById(android.R.id.title) as TextView
        titleView.visibility = View.VISIBLE
        val appName = context.getString(R.string.app_name)
        val title = String.format(context.getString(R.string.share_analytics), appName)
        titleView.text = title


        // set up hyperlink - summary view
        val summaryView = holder.findViewById(android.R.id.summary) as TextView
        summaryView.visibility = View.VISIBLE
        // The phrase and link go to Utils.getUrlSpan; the movement method set next lets links in
        // the text respond to taps.
        summaryView.text = Utils.getUrlSpan(description, privacyStatement, PRIVACY_STATEMENT_LINK)

        // set up hyperlink - summary view - make link clickable
        summaryView.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {

        /**
         * Link target for the privacy statement phrase in the summary.
         */
        private const val PRIVACY_STATEMENT_LINK = "https://www.vendor.example/company/legal/privacy"
    }
}
