package com.zalvono.dsaudio.util.event

/**
 * Tells the screens that the session ended and the user has to log in again.
 */
class ForceLogoutEvent
