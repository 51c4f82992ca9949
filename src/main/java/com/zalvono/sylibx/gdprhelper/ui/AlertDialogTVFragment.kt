/*
 * A TV dialog fragment that inflates its own layout, closes itself from the OK button and passes
 * each dismissal on to a listener set by the caller; it is open so that subclasses can add
 * content.
 */
package com.zalvono.sylibx.gdprhelper.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zalvono.sylibx.gdprhelper.R

/**
 * A TV alert: a description and one OK button, which the remote focuses first.
 */
open class AlertDialogTVFragment : DialogFragment() {

    /**
     * Kept only in this field, so a fragment re-created after a configuration change has no
     * listener until one is set again.
     */
    private var mOnDismissListener: DialogInterface.OnDismissListener? = null

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        mOnDismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_gdpr_alert_tv, container, false)
        view.findViewById<View>(R.id.gdpr_alert_ok).apply {
            setOnClickListener { dismiss() }
            requestFocus()
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the superclass has handled the dismissal, so the listener hears of it whether
        // OK or back closed the dialog.
        mOnDismissListener?.onDismiss(dialog)
    }
}
