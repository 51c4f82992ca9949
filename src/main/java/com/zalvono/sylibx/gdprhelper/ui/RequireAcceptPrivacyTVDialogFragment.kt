/*
 * TV dialog telling the user they must accept the privacy terms to use the app, with the app's
 * display name put into the text.
 */
package com.zalvono.sylibx.gdprhelper.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.zalvono.sylibx.gdprhelper.R
import com.zalvono.sylibx.gdprhelper.internal.Util

public class RequireAcceptPrivacyTVDialogFragment : AlertDialogTVFragment() {

    /**
     * This runs after AlertDialogTVFragment's own view setup. The layout must contain a TextView
     * with id description, or filling in the text throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set desc string
        view.findViewById<TextView>(R.id.description).text = getString(R.string.lib_gdpr_must_accept_to_use_app, Util.getAppDisplayName(view.context))
    }

    companion object {
        const val TAG = "RequireAcceptPrivacyTVDialogFragment"
    }
}
