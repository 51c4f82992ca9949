package com.zalvono.dsaudio.util.event

import com.zalvono.dsaudio.util.SnackbarHelper

/**
 * Asks the screen on top to show a snackbar with message and an optional action.
 */
class SnackbarMessageEvent(
    val message: String,
    val actionMessage: String?,
    val actionCallback: SnackbarHelper.ActionCallback?
)
