/*
 * Builds the TV layout of the GDPR dialog and shows the TV dialog fragments that
 * UnifyButtonListener asks for. Unlike the phone view there is no scroll gate: the terms text is a
 * fixed string chosen by app type, and both buttons go straight to UnifyButtonListener. The
 * FragmentManager is passed on so that follow-up dialogs on TV are shown as fragments rather than
 * AlertDialogs.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.zalvono.sylibx.gdprhelper.AppType
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.gdprhelper.R
import com.zalvono.sylibx.gdprhelper.ui.AnalyticsDisableDialogTVFragment
import com.zalvono.sylibx.gdprhelper.ui.RequireAcceptPrivacyTVDialogFragment

internal object ViewGeneratorTV : IViewGenerator {

    internal fun showRequireAcceptPrivacyDialog(fragmentManager: FragmentManager) {
        val rejectPrivacyFragment: RequireAcceptPrivacyTVDialogFragment = RequireAcceptPrivacyTVDialogFragment()
        if (!rejectPrivacyFragment.isAdded) {
            rejectPrivacyFragment.show(
                fragmentManager,
                AnalyticsDisableDialogTVFragment::class.java.simpleName
            )
        }
    }

    /**
     * The listener, null by default, is what lets UnifyButtonListener record the refusal once this
     * fragment closes.
     */
    internal fun showConfirmDisableUdcDialog(fragmentManager: FragmentManager, onDismissListener: DialogInterface.OnDismissListener? = null) {
        val analyticsDisableDialogTVFragment = AnalyticsDisableDialogTVFragment()
        analyticsDisableDialogTVFragment.setOnDismissListener(onDismissListener)
        analyticsDisableDialogTVFragment.show(
            fragmentManager,
            AnalyticsDisableDialogTVFragment::class.java.simpleName
        )
    }

    internal fun generateContentView(
        dialog: IDialog,
        inflater: LayoutInflater,
        container: ViewGroup?,
        fragmentManager: FragmentManager,
        callbacks: GDPRHelper.Callbacks
    ): View {
        val context = inflater.context
        val rootView: View = inflater.inflate(R.layout.dialog_gdpr_layout_for_tv, container, false)

        val onButtonClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                // Any view other than the agree button counts as skip.
                val isAgreeBtn: Boolean = v.id == R.id.gdpr_agree
                UnifyButtonListener.onButtonClicked(v.context, fragmentManager, dialog, callbacks, isAgreeBtn)
            }
        }

        val btnAgree: TextView = findView(rootView, R.id.gdpr_agree)
        val btnSkip: TextView = findView(rootView, R.id.gdpr_skip)

        val type = GDPRHelper.getAppType(context)
        // China apps get the China terms string, and every other app type gets the general one.
        rootView.findViewById<TextView>(R.id.intro_content).setText(if (type.isChina) R.string.lib_gdpr_tv_tos_content_cn else R.string.lib_gdpr_tv_tos_content)
        determineButton(type, btnAgree, btnSkip)
        btnAgree.setOnClickListener(onButtonClickListener)
        // Focus starts on agree, so a remote's D-pad begins there.
        btnAgree.requestFocus()
        btnSkip.setOnClickListener(onButtonClickListener)

        return rootView
    }

    /**
     * Both buttons are shown, and the skip label comes from determineNegativeButton, as in the
     * phone view.
     */
    private fun determineButton(appType: AppType, btnAgree: TextView, btnSkip: TextView) {
        btnAgree.setVisibility(View.VISIBLE)
        btnSkip.setVisibility(View.VISIBLE)
        //determine button string
        val id: Int =
            determineNegativeButton(appType)
        btnSkip.setText(id)
    }
}
