package com.zalvono.sylibx.applog.core.strategy

import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2
import com.elvishew.xlog.printer.file.naming.FileNameGenerator
import com.zalvono.sylibx.applog.core.internal.SyLogUncaughtExceptionHandler
import java.io.File
import java.text.ParseException
import java.util.Date

/**
 * How log files are named, backed up and ordered: one file a day named by its date
 * ("2024-01-31"), a backup of a full file named with [BACKUP_INFIX] and the time it was moved,
 * and crash logs with the suffix "-crash".
 */
object SyLogFileStrategy {

    private const val BACKUP_INFIX = ".bak"
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the size limit given to the backup strategy.
     */
    private const val MAX_FILE_SIZE = 5L * 1024 * 1024

    /**
     * The full name is needed because this property shadows the top-level function of the same
     * name.
     */
    internal val fileNameDateFormatter by lazy { com.zalvono.sylibx.applog.core.strategy.fileNameDateFormatter() }
    private val displayFormatter by lazy { displayFileNameDateFormatter() }
    private val mFileNameGenerator by lazy { fileNameGenerator() }

    internal val backupStrategy by lazy {
        // NO_LIMIT sets no cap on the number of backups kept.
        SynoFileSizeBackupStrategy(BACKUP_INFIX, MAX_FILE_SIZE, FileSizeBackupStrategy2.NO_LIMIT)
    }

    fun getFileNameGenerator(): FileNameGenerator = mFileNameGenerator

    val currentFileName: String
        get() = mFileNameGenerator.generateFileName(0, System.currentTimeMillis())

    /**
     * The name a file is listed under: the day of the log, the time of a backup, and whether it
     * holds crashes.
     */
    fun getFileDisplayName(file: File): String {
        val info = LogFileInfo(file)
        // A day's current file has no backup time, so it is shown by its day.
        val time = if (info.backupTime == Long.MAX_VALUE) info.date else info.backupTime
        // The formatters are shared, so each use, here and in parsing below, is locked on the
        // formatter.
        val name = synchronized(displayFormatter) { displayFormatter.format(Date(time)) }
        return if (info.isCrash) "$name (crash)" else name
    }

    /**
     * Sorts by day, then the backups of a day by their time with the current file last and the
     * day's crash log after it; with [secondCrash] the crash logs come after all other files.
     */
    fun sortFiles(files: List<File>, order: Boolean, secondCrash: Boolean): List<File> {
        val sorted = files.sortedWith(SyLogFileStrategyLogFileComparator<File>(order))
        // sortedBy is stable, so crash files move to the end in their sorted order, and the rest
        // keep theirs.
        return if (secondCrash) sorted.sortedBy { it.name.endsWith(SyLogUncaughtExceptionHandler.SUFFIX) } else sorted
    }

    class LogFileInfo(file: File) : Comparable<LogFileInfo> {

        /**
         * Both strip the crash suffix first, so "2024-01-31-crash" is dated like "2024-01-31".
         */
        val isCrash: Boolean = file.name.endsWith(SyLogUncaughtExceptionHandler.SUFFIX)

        private val baseName: String = file.name.removeSuffix(SyLogUncaughtExceptionHandler.SUFFIX)

        /** The day of the log, or the file's time when its name holds no date. */
        val date: Long = try {
            synchronized(fileNameDateFormatter) {
                // A backup's name is cut at BACKUP_INFIX first, e.g. "2024-01-31.bak1706745600000"
                // parses as "2024-01-31" with backup time 1706745600000.
                fileNameDateFormatter.parse(baseName.substringBefore(BACKUP_INFIX))?.time
            } ?: file.lastModified()
        } catch (e: ParseException) {
            // An unparsable name falls back to the file's time, which is 0 when the file is
            // missing.
            file.lastModified()
        }

        /** When a backup was made; the current file of a day counts as the newest. */
        val backupTime: Long = baseName.substringAfter(BACKUP_INFIX, "").toLongOrNull() ?: Long.MAX_VALUE

        /**
         * The current file's backup time is Long.MAX_VALUE, so it follows the day's backups. False
         * sorts before true, so a crash log follows the normal one.
         */
        override fun compareTo(other: LogFileInfo): Int =
            compareValuesBy(this, other, { it.date }, { it.backupTime }, { it.isCrash })
    }
}
