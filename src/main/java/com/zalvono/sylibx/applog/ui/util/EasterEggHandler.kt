/*
 * Counts clicks on one bound preference or view and reports to a callback how many clicks remain
 * before a trigger count. Each bind overload installs a click listener that calls onClicked, which
 * updates the count under a read-write lock and restarts a Timer whose task zeroes the count after
 * the timeout. unbind checks the stored target's type to remove its listener, then stops the timer
 * and zeroes the count.
 */
package com.zalvono.sylibx.applog.ui.util

import android.preference.Preference
import android.view.View
import com.zalvono.sylibx.applog.ui.interfaces.IEasterEggCallback
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * Counts the clicks on a bound target, such as an Easter Egg preference, and reports the amount
 * of clicks left to the callback, or -1 once the trigger count has been passed.
 * Every click restarts a timer task that resets the count after [mTimeout] milliseconds
 * without further clicks.
 */
class EasterEggHandler(
        private val mTriggerCount: Int,
        private val mTimeout: Long = DEFAULT_TIMEOUT,
        private var mCallback: ((clicksLeft: Int) -> Unit)? = null) {

    private fun onClicked(): Boolean {
        // Cancelling first means only the latest click's timeout can reset the count.
        mTimer?.cancel()
        val clickedCount = mLock.read {
            mClickedCount
        }
        // With a trigger count of 3, counts 0, 1, 2 and 3 report 2, 1, 0 and -1; once the count is
        // above 3, the else branch keeps reporting -1 and schedules no new reset, so the count
        // stays there until unbind.
        val clicksLeft = if (clickedCount <= mTriggerCount) {
            mLock.write {
                ++mClickedCount
            }
            mTimer = Timer().apply {
                schedule(TimeoutTask(), mTimeout)
            }
            mTriggerCount - (clickedCount + 1)
        } else {
            -1
        }
        mCallback?.invoke(clicksLeft)
        // Returning true tells a preference listener that the click was handled.
        return true
    }

    fun bind(prefs: Preference) {
        prefs.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            return@OnPreferenceClickListener onClicked()
        }
        mBindView = prefs
    }

    fun bind(prefs: androidx.preference.Preference) {
        prefs.onPreferenceClickListener = androidx.preference.Preference.OnPreferenceClickListener {
            return@OnPreferenceClickListener onClicked()
        }
        mBindView = prefs
    }

    fun bind(view: View) {
        view.setOnClickListener {
            onClicked()
        }
        mBindView = view
    }

    fun unbind() {
        mBindView.let {
            when (it) {
                is Preference ->
                    it.onPreferenceClickListener = null

                is androidx.preference.Preference ->
                    it.onPreferenceClickListener = null

                is View ->
                    it.setOnClickListener(null)
            }
        }
        mBindView = null
        mTimer?.cancel()
        mTimer = null
        mLock.write {
            mClickedCount = 0
        }
    }

    private var mClickedCount = 0
    private var mTimer: Timer? = null
    private var mBindView: Any? = null

    private val mLock = ReentrantReadWriteLock()

    private inner class TimeoutTask : TimerTask() {
        override fun run() {
            mLock.write {
                mClickedCount = 0
            }
        }
    }

    @JvmOverloads
    constructor(count: Int, timeout: Long = DEFAULT_TIMEOUT, callback: IEasterEggCallback? = null) : this(count, timeout, { callback?.onClicked(it) })

    companion object {
        private const val DEFAULT_TIMEOUT = 2000L
    }
}
