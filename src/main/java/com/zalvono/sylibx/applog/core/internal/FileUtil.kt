package com.zalvono.sylibx.applog.core.internal

import android.content.Context
import java.io.File

/**
 * Deletes a file, or a folder with all it holds.
 */
internal fun doDelete(file: File): Boolean = file.deleteRecursively()

/**
 * The app's private data folder, where the logs are kept.
 */
internal fun getAppDataDirPath(context: Context): String = context.applicationInfo.dataDir
