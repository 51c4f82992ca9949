package com.zalvono.sylibx.applog.core.strategy

/**
 * Creates the file name generator.
 */
internal val fileNameGenerator =
    {
        SynoDateFileNameGenerator()
    }
