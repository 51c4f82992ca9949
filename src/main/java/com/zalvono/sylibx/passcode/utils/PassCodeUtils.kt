package com.zalvono.sylibx.passcode.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.biometric.BiometricManager
import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider
import com.zalvono.sylibx.passcode.ui.PassCodeActivity

/**
 * This is a class to provide util functions for passcode
 *
 * Usage:
 *      PassCodeUtils.XXX
 *
 */
object PassCodeUtils {
    /**
     * This function is used to identify if this device supports biometric
     */
    fun isSupportBiometric(): Boolean {
        // Both the config switch and the system check must pass; BIOMETRIC_WEAK accepts weak-class
        // biometrics, not only strong ones.
        return (ConfigProvider.supportBiometric()
                && BiometricManager.from(SynoContextProvider.get())
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS)
    }

    /**
     * This function is used to start passcode Activity with CHECK flow.
     * @param activity  activity which starts passcodeActivity
     * @param startPassCodeForResult true to start passcodeActivity for result, otherwise false
     */
    fun openPassCodeActivity(activity: Activity, startPassCodeForResult: Boolean) {
        // The package is set so the implicit action only resolves inside this app.
        val intent = Intent().apply {
            `package` = PassCodeSettings.packageName
            action = "com.zalvono.sylibx.openpasscode"
            putExtra("action", PassCodeActivity.Actions.CHECK.name)
        }
        if (startPassCodeForResult) {
            // Result code REQUEST_CHECK_PASSCODE lets the caller tell this result apart in
            // onActivityResult.
            activity.startActivityForResult(intent, PassCodeSettings.REQUEST_CHECK_PASSCODE)
        } else {
            activity.startActivity(intent)
        }
        // Must run after startActivity to apply the fade transition to this launch.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * This function is used to start passcodeActivity to do turn_on, turn_off, edit or check passcode
     * @return true, if action is initiated; return false, if no passcode activity can be started
     */
    fun openPassCodeActivity(activity: Activity?, doAction: PassCodeActivity.Actions): Boolean {
        var able = false
        if (activity == null) {
            return able
        }
        try {
            val intent = Intent().apply {
                `package` = PassCodeSettings.packageName
                action = "com.zalvono.sylibx.openpasscode"
                putExtra("action", doAction.name)
            }
            // Only TURN_ON and EDIT_OLD_PASS_CODE wait for a result, since they end with a new
            // passcode; the "request" extra tells the passcode screen it is in the set flow.
            if (doAction === PassCodeActivity.Actions.TURN_ON || doAction === PassCodeActivity.Actions.EDIT_OLD_PASS_CODE) {
                intent.putExtra("request", PassCodeSettings.REQUEST_SET_PASSCODE)
                activity.startActivityForResult(intent, PassCodeSettings.REQUEST_SET_PASSCODE)
            } else {
                activity.startActivity(intent)
            }
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            able = true
        } catch (e: ActivityNotFoundException) {
            able = false
        }
        return able
    }

    /**
     * This function is used back to home screen.
     */
    fun backToHome(activity: Activity) {
        val home = Intent()
        home.action = Intent.ACTION_MAIN
        home.addCategory(Intent.CATEGORY_HOME)
        // NEW_TASK is added because the home screen belongs to another task.
        home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(home)
    }
}
