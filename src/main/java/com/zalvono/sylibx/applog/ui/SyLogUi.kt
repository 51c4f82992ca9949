/*
 * Builds the intents and the preference value that the log UI uses, and manages a private temp
 * folder. A launch intent passes info sections as a bundle and an optional custom section to the
 * main activity. A share intent exposes a file through a FileProvider URI and wraps it in a
 * chooser. The setting-enabled flag is read and written through SyLog's preference store under one
 * key. Temp files live under filesDir/tmp, which getTempFolder creates when needed and
 * clearTempFolders empties.
 */
package com.zalvono.sylibx.applog.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.core.internal.doDelete
import com.zalvono.sylibx.applog.ui.activity.AppLogMainActivity
import com.zalvono.sylibx.applog.ui.data.CustomSection
import com.zalvono.sylibx.applog.ui.data.InfoSection
import com.zalvono.sylibx.applog.ui.interfaces.IInfoSectionHolder
import com.zalvono.sylibx.applog.ui.ktx.grantUriPermission
import com.zalvono.sylibx.applog.ui.ktx.toBundle
import java.io.File

object SyLogUi {

    private const val FOLDER_TEMP = "tmp"
    /**
     * Appended to the package name at 81, so com.example gives
     * com.example.sylibx.applog.fileprovider; FileProvider.getUriForFile throws if no provider is
     * registered under that authority.
     */
    private const val FILE_PROVIDER_AUTHORITIES = ".sylibx." + "applog" + ".fileprovider"
    private const val KEY_UI_SETTING_ENABLED = "ui_setting_enabled"

    @JvmStatic
    fun getLaunchSettingIntent(
        context: Context,
        infoSections: Array<InfoSection>,
        customSection: CustomSection? = null
    ): Intent {
        return Intent(context, AppLogMainActivity::class.java).apply {
            // An empty array adds no bundle at all, so the activity sees no info argument rather
            // than an empty list.
            if (infoSections.isNotEmpty()) {
                val argument = IInfoSectionHolder.Argument().apply {
                    this.infoList.addAll(infoSections)
                }
                putExtras(argument.toBundle())
            }
            customSection?.let {
                // Stored under a plain string key, so the activity must read custom_arguments to
                // get it back.
                putExtra("custom_arguments", customSection)
            }
        }
    }

    @JvmStatic
    fun getShareFileIntent(context: Context, file: File): Intent {
        return Intent(Intent.ACTION_SEND).let { shareIntent ->
            val uri = getFileProviderUri(context, file)

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.grantUriPermission()
            // The MIME type comes from the provider for this URI, so it follows the file rather
            // than a fixed value.
            shareIntent.type = context.contentResolver.getType(uri)

            Intent.createChooser(shareIntent, context.getString(R.string.applog_str_share))
        }
    }

    /**
     * Check is log setting enabled.
     */
    @JvmStatic
    fun isLogSettingEnabled(): Boolean {
        // A missing preference reads as false, so the setting starts disabled.
        return SyLog.preference.getValueFromPrefs(KEY_UI_SETTING_ENABLED, Boolean::class.java) ?: false
    }

    /**
     * Set log setting ui enable or not.
     */
    @JvmStatic
    fun setSettingEnabled(enabled: Boolean) {
        SyLog.preference.setValueToPrefs(
            KEY_UI_SETTING_ENABLED,
            enabled
        )
    }

    private fun getFileProviderUri(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(
            context,
            context.packageName + FILE_PROVIDER_AUTHORITIES,
            file
        )
    }

    @JvmStatic
    fun createDsConnectionSection(context: Context, type: String, address: String): InfoSection {
        return InfoSection(context.getString(R.string.applog_str_connection)).apply {
            add(context.getString(R.string.applog_str_type), type)
            add(context.getString(R.string.applog_str_address), address)
        }
    }

    internal fun clearTempFolders(context: Context) {
        val tempFolder = getTempFolder(context)
        val tempFiles = tempFolder.listFiles()
        // listFiles returns null when the path is not a readable directory; only the direct
        // children are passed to doDelete, and the folder itself is kept.
        if (tempFolder.exists() && tempFiles != null) {
            tempFiles.forEach { file ->
                doDelete(file)
            }
        }
    }

    internal fun getTempFolder(context: Context): File {
        // Creating the folder here lets callers write into it straight away.
        return File(context.filesDir, FOLDER_TEMP).apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }
}
