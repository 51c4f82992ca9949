package com.zalvono.sylib.utilities.util

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import com.zalvono.sylib.utilities.R
import com.zalvono.sylib.utilities.util.ktx.SubstUtil
import com.zalvono.sylib.utilities.util.ktx.notificationSettingVivoIntent

/**
 * A util can detect specific device and do some task. Ex: on Vivo devices,
 * it shows a dialog that leads into Vivo's notification setting.
 */
object SpecificDeviceUtil {
    const val ACTIVITY_VIVO_STATUSBAR_SETTING = "com.vivo.systemui.statusbar.notification.settings.StatusbarSettingActivity"
    const val PACKAGE_SYSTEM_UI = "com.android.systemui"
    private const val MANUFACTURER_VIVO = "vivo"
    private const val DEVICE_NEXUS_10 = "Nexus 10"

    private const val PREFS_DEVICE_INFO = "specific_device_info"
    private const val KEY_TURN_ON_NOTIFY_HAS_SHOWN = "vivo_turn_on_notify_shown"

    @JvmStatic
    fun isNexus10(): Boolean {
        // Exact, case-sensitive match on the model string.
        return Build.MODEL == DEVICE_NEXUS_10
    }

    /**
     * Detect is vivo device or not, then show a dialog to help users open notification setting,
     * only shows the first time and never shows again.
     */
    @JvmStatic
    @JvmOverloads
    fun checkVivoAndShowPushNotify(context: Context, appName: String = context.getAppLabel()) {
        // Case-insensitive substring match, so any manufacturer string containing "vivo"
        // qualifies.
        if (Build.MANUFACTURER.contains(MANUFACTURER_VIVO, true)) {
            val prefs = context.getSharedPreferences(PREFS_DEVICE_INFO, Context.MODE_PRIVATE)
            val shown = prefs.getBoolean(KEY_TURN_ON_NOTIFY_HAS_SHOWN, false)
            if (!shown) {
                val intent = context.notificationSettingVivoIntent()
                val text = SubstUtil.curlyBrackets(
                    context,
                    R.string.util_str_vivo_turn_on_notification, appName
                )

                val builder = AlertDialog.Builder(context).setMessage(text)
                // Without a settings intent, the dialog offers only a single OK button.
                if (intent != null) {
                    builder.setPositiveButton(R.string.str_open_setting) { _, _ ->
                        context.startActivity(intent)
                    }.setNegativeButton(R.string.str_ok, null)
                } else {
                    builder.setPositiveButton(R.string.str_ok, null)
                }
                builder.show()
            }
            // Set right after show() rather than on a button press. A dialog dismissed without
            // opening settings still counts, so it appears only while this flag is unset.
            prefs.edit().putBoolean(KEY_TURN_ON_NOTIFY_HAS_SHOWN, true).apply()
        }
    }

    // Falls back to the package name when the label cannot be loaded.
    private fun Context.getAppLabel(): String {
        // Any failure while loading the label yields the package name, so a name is always
        // available for the message.
        return try {
            applicationInfo.loadLabel(packageManager).toString()
        } catch (e: Exception) {
            packageName
        }
    }
}
