package com.zalvono.sylibx.ui.documents.util

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import com.zalvono.sylibx.ui.documents.data.PackageData

object UrlUtil {
    fun getWebPageIntent(context: Context, urlString: String, isUsePackageIntent: Boolean = true): Intent? {
        // Only absolute http and https URLs are handled; any other scheme, including an empty
        // string, returns null.
        if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
            return null
        }

        // prefer an intent into an installed app that handles this url
        val packageIntent = if (isUsePackageIntent) {
            PackageData.parseUrl(urlString).getPackageIntent(context, PackageData.IntentStrategy.WithInstalled)
        } else {
            null
        }

        // Falls back to a plain view intent when no installed app claims the URL or package
        // intents are disabled.
        return packageIntent ?: getOpenHttpHttpsUrlIntent(context, urlString)
    }

    private const val SYNO_APP_PACKAGE_PREFIX = "com.zalvono."
    private fun getOpenHttpHttpsUrlIntent(context: Context, urlString: String): Intent? {
        // get http or https url intent
        return try {
            val uri = Uri.parse(urlString)
            getResolvableViewIntent(uri, context = context, flags = null)
        } catch (_: Throwable) {
            null
        }
    }

    private fun getResolvableViewIntent(uri: Uri, context: Context, flags: Int?): Intent? {
        val intent = composeIntent(Intent.ACTION_VIEW, uri, flags)
        flags?.let { intent.flags = it }
        var packageName: String? = intent.resolveActivity(context.packageManager)?.packageName
        // When this app would handle the URL itself, another handler is picked so the link does
        // not loop back here; any com.zalvono.* package is skipped as well.
        if (packageName == context.packageName) { // filter out myself and com.zalvono.*
            // query system for all possible intent handlers
            val pm = context.packageManager
            val activityList = pm.queryIntentActivities(intent, 0)
            val intentFilterRelatedInfoList = activityList.find { intentFilterRelatedInfo: ResolveInfo ->
                !intentFilterRelatedInfo.activityInfo.packageName.startsWith(SYNO_APP_PACKAGE_PREFIX) &&
                    intentFilterRelatedInfo.activityInfo.packageName != context.packageName
            }
            packageName = intentFilterRelatedInfoList?.activityInfo?.packageName
            // Pinning the package keeps the system chooser from offering this app again.
            packageName?.let { intent.setPackage(it) }
        }

        // Null means no activity can open the URL, so callers can avoid an
        // ActivityNotFoundException.
        return packageName?.let {
            intent
        }
    }

    private fun composeIntent(action: String, uri: Uri, flags: Int? = null): Intent {
        val intent = Intent(action, uri)
        flags?.let { intent.flags = it }
        return intent
    }
}
