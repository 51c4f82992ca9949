package com.zalvono.sylibx.applog.ui.provider

import androidx.core.content.FileProvider

/**
 * This class enables file sharing between apps. It provides a FileProvider that can be
 * shared with other apps, allowing them to access specific directories or files.
 */
class SyLogFileProvider : FileProvider()
