package com.zalvono.sylibx.applog.core.strategy

import java.io.File
import java.util.Comparator

/**
 * Compares two log files by their [SyLogFileStrategy.LogFileInfo]; the order is reversed
 * when [isAscending] is false.
 */
internal class SyLogFileStrategyLogFileComparator<T>(private val isAscending: Boolean) : Comparator<File> {

    override fun compare(file1: File, file2: File): Int {
        val info1 = SyLogFileStrategy.LogFileInfo(file1)
        val info2 = SyLogFileStrategy.LogFileInfo(file2)
        // Multiplying by -1 reverses the order; for example a result of 1 becomes -1, so
        // newer-or-larger entries sort first when descending.
        return if (isAscending) info1.compareTo(info2) else info1.compareTo(
            info2
        ) * -1
    }
}
