package com.zalvono.dsaudio.util.extension

import android.app.Dialog
import android.view.View

/**
 * false gives GONE rather than INVISIBLE, so the view takes no space.
 */
fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE

/**
 * Dismisses the dialog if it shows; a dialog whose window is already gone is left alone.
 */
fun Dialog.safeDismiss() {
    if (isShowing) {
        try {
            dismiss()
        } catch (ignored: IllegalArgumentException) {
            // the window was detached with its activity
        }
    }
}
