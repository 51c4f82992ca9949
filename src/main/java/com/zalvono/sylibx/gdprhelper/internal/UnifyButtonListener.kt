/*
 * Routes the agree and skip buttons of the GDPR dialog, on phone and TV alike, to one of three
 * outcomes. onButtonClicked reads the app type from GDPRHelper. A skip in a China app only shows a
 * must-accept notice. A skip in a global app shows a confirmation first when
 * GDPRHelper.sPreviousAgreeUdc is set. Every other press records the choice at once: it saves the
 * agreement, restores any orientation held in the dialog arguments, reports to the callbacks and
 * then dismisses the dialog.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.zalvono.sylibx.gdprhelper.GDPRHelper

internal object UnifyButtonListener {

    internal fun onButtonClicked(
        context: Context,
        fragmentManager: FragmentManager?,
        dialog: IDialog,
        callbacks: GDPRHelper.Callbacks,
        isPositiveBtn: Boolean
    ) {
        val appType = GDPRHelper.getAppType(context)
        // Example: skip (isPositiveBtn false) in a global app gives needToShowDialog true, while
        // agree gives false whatever the app type.
        val needToShowDialog = (!isPositiveBtn) && appType.isGlobal

        // This is checked first, so a China skip never reaches the recording path and the GDPR
        // dialog stays open.
        if (!isPositiveBtn && appType.isChina) {
            showRequireAcceptPrivacyDialog(appType.isTV, context, fragmentManager)
        } else if (needToShowDialog && GDPRHelper.sPreviousAgreeUdc) {
            showConfirmDisableUdcDialog(appType.isTV, context, fragmentManager, dialog, callbacks)
        } else {
            agreeAndFinishGdprDialog(context, dialog, callbacks, isPositiveBtn)
        }
    }

    /**
     * The TV fragment needs a FragmentManager. With none, as the phone view passes, the
     * AlertDialog version is used even when isTV is true.
     */
    internal fun showRequireAcceptPrivacyDialog(isTV: Boolean, context: Context, fragmentManager: FragmentManager?) {
        if (isTV && fragmentManager != null) {
            ViewGeneratorTV.showRequireAcceptPrivacyDialog(fragmentManager)
        } else {
            ViewGenerator.showRequireAcceptPrivacyDialog(context)
        }
    }

    internal fun showConfirmDisableUdcDialog(
        isTV: Boolean,
        context: Context,
        fragmentManager: FragmentManager?,
        iDialog: IDialog,
        callbacks: GDPRHelper.Callbacks
    ) {
        // The TV fragment finishes with agreeUdc false on any dismissal, while the phone alert
        // finishes only from its OK button's click.
        if (isTV && fragmentManager != null) {
            ViewGeneratorTV.showConfirmDisableUdcDialog(fragmentManager,
                object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialog: DialogInterface?) {
                        agreeAndFinishGdprDialog(context, iDialog, callbacks, false)
                    }
                })
        } else {
            ViewGenerator.showConfirmDisableUdcDialog(context, object :
                DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    agreeAndFinishGdprDialog(context, iDialog, callbacks, false)
                }
            }
            )
        }
    }

    /**
     * The agreement is saved before getAgreementInfo is read, so the reported info already holds
     * the new choice. The first callback argument is true for both buttons.
     */
    private fun agreeAndFinishGdprDialog(
        context: Context,
        dialog: IDialog,
        callbacks: GDPRHelper.Callbacks,
        agreeUdc: Boolean
    ) {
        GDPRHelper.setAgreePrivacyStatement(context, agreeUdc)
        tryRestoreActivityOrientation(dialog)
        callbacks.onGDPRAgreed(true, GDPRHelper.getAgreementInfo(context), dialog.bundle)
        dialog.dismiss()
    }

    // Restores the activity orientation stored in the dialog arguments, if it was changed
    private fun tryRestoreActivityOrientation(dialog: IDialog) {
        // A failure here is caught and logged so that the callback and dismiss that follow still
        // run.
        try {
            val arg = dialog.arguments
            val activity = dialog.activity

            if (activity != null && arg != null && arg.getBoolean("change_orientation")) {
                activity.requestedOrientation = arg.getInt("orientation")
            }
        } catch (e: Exception) {
            Log.w("GDPRHelper", "Can not restore orientation : $e")
        }
    }
}
