package com.zalvono.dsaudio.ame

/**
 * Whether the user logged in manages the server, and so may install or activate the media
 * extension that transcoding needs. Set at each login.
 */
object AMEStatusHelper {
    /**
     * False until init runs, so nobody counts as a manager before the first login.
     */
    var isManager = false
        private set

    fun init(isManager: Boolean) {
        this.isManager = isManager
    }
}
