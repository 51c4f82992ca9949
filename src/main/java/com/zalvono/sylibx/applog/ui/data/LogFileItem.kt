/*
 * Wraps a log file for a selectable list and gives the comparisons used for list diffing: identity
 * by file name, and content by name, size, checked state and divider.
 */
package com.zalvono.sylibx.applog.ui.data

import java.io.File

data class LogFileItem(
    val file:File,
    var checked: Boolean
) {

    val filename: String = file.name

    /**
     * Read once at construction, so later file growth is not seen. File.length() gives 0 for a
     * missing file.
     */
    val fileSize: Long = file.length()

    var showDivider: Boolean = true

    fun isItemTheSame(that: LogFileItem) = filename == that.filename

    fun isContentTheSame(that: LogFileItem): Boolean {
        return filename == that.filename &&
        fileSize == that.fileSize &&
        checked == that.checked &&
        showDivider == that.showDivider
    }

    companion object {

        fun fromList(files: List<File>): List<LogFileItem> {
            return files.map {
                LogFileItem(it, false)
            }.also {
                // The first entry is drawn without a divider
                it.firstOrNull()?.also { item ->
                    item.showDivider = false
                }
            }
        }
    }
}
