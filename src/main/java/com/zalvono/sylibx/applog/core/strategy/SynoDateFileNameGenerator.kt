/*
 * Names log files by the day of each entry's timestamp, using the shared SyLogFileStrategy
 * formatter.
 */
package com.zalvono.sylibx.applog.core.strategy

import com.elvishew.xlog.printer.file.naming.FileNameGenerator
import java.util.Date
import java.util.TimeZone

/**
 * File name generator based on [java.util.Date].
 */
class SynoDateFileNameGenerator : FileNameGenerator {

    override fun isFileNameChangeable(): Boolean {
        return true
    }

    override fun generateFileName(logLevel: Int, timestamp: Long): String {
        // The time zone is reset on every call, so names follow the device's current default zone
        // even though the formatter is shared.
        SyLogFileStrategy.fileNameDateFormatter.timeZone = TimeZone.getDefault()
        return SyLogFileStrategy.fileNameDateFormatter.format(Date(timestamp))
    }
}
