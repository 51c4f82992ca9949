package com.zalvono.dsaudio.util.event

import com.zalvono.dsaudio.util.SnackbarHelper

/**
 * Asks the screen on top to show a snackbar for an error, with an optional action.
 */
class SnackbarErrorEvent(
    val throwable: Throwable,
    val actionMessage: String?,
    val actionCallback: SnackbarHelper.ActionCallback?
)
