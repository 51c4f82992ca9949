/*
 * Shows the GDPR agreement content as a non-cancelable dialog fragment and reports the user's
 * decision through GDPRHelper.Callbacks. Those callbacks are taken from the parent fragment or the
 * host when the fragment attaches. The content view comes from the TV or the standard generator,
 * depending on the app type. Each resume checks the stored agreement, and if no dialog is needed
 * it reports agreement and closes itself. Callers must call setFragmentManager before show, and
 * can carry extra data in a "bundle" argument that is handed back in the callback.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.gdprhelper.R

class GdprDialogImpl : DialogFragment(), IDialog {

    private lateinit var mFragmentManager: FragmentManager
    private lateinit var mCallbacks: GDPRHelper.Callbacks

    companion object {
        private const val TAG = "GdprDialogImpl"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachInternal(context)
    }

    private fun onAttachInternal(context: Context) {
        // A retained instance is attached again after rotation; the callbacks are found anew each time.
        val parentFragment = parentFragment
        // The parent fragment takes precedence over the host context; if neither implements
        // Callbacks, the field stays uninitialized and the check below throws.
        if (parentFragment is GDPRHelper.Callbacks) {
            mCallbacks = parentFragment as GDPRHelper.Callbacks
        } else if (context is GDPRHelper.Callbacks) {
            mCallbacks = context
        }
        if (!::mCallbacks.isInitialized) {
            throw ClassCastException(
                context.toString() +
                        " must implement GdprDialogImpl.Callbacks"
            )
        }
        // The onDestroyView branch depends on this flag being set.
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_GDPR_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Back presses and outside touches cannot close the dialog, so it only ends through the
        // generated buttons or the resume check.
        isCancelable = false
        return if (GDPRHelper.getAppType(inflater.context).isTV) {
            ViewGeneratorTV.generateContentView(
                this, inflater, container, childFragmentManager, mCallbacks
            )
        } else {
            ViewGenerator.generateContentView(this, inflater, container, mCallbacks)
        }
    }

    override fun onResume() {
        super.onResume()
        context?.let { notNullContext ->
            GDPRHelper.getAgreementInfo(notNullContext).let { agreementInfo ->
                
                if (!agreementInfo.shouldShowDialog(
                    arguments?.getBoolean("show_after_update", false) ?: false)) {
                    mCallbacks.onGDPRAgreed(true, agreementInfo, getBundle())
                    dismiss()
                }
            }
        }
    }

    override fun onDestroyView() {
        dialog?.let {
            if (retainInstance) {
                // Keep the dismiss message while the instance is retained
                it.setDismissMessage(null)
            }
        }
        super.onDestroyView()
    }

    /**
     * When a dialog exists, closing goes through onDismiss; otherwise dismissAllowingStateLoss is
     * used, so closing after state save does not throw.
     */
    override fun dismiss() {
        val dialog = dialog
        if (dialog != null) {
            onDismiss(dialog)
        } else {
            dismissAllowingStateLoss()
        }
    }

    override fun setFragmentManager(fm: FragmentManager) {
        mFragmentManager = fm
    }

    override fun getBundle(): Bundle? {
        return arguments?.getBundle("bundle")
    }

    override fun updateBundle(newBundle: Bundle?) {
        // Existing arguments are reused, so other entries such as "show_after_update" survive an
        // update.
        val args = arguments ?: Bundle()
        args.putBundle("bundle", newBundle)
        arguments = args
    }

    override fun show() {
        if (!::mFragmentManager.isInitialized) {
            throw IllegalStateException("FragmentManager is not set, " +
                    "call setFragmentManager() first")
        }
        try {
            show(mFragmentManager, "GDPRHelper")
        } catch (e: IllegalStateException) {
            Log.e(TAG, "show AlertSupportFragment fail")
        }
    }
}
