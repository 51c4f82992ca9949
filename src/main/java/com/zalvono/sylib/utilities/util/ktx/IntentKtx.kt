package com.zalvono.sylib.utilities.util.ktx

import android.content.Context
import android.content.Intent
import com.zalvono.sylib.utilities.util.SpecificDeviceUtil

/**
 * The intent that opens the status-bar notification settings of a Vivo device, or null when no
 * such screen is installed.
 */
fun Context.notificationSettingVivoIntent(): Intent? {
    // NEW_TASK lets a non-activity context start the intent.
    val intent = Intent().setClassName(
        SpecificDeviceUtil.PACKAGE_SYSTEM_UI,
        SpecificDeviceUtil.ACTIVITY_VIVO_STATUSBAR_SETTING
    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // The lookup means callers never start a missing activity and get ActivityNotFoundException.
    return if (intent.resolveActivity(packageManager) != null) intent else null
}
