/*
 * Supplies the privacy version for each app type. The UDC versions are the same numbers, and the
 * China and global versions are both 3.
 */
package com.zalvono.sylibx.gdprhelper.internal

import com.zalvono.sylibx.gdprhelper.AppType

internal object Version {

    private const val GDPR_PRIVACY_CN_VERSION : Int = 3
    private const val GDPR_PRIVACY_VERSION : Int = 3

    internal fun getGlobalUdcVersion(): Int {
        return getGlobalPrivacyVersion()
    }

    internal fun getChinaUdcVersion(): Int {
        return getChinaPrivacyVersion()
    }

    /**
     * China apps get the China constant and every other app type gets the global one, so
     * getUdcVersion follows the same choice.
     */
    internal fun getPrivacyVersion(appType: AppType) = if (appType.isChina) getChinaPrivacyVersion() else getGlobalPrivacyVersion()

    internal fun getUdcVersion(appType: AppType) = getPrivacyVersion(appType)

    internal fun getChinaPrivacyVersion() = GDPR_PRIVACY_CN_VERSION

    internal fun getGlobalPrivacyVersion() = GDPR_PRIVACY_VERSION
}
