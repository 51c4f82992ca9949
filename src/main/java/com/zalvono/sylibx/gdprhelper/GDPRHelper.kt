/*
 * Shows or skips a consent dialog and stores the user's answer. Callers run init first to store
 * the app type, the last-launch UDC flag and two callbacks. After that, checkAgreement either
 * reports agreement at once through Callbacks.onGDPRAgreed or builds a GdprDialogImpl, passing its
 * settings as arguments, and shows it. Shared state lives in this singleton: one lazily created
 * GdprPrefs used by every method, the default for showing the dialog after an update, the stored
 * flag and the callbacks. setAgreePrivacyStatement saves the answer and the app version, then
 * emits the new AgreementInfo to subscribers of getAgreementInfoOnGdprAgreed.
 */
package com.zalvono.sylibx.gdprhelper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zalvono.sylibx.gdprhelper.internal.GdprDialogImpl
import com.zalvono.sylibx.gdprhelper.internal.GdprPrefs
import com.zalvono.sylibx.gdprhelper.internal.IDialog
import com.zalvono.sylibx.gdprhelper.internal.Util
import com.zalvono.sylibx.gdprhelper.ui.AnalyticsPreferenceActivity

import io.reactivex.Observable

object GDPRHelper {
    /**
     * Also serves as the fragment tag, so any fragment added under it counts as a showing dialog.
     */
    const val TAG = "GDPRHelper"

    /**
     * Argument keys that Builder.build writes into the dialog's arguments Bundle.
     */
    const val ARG_SHOW_AFTER_UPDATE = "show_after_update"
    const val ARG_CHANGE_ORIENTATION = "change_orientation"
    const val ARG_ORIENTATION = "orientation"
    const val ARG_BUNDLE = "bundle"

    @JvmStatic
    var appNameProvider: ((Context) -> String)? = null

    @JvmStatic
    fun isGDPRDialogShowing(fragmentManager: FragmentManager): Boolean {
        return fragmentManager.findFragmentByTag(TAG) != null
    }

    private fun getGdprPreferences(context: Context): GdprPrefs {
        // Double-checked creation: the first context given builds the single GdprPrefs, and later
        // calls reuse it whatever context they pass.
        mPrefs ?: synchronized(GDPRHelper::class.java) {
            mPrefs ?: GdprPrefs(context).also { mPrefs = it }
        }
        return mPrefs!!
    }

    @JvmStatic
    fun getAgreementInfoOnGdprAgreed(context: Context): Observable<AgreementInfo> {
        return getGdprPreferences(context).rxAgreementInfo
    }

    /**
     * @param context
     * @param appType application type stored in the GDPR preferences.
     * @param lastLaunchUdcEnabled a flag indicates if UDC enabled status in the last app launch.
     * @param onGetUdcEnableStatus callback to get current UDC enabled status.
     * @param onPrefsChange callback to update UDC status when any pref is changed.
     *  */
    @JvmStatic
    fun init(
        context: Context,
        appType: AppType,
        lastLaunchUdcEnabled: Boolean,
        onGetUdcEnableStatus: (Context) -> Boolean,
        onPrefsChange: (Boolean) -> Boolean
    ) {
        // init must run before anything reads the two lateinit callbacks; reading them earlier
        // throws UninitializedPropertyAccessException.
        sPreviousAgreeUdc = lastLaunchUdcEnabled
        getGdprPreferences(context).appType = appType
        onGetUdcEnableStatusCallback = onGetUdcEnableStatus
        onPrefsChangedCallback = onPrefsChange
    }

    internal fun getAppType(context: Context): AppType = getGdprPreferences(context).appType


    @JvmStatic
    fun getAnalyticsPrefsIntent(context: Context): Intent = Intent(context, AnalyticsPreferenceActivity::class.java)

    @JvmStatic
    fun getAgreementInfo(context: Context): AgreementInfo = getGdprPreferences(context).getAgreementInfo()

    /**
     * Save the flag of accepting the GDPR(privacy statement).
     */
    internal fun setAgreePrivacyStatement(context: Context, agreeUdc: Boolean): Boolean {
        val agreementInfo = getGdprPreferences(context)
        // The agreement is saved and the version updated before emitAgreementInfo runs; the result
        // is whatever updateAppVersion returns.
        val isUpdate = agreementInfo
            .setAgreePrivacyStatement(agreeUdc)
            .updateAppVersion(context)
        agreementInfo.emitAgreementInfo()
        return isUpdate
    }

    /**
     * Sets the UDC enabled status.
     * */
    @JvmStatic
    fun setUdcStatus(context: Context, isEnabled: Boolean) {
        getGdprPreferences(context).setUdcStatus(isEnabled)
    }

    private var mPrefs: GdprPrefs? = null
    /**
     * Default for checkAgreement's showDialogAfterUpdate; default arguments are evaluated on each
     * call, so a later setShowDialogAfterUpdate affects later checks.
     */
    private var mShowAfterUpdate = false

    @JvmStatic
    fun setShowDialogAfterUpdate(enabled: Boolean) {
        mShowAfterUpdate = enabled
    }

    internal var sPreviousAgreeUdc: Boolean = false

    internal lateinit var onGetUdcEnableStatusCallback: (context: Context) -> Boolean
    internal lateinit var onPrefsChangedCallback: (agreePrivacyStatement: Boolean) -> Boolean

    /**
     * Context should be Activity, or Fragment which implements [Callbacks] interface
     */
    @JvmStatic
    @JvmOverloads
    fun checkAgreement(
        contextCallbacks: Callbacks,
        fragmentManager: FragmentManager,
        bundle: Bundle?,
        showDialogAfterUpdate: Boolean = mShowAfterUpdate,
        updateBundle: Boolean = true
    ) {
        // If a dialog is already attached, no second one is added and onGDPRAgreed is not called;
        // the existing dialog only gets the new bundle when updateBundle is true.
        if (isGDPRDialogShowing(fragmentManager)) {
            (fragmentManager.findFragmentByTag(TAG) as? IDialog)?.let {
                if (updateBundle) it.updateBundle(bundle)
            }
            return
        }

        // Only an Activity or a Fragment resolves to a Context; a Fragment without a context gives
        // null and fails the require below with IllegalArgumentException.
        val context = when (contextCallbacks) {
            is Activity -> contextCallbacks
            is Fragment -> contextCallbacks.context
            else -> null
        }
        require(context != null) { "Give Fragment/Activity implements Callback as first argument is required" }
        // For a Fragment caller this checks its host context, so the host must implement Callbacks
        // too, even though onGDPRAgreed is called on contextCallbacks.
        require(context is Callbacks) { "$context must implement GDPRHelper.Callbacks" }

        // When no dialog is needed, the stored app version is still refreshed and the caller is
        // told synchronously, with fromDialog false.
        if (!getAgreementInfo(context).shouldShowDialog(showDialogAfterUpdate)) {
            getGdprPreferences(context).updateAppVersion(context)
            contextCallbacks.onGDPRAgreed(false, getAgreementInfo(context), bundle)
            return
        }

        Builder(showDialogAfterUpdate)
            .setBundle(bundle)
            .apply {
                // Only for an Activity on a non-large screen with a non-TV app type: the current
                // orientation, for example SCREEN_ORIENTATION_SENSOR, is kept for the dialog's
                // arguments, and the Activity is then forced to portrait.
                if (context is Activity && !Util.isLargeScreen(context) && !getAppType(context).isTV) {
                    setOrientation(context.requestedOrientation)
                    context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            .setFragmentManger(fragmentManager)
            .build()
            .show()
    }

    interface Callbacks {
        fun onGDPRAgreed(fromDialog: Boolean, info: AgreementInfo, bundle: Bundle?)
    }

    private class Builder(private val mShowDialogAfterUpdate: Boolean) {
        private var mOrientation: Int? = null
        private var mBundle: Bundle? = null
        private var mFragmentManager: FragmentManager? = null

        fun setOrientation(orientation: Int?): Builder {
            mOrientation = orientation
            return this
        }

        fun setBundle(bundle: Bundle?): Builder {
            mBundle = bundle
            return this
        }

        fun setFragmentManger(fm: FragmentManager): Builder {
            mFragmentManager = fm
            return this
        }

        fun build(): IDialog {
            checkNotNull(mFragmentManager) { "need to set FragmentManager before build" }
            val args = Bundle()
            args.putBoolean(ARG_SHOW_AFTER_UPDATE, mShowDialogAfterUpdate)

            // A null orientation means it was never changed: ARG_CHANGE_ORIENTATION is false and
            // no ARG_ORIENTATION key is written.
            if (mOrientation == null) {
                args.putBoolean(ARG_CHANGE_ORIENTATION, false)
            } else {
                args.putBoolean(ARG_CHANGE_ORIENTATION, true)
                args.putInt(ARG_ORIENTATION, mOrientation!!)
            }
            mBundle?.let {
                args.putBundle(ARG_BUNDLE, it)
            }
            // The FragmentManager goes to the dialog through a setter, not through its arguments.
            return GdprDialogImpl().apply {
                setFragmentManager(mFragmentManager!!)
                arguments = args
            }
        }
    }
}
