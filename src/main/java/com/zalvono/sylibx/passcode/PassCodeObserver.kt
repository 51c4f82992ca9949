/*
 * Decides when to put the passcode screen in front of the app by watching both the whole process's
 * start/stop and each activity's lifecycle. register attaches the lazily created shared instance
 * to the Application's activity callbacks and to ProcessLifecycleOwner. onBackground records the
 * time and marks the next resume as a return from background. onActivityResumed then compares that
 * time plus the configured expiration with the current time, reads the activity's manifest
 * meta-data and may call PassCodeUtils.openPassCodeActivity. Each event is also forwarded to the
 * registered callbacks while holding the lock on their list.
 */
package com.zalvono.sylibx.passcode

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.zalvono.sylibx.passcode.ui.PassCodeActivity
import com.zalvono.sylibx.passcode.utils.ConfigProvider
import com.zalvono.sylibx.passcode.utils.PassCodeSettings
import com.zalvono.sylibx.passcode.utils.PassCodeUtils
import kotlin.jvm.JvmStatic

/**
 * this class need to be added to [Application] as a [Application.ActivityLifecycleCallbacks] by
 * following method:
 * ```
 * ...
 * registerActivityLifecycleCallbacks(PassCodeObserver.getInstance());
 * ...
 * ```
 */
class PassCodeObserver : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Both methods have empty default bodies, so implementers override only what they need; they
     * are called in registration order from the process start/stop handlers.
     */
    interface AppCallback {
        fun onForeground() {}
        fun onBackground() {}
    }

    /**
     * Each method mirrors one ActivityLifecycleCallbacks method and is forwarded in registration
     * order; onResumed runs only after the passcode decision for that resume has been made.
     */
    interface ActivityCallback {
        fun onCreated(activity: Activity, savedInstanceState: Bundle?) {}
        fun onStopped(activity: Activity) {}
        fun onSaveInstanceState(activity: Activity, outState: Bundle) {}
        fun onDestroyed(activity: Activity) {}
        fun onStarted(activity: Activity) {}
        fun onResumed(activity: Activity) {}
        fun onPaused(activity: Activity) {}
    }

    /**
     * Set true on process ON_START and false on ON_STOP; only this class can write it.
     */
    var isForeground = false
        private set
    /**
     * Once a passcode is due this stays true, so every later resume tries again until a
     * PassCodeActivity resumes or skipPassCode clears it.
     */
    var shouldShowPassCode = false
    /**
     * [PassCodeObserver]需要弹出入锁页面时,如果要用
     * [android.app.Activity.startActivityForResult]方式打开[PassCodeActivity],需要在弹出
     * 入锁页面时标记此值为[true],可以使[PassCodeObserver]进行处理。
     */
    var startPassCodeForResult = false
    /**
     * 页面如果不需要弹出解锁页面时,应在onStop()之前标记此值为true,让[PassCodeObserver]不再
     * 弹出解锁页面
     */
    var skipPassCode = false

    /**
     * Holds ConfigProvider.currentTime from the last process ON_STOP and starts at 0. With
     * passcode enabled, expiration duration 5000 and current time 10000, the very first resume
     * gives 0+5000 <= 10000, so the passcode is due.
     */
    private var mLastBackgroundTimestamp = 0L
    private val mAppCallbacks = ArrayList<AppCallback>()
    private val mActivityCallbacks = ArrayList<ActivityCallback>()
    /**
     * Starts true so the first resume after process start counts as a return from background;
     * onBackground sets it again and every resume clears it.
     */
    private var mIsFromBackground = true

    companion object {
        const val METADATA_ISNEED_PASSCODE_ACTIVITY = "com.zalvono.sylibx.openpasscode.isNeedPasscodeActivity"
        const val METADATA_ISLAUNCHED_PASSCODE_ACTIVITY = "com.zalvono.sylibx.openpasscode.isLaunchedActivity"

        private var sInstance: PassCodeObserver? = null
        @JvmStatic
        fun getInstance(): PassCodeObserver {
            if (sInstance == null) {
                synchronized(PassCodeObserver::class.java) {
                    if (sInstance == null) {
                        sInstance = PassCodeObserver()
                    }
                }
            }
            return sInstance!!
        }

        @JvmStatic
        @JvmOverloads
        fun register(
            app: Application,
            appCallback: AppCallback? = null,
            activityCallback: ActivityCallback? = null
        ) {
            val observer = getInstance()
            registerAppCallback(appCallback)
            registerActivityCallback(activityCallback)
            app.registerActivityLifecycleCallbacks(observer)
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)

            // Reads the expiration and writes it back through PassCodeSettings' own accessors; an
            // IllegalStateException from them is swallowed so registration still completes.
            try {
            PassCodeSettings.passCodeExpiration =
                PassCodeSettings.passCodeExpiration
            } catch (e: IllegalStateException) {
                // ignored when PassCodeSettings is not ready
            }
        }

        @JvmStatic
        fun unregister(app: Application) {
            // Clears every registered callback, not only those passed to register, then detaches
            // from both lifecycle sources; the instance keeps its flags and timestamp for a later
            // register.
            getInstance().let { instance ->
                synchronized(instance.mAppCallbacks) {
                    instance.mAppCallbacks.clear()
                }
                synchronized(instance.mActivityCallbacks) {
                    instance.mActivityCallbacks.clear()
                }
            }
            getInstance().let { instance ->
                app.unregisterActivityLifecycleCallbacks(instance)
                ProcessLifecycleOwner.get().lifecycle.removeObserver(instance)
            }
        }

        @JvmStatic
        fun registerAppCallback(appCallback: AppCallback?) {
            getInstance().let {
                appCallback?.let { callback ->
                    synchronized(it.mAppCallbacks) {
                        it.mAppCallbacks.add(callback)
                    }
                }
            }
        }

        @JvmStatic
        fun unregisterAppCallback(appCallback: AppCallback?) {
            getInstance().let {
                synchronized(it.mAppCallbacks) {
                    it.mAppCallbacks.remove(appCallback)
                }
            }
        }

        @JvmStatic
        fun registerActivityCallback(activityCallback: ActivityCallback?) {
            getInstance().let {
                activityCallback?.let { callback ->
                    synchronized(it.mActivityCallbacks) {
                        it.mActivityCallbacks.add(callback)
                    }
                }
            }
        }

        @JvmStatic
        fun unregisterActivityCallback(activityCallback: ActivityCallback?) {
            getInstance().let {
                synchronized(it.mActivityCallbacks) {
                    it.mActivityCallbacks.remove(activityCallback)
                }
            }
        }
    }

    /**
     * Driven by the process-wide lifecycle, not by any single activity, so it fires once when the
     * app as a whole becomes visible.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        isForeground = true
        synchronized(mAppCallbacks) {
            for (callback in mAppCallbacks) {
                callback.onForeground()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        isForeground = false
        mIsFromBackground = true
        mLastBackgroundTimestamp = ConfigProvider.currentTime
        synchronized(mAppCallbacks) {
            for (callback in mAppCallbacks) {
                callback.onBackground()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(mActivityCallbacks) {
            for (callback in mActivityCallbacks) {
                callback.onCreated(activity, savedInstanceState)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        synchronized(mActivityCallbacks) {
            for (callback in mActivityCallbacks) {
                callback.onStarted(activity)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Resuming the passcode screen itself clears the pending request, so the screen is not
        // reopened on top of itself because of this flag.
        if (activity is PassCodeActivity) {
            shouldShowPassCode = false
        }
        // Example: passcode enabled, returning from background, last stop at 1000, expiration 500,
        // now 2000 gives 1500 <= 2000, so a passcode is due. The screen opens unless the
        // activity's meta-data opts out or skipPassCode is set.
        if (checkShouldShowPassCode(activity) || shouldShowPassCode) {
            shouldShowPassCode = true
            if (isNeedPassCodeActivity(activity) && !skipPassCode) {
                PassCodeUtils.openPassCodeActivity(activity, startPassCodeForResult)
            }
            // A skip discards the pending request instead of leaving it to retry on the next
            // resume.
            if (skipPassCode) {
                shouldShowPassCode = false
            }
        }
        // The for-result choice applies to this one resume only.
        startPassCodeForResult = false
        // skipPassCode is reset only on the first resume after a return from background, after it
        // has been checked. A skip set before onStop therefore covers exactly that return.
        if (mIsFromBackground) {
            skipPassCode = false
        }
        // After this, resumes while in the foreground show the passcode only through the
        // launched-activity meta-data or a still pending request.
        mIsFromBackground = false

        synchronized(mActivityCallbacks) {
            for (callback in mActivityCallbacks) {
                callback.onResumed(activity)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        synchronized(mActivityCallbacks) {
            for (callback in mActivityCallbacks) {
                callback.onPaused(activity)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        synchronized(mActivityCallbacks) {
            for (callback in mActivityCallbacks) {
                callback.onStopped(activity)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        synchronized(mActivityCallbacks) {
            for (callback in mActivityCallbacks) {
                callback.onSaveInstanceState(activity, outState)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(mActivityCallbacks) {
            for (callback in mActivityCallbacks) {
                callback.onDestroyed(activity)
            }
        }
    }

    /**
     * The expiration check runs only on a return from background or for an activity marked as
     * launched, and only when passcode is enabled; otherwise no passcode is due.
     */
    private fun checkShouldShowPassCode(activity: Activity) : Boolean {
        val isLaunchedActivity = isLaunchedActivity(activity)
        if ((mIsFromBackground || isLaunchedActivity)
            && PassCodeSettings.passCodeEnable) {
            val currentTime = ConfigProvider.currentTime
            return mLastBackgroundTimestamp + PassCodeSettings.getPassCodeExpirationDuration() <= currentTime
        }
        return false
    }

    /**
     * Returns the manifest meta-data flag. A missing bundle, a missing key or a failed lookup all
     * give false.
     */
    private fun isLaunchedActivity (activity: Activity): Boolean {
        try {
            val activityInfo = activity.packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
            val bundle = activityInfo.metaData
            bundle?.let {
                return it.getBoolean(METADATA_ISLAUNCHED_PASSCODE_ACTIVITY, false)
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return false
    }

    /**
     * Defaults to true: an activity without meta-data, without the key, or whose lookup fails
     * still gets the passcode screen. Only an explicit false opts it out.
     */
    private fun isNeedPassCodeActivity(activity: Activity): Boolean {
        try {
            val activityInfo = activity.packageManager.getActivityInfo(activity.componentName,
                                         PackageManager.GET_META_DATA)
            val bundle = activityInfo.metaData
            bundle?.let {
                return it.getBoolean(METADATA_ISNEED_PASSCODE_ACTIVITY, true)
            }
        } catch (e: PackageManager.NameNotFoundException) {}

        return true
    }
}
