package com.zalvono.sylibx.applog.core.strategy

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Creates the date formatter used to display file names.
 */
internal val displayFileNameDateFormatter =
    {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    }
