package com.zalvono.sylibx.applog.core.strategy

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Creates the date formatter used to generate file names.
 */
internal val fileNameDateFormatter =
    {
        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    }
