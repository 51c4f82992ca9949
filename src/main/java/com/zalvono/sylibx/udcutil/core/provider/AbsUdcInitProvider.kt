/*
 * Subclasses this ContentProvider only to start the library early in app startup, and it serves no
 * data. attachInfo checks the manifest authority, may turn on debug mode from the provider label,
 * and collects the provider's meta-data. onCreate then fills in missing meta-data, initializes
 * UdcUtil, runs the subclass's onInit, and registers the subclass's crashlytics and analytics
 * objects, in that order.
 */
package com.zalvono.sylibx.udcutil.core.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.zalvono.sylibx.udcutil.core.UdcUtil
import com.zalvono.sylibx.udcutil.core.interfaces.UdcProviderType
import com.zalvono.sylibx.udcutil.core.internal.interfaces.IAnalyticsInternal
import com.zalvono.sylibx.udcutil.core.internal.interfaces.ICrashlyticsInternal
import com.zalvono.sylibx.udcutil.core.logger.UdcLog

abstract class AbsUdcInitProvider : ContentProvider() {
    companion object {
        private const val TAG = "UdcInitProvider"
    }

    private val mMetaDataMap = hashMapOf<String, Any>()

    protected fun getAppContext(): Context? {
        return UdcUtil.context
    }

    protected abstract fun onInit(applicationContext: Context)
    protected abstract fun getAnalytics(): IAnalyticsInternal
    protected abstract fun getCrashlytics(): ICrashlyticsInternal
    protected abstract fun getType(): UdcProviderType

    final override fun attachInfo(context: Context?, info: ProviderInfo?) {
        // A null ProviderInfo throws IllegalStateException before anything else runs.
        checkNotNull(info) { "AbsUdcInitProvider ProviderInfo cannot be null." }
        context?.let { ctx ->
            val expectAuthority = getExpectAuthority(ctx)
            info.also {
                check(it.authority == expectAuthority) {
                    "Incorrect provider authority in manifest. " +
                            "Most likely due to a missing applicationId variable in application's build.gradle."
                }
            }.also {
                // The label is compared with "debug" ignoring case, and a null label means false.
                // This can only turn debug mode on, never off.
                val debugMode = "debug".equals(it.nonLocalizedLabel?.toString(), true)
                if (debugMode) {
                    UdcUtil.debugMode = true
                    UdcLog.d(TAG, "Debug mode enabled in early stage")
                }
            }
        } ?: run {
            // Without a context, the authority check and the label-based debug switch are skipped,
            // but the meta-data is still collected below.
            UdcLog.w(TAG, "context is null when attachInfo")
        }
        // The meta-data must be stored before super.attachInfo, because the framework calls
        // onCreate from inside it.
        mMetaDataMap.putAll(fetchMetaData(info.metaData))
        super.attachInfo(context, info)
    }

    final override fun onCreate(): Boolean {
        val ctx = checkNotNull(context)
        // This fallback runs only when the type needs meta-data and none arrived through
        // attachInfo.
        if (getType().requireMetaData && mMetaDataMap.isEmpty()) {
            val metaDataByPackageManager = getMetaDataByPackageManager(ctx)
            mMetaDataMap.putAll(fetchMetaData(metaDataByPackageManager))
        }

        // onInit runs after init and receives UdcUtil.context, not ctx. setup comes last, so
        // onInit runs before any crashlytics or analytics registration.
        UdcUtil.init(ctx, getType(), mMetaDataMap).also {
            onInit(UdcUtil.context)
        }.also {
            UdcUtil.setup(getCrashlytics(), getAnalytics())
        }

        // An incomplete setup is only logged as a warning; startup goes on.
        if (!UdcUtil.hasCrashlyticsSetup() || !UdcUtil.hasAnalyticsSetup()) {
            UdcLog.w(TAG, "UdcInitProvider not completely set up, some feature may not work")
        }
        UdcLog.i(TAG, "Initialized with UdcProviderType: ${getType().name}")

        return false
    }

    final override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Every data operation does nothing: query and getType return null, insert returns null,
        // and delete and update report 0 rows.
        return null
    }

    final override fun getType(uri: Uri): String? {
        return null
    }

    final override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    final override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    final override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    /**
     * A null bundle gives an empty map. Keys whose value is null are skipped, because the map
     * cannot hold nulls.
     */
    private fun fetchMetaData(metaData: Bundle?): Map<String, Any> {
        val metaDataMap = hashMapOf<String, Any>()
        metaData?.keySet()?.also { keys ->
            keys.forEach { key ->
                metaData[key]?.also { value ->
                    metaDataMap[key] = value
                }
            }
        }
        return metaDataMap
    }

    /**
     * Searches the package's declared providers for the one with the expected authority. If it is
     * absent or has no meta-data, an empty Bundle is returned.
     */
    private fun getMetaDataByPackageManager(context: Context): Bundle {
        val pack = context.packageManager.run {
            getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
        }
        val expectAuthority = getExpectAuthority(context)
        val providArr = pack.providers
        val originalBundle = providArr?.firstOrNull {
            it.authority == expectAuthority
        }?.metaData ?: Bundle()
        return originalBundle
    }

    private fun getExpectAuthority(context: Context): String {
        return "${context.packageName}.sylibx.udcutil.initprovider"
    }
}
