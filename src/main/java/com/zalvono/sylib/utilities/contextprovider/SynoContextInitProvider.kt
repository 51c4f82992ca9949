/*
 * Checks at attach time that this provider is registered under an authority built from the host
 * app's package name, then gives the provider's context to SynoContextProvider when the provider
 * is created. attachInfo throws on a null ProviderInfo or a mismatched authority before handing
 * off to the framework, which then runs onCreate. The data-access overrides are stubs that return
 * null or zero.
 */
package com.zalvono.sylib.utilities.contextprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.util.Log

/**
 * Provider used to initialize the [SynoContextProvider] by reading the app context.
 */
internal class SynoContextInitProvider : ContentProvider() {

    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        val incorrectProvider = if (info == null) {
            throw IllegalStateException("$TAG ProviderInfo cannot be null.")
        } else {
            if (context != null) {
                // For package "com.example.app" the only accepted authority is
                // "com.example.app.sylib.utilities.contextinitprovider".
                info.authority != context.packageName + AUTHORITY_SUFFIX
            } else {
                // Without a context, only the authority built from the library's own package name
                // is rejected; any other authority passes.
                info.authority == "com.zalvono.sylib.utilities$AUTHORITY_SUFFIX"
            }
        }
        if (incorrectProvider) {
            throw IllegalStateException("Incorrect provider authority in manifest. Most" +
                " likely due to a missing applicationId variable in application's" +
                " build.gradle.")
        }
        // Runs after the checks, so a rejected authority throws before onCreate stores any
        // context.
        super.attachInfo(context, info)
    }

    override fun onCreate(): Boolean {
        SynoContextProvider.setContext(context)

        // getOrNull also replaces the stored context with its application context when there is
        // one, so after this call the application context is the one kept.
        if (SynoContextProvider.getOrNull() == null) {
            Log.w(TAG, "$TAG can not retrieve context")
        }

        return false
    }

    // Stubs for the rest of the class.
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun getType(uri: Uri): String? = null
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    companion object {
        private const val TAG = "SynoContextInitProvider"

        private const val AUTHORITY_SUFFIX = ".sylib.utilities.contextinitprovider"
    }
}
