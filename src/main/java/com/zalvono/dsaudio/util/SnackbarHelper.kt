/*
 * Shows snackbar messages in two ways: by posting events on the default EventBus for a subscriber
 * to display, or directly on an anchor view. The lambda overloads wrap the callback in an
 * ActionCallback and delegate to the matching method. The anchor path uses mLastMessage so the
 * same text is not shown twice while it is still up. Errors become either a force-logout event or
 * an error event, and cancellations are dropped.
 */
package com.zalvono.dsaudio.util

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.google.android.material.snackbar.Snackbar
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.datasource.network.exception.ApiException
import com.zalvono.dsaudio.util.event.ForceLogoutEvent
import com.zalvono.dsaudio.util.event.SnackbarErrorEvent
import com.zalvono.dsaudio.util.event.SnackbarMessageEvent
import java.util.concurrent.CancellationException
import org.greenrobot.eventbus.EventBus

object SnackbarHelper {

    /**
     * Text of the snackbar currently shown on the anchor path, or null; it is shared by every
     * caller because this is an object.
     */
    internal var mLastMessage: String? = null

    fun show(message: String, actionMessage: String? = null, actionCallback: ActionCallback? = null) {
        if (!TextUtils.isEmpty(message)) {
            EventBus.getDefault().post(SnackbarMessageEvent(message, actionMessage, actionCallback))
        }
    }

    fun show(message: String, actionMessage: String, actionCallback: () -> Unit) {
        show(message, actionMessage, object : ActionCallback {
            override fun onClickAction() {
                actionCallback()
            }
        })
    }

    /**
     * A sticky post stays in EventBus, so a subscriber that registers later still receives it
     * until removeSticky runs.
     */
    fun showSticky(message: String, actionMessage: String? = null, actionCallback: ActionCallback? = null) {
        if (!TextUtils.isEmpty(message)) {
            EventBus.getDefault().postSticky(SnackbarMessageEvent(message, actionMessage, actionCallback))
        }
    }

    fun showSticky(message: String, actionMessage: String, actionCallback: () -> Unit) {
        showSticky(message, actionMessage, object : ActionCallback {
            override fun onClickAction() {
                actionCallback()
            }
        })
    }

    fun removeSticky() {
        EventBus.getDefault().removeStickyEvent(SnackbarMessageEvent::class.java)
    }

    fun show(message: String, anchor: View, actionMessage: String? = null, actionCallback: ActionCallback? = null) {
        if (!TextUtils.isEmpty(message) && message != mLastMessage) {
            mLastMessage = message
            // The duration is long only when both the action text and the callback are given, the
            // same condition that attaches the action below.
            val snackbar = Snackbar.make(anchor, message, if (actionMessage != null && actionCallback != null) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT)
            setupTextView(snackbar)
            val actionTextView = snackbar.getView().findViewById<View>(R.id.snackbar_action) as TextView?
            if (actionTextView != null) {
                TextViewCompat .setTextAppearance(actionTextView, R.style.TextView_SnackbarAction)
            }
            snackbar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                    // Clearing the stored text here lets the same message be shown again once this
                    // one is dismissed.
                    mLastMessage = null
                    super.onDismissed(transientBottomBar, event)
                }
            })
            if (actionMessage != null && actionCallback != null) {
                snackbar.setAction(actionMessage) {
                    // Cleared on tap as well, so a repeat of the message is not blocked after the
                    // action runs.
                    mLastMessage = null
                    actionCallback?.onClickAction()
                }
            }
            snackbar.show()
        }
    }

    fun show(message: String, anchor: View, actionMessage: String, actionCallback: () -> Unit) {
        show(message, anchor, actionMessage, object : ActionCallback {
            override fun onClickAction() {
                actionCallback()
            }
        })
    }

    private fun setupTextView(snackbar: Snackbar) {
        val view = snackbar.getView()
        val snackBarTextView = view.findViewById<View>(R.id.snackbar_text) as TextView
        // Long messages wrap over as many lines as they need instead of being cut off.
        snackBarTextView.setMaxLines(Integer.MAX_VALUE)
    }

    fun showError(throwable: Throwable, actionMessage: String? = null, actionCallback: ActionCallback? = null) {
        // Cancelled work is ignored, so it never produces a message.
        if (throwable is CancellationException) {
            return
        }
        if (ApiException.determineForceLogoutError(throwable)) {
            EventBus.getDefault().post(ForceLogoutEvent())
        } else {
            EventBus.getDefault().post(SnackbarErrorEvent(throwable, actionMessage, actionCallback))
        }
    }

    fun showError(throwable: Throwable, actionMessage: String, actionCallback: () -> Unit) {
        showError(throwable, actionMessage, object : ActionCallback {
            override fun onClickAction() {
                actionCallback()
            }
        })
    }

    interface ActionCallback {
        fun onClickAction()
    }
}
