/*
 * Sends a login intent to the app in one of three ways. The choice depends on whether the app
 * already has a task and whether the caller is the splash screen. Every route copies the incoming
 * data URI and extras onto the new intent.
 */
package com.zalvono.dsaudio.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvono.dsaudio.LoginActivity
import com.zalvono.dsaudio.MainActivity
import javax.inject.Inject

class LoginIntentHelper @Inject constructor() {

    @Inject lateinit var activityManager: ActivityManager
    @Inject lateinit var context: Context

    /**
     * fromSplash defaults to true, so a caller that leaves it out takes the MainActivity route
     * whenever a task exists.
     */
    fun handleIntent(intent: Intent, fromSplash: Boolean = true) {
        val task = getRecentTask()
        if (task != null && fromSplash) {
            val openIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                action = "com.zalvono.dsaudio.INNER_LOGIN_FROM_EXPLORE"
                data = intent.data
                putExtras(intent)
            }
            context.startActivity(openIntent)
            SynoLog.d(TAG, "Handle login intent from splash")
        } else if (task != null && !fromSplash){
            task.moveToFront()
            val loginIntent = Intent().apply {
                action = "com.zalvono.dsaudio.INNER_LOGIN_FROM_EXPLORE"
                data = intent.data
                putExtras(intent)
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(loginIntent)
            SynoLog.d(TAG, "Handle login intent from broadcast")
        } else {
            val loginIntent = Intent(context, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                action = intent.action
                data = intent.data
                putExtras(intent)
            }
            context.startActivity(loginIntent)
            SynoLog.d(TAG, "Handle login intent from broadcast and start app")
        }
    }

    /**
     * Returns the first entry of this app's task list, or null when the list is empty.
     */
    private fun getRecentTask(): ActivityManager.AppTask? {
        val task = activityManager.appTasks
        return if (task.isNotEmpty()) task[0] else null
    }

    companion object {
        private val TAG = LoginIntentHelper::class.java.name
    }
}
