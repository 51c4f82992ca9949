package com.zalvono.sylibx.applog.core.strategy

import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2

/**
 * File size backup strategy which names backups with [infix] and the current time.
 */
class SynoFileSizeBackupStrategy(
    private val infix: String,
    maxSize: Long,
    maxBackupIndex: Int
) : FileSizeBackupStrategy2(maxSize, maxBackupIndex) {

    /**
     * The backup index is ignored; names are unique by timestamp instead, e.g. "2024-01-01" with
     * infix ".bak" gives "2024-01-01.bak1700000000000".
     */
    override fun getBackupFileName(fileName: String, backupIndex: Int): String {
        return newFileName(fileName)
    }

    /**
     * Two backups within the same millisecond would get the same name.
     */
    internal fun newFileName(fileName: String) = "${fileName}${infix}${System.currentTimeMillis()}"
}
