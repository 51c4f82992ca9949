/*
 * Adds read and/or write URI grant flags; read is on by default.
 */
package com.zalvono.sylibx.applog.ui.ktx

import android.content.Intent

fun Intent.grantUriPermission(read: Boolean = true, write: Boolean = false) {
    if (read) {
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    if (write) {
        addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }
}
