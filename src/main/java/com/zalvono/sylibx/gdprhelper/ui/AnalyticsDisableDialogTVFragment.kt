package com.zalvono.sylibx.gdprhelper.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalvono.sylibx.gdprhelper.R

/**
 * TV dialog telling the user that turning analytics off takes effect at the next launch.
 */
class AnalyticsDisableDialogTVFragment : AlertDialogTVFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base view is built. Only the description changes; the OK button keeps the
        // base behaviour.
        view.findViewById<TextView>(R.id.description).setText(R.string.lib_gdpr_disable_effect_next_launch)
    }
}
