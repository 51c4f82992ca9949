package com.zalvono.sylibx.gdprhelper

import android.content.Context
import com.zalvono.sylibx.gdprhelper.internal.Util
import com.zalvono.sylibx.gdprhelper.internal.Version

class AgreementInfo private constructor(private val sPrivacyVersion: Int,
                                        private val sUdcVersion: Int,
                                        private val sCurrentAppVersion: Long,
                                        /**
                                         * Get the type info of the app
                                         * @return The type info of the app
                                         */
                                        val appType: AppType,
                                        private val mLastAppVersion: Long,
                                        private val mAgreedPrivacyVersion: Int,
                                        private val mAgreedUdcVersion: Int) {
    /**
     * Check if the user agree the privacy text
     *
     * @return Whether the user agree the privacy
     */
    fun isAgreed(): Boolean {
        // Consent counts only when it was given to the exact current privacy version. A newer text
        // version makes the stored agreement stale.
        return mAgreedPrivacyVersion == sPrivacyVersion
    }

    /**
     * Check if the user agrees the UDC
     *
     * @return Whether the user agrees the UDC
     */
    fun isAgreeUdc(): Boolean {
        return mAgreedUdcVersion == sUdcVersion
    }

    /**
     * Whether the dialog should be showed or not
     *
     * @param showDialogWhenUpdate Whether to show dialog when APP is updated
     * @return Whether the dialog should be showed or not
     */
    fun shouldShowDialog(showDialogWhenUpdate: Boolean): Boolean {
        // Without current privacy consent the dialog is always shown. Otherwise it is shown only
        // after an app update, when the caller allows that and the UDC is not agreed to the
        // current version.
        return if (!isAgreed()) {
            true
        } else !isAppVersionTheSame() && showDialogWhenUpdate && !isAgreeUdc()
    }

    /**
     * Check if current APP Version is equal to APP Version that user agreed
     *
     * @return Whether current APP Version is equal to APP Version that user agreed
     */
    private fun isAppVersionTheSame(): Boolean {
        // Compared with the last app version stored at agreement time, so any version change,
        // including a downgrade, counts as different.
        return sCurrentAppVersion == mLastAppVersion
    }

    companion object {
        fun create(context: Context,
                   lastAppVersion: Long,
                   agreedPrivacyVersion: Int,
                   agreedUdcVersion: Int): AgreementInfo {
            // The app type selects which privacy and UDC versions are current, so China and global
            // apps can need consent separately.
            val appType = GDPRHelper.getAppType(context)
            return AgreementInfo(Version.getPrivacyVersion(appType), Version.getUdcVersion(appType), Util.getAppVersion(context),
                    appType, lastAppVersion, agreedPrivacyVersion, agreedUdcVersion)
        }
    }

}
