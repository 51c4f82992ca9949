package com.zalvono.dsaudio.mediasession.players

import android.support.v4.media.session.PlaybackStateCompat

/**
 * Subclasses must implement the state callback; completion has an empty default and is not open,
 * so it cannot be overridden.
 */
abstract class PlaybackInfoListener {
    /**
     * Notify the client when playback state changes
     *
     * @param state Contains the current [PlaybackStateCompat]
     */
    abstract fun onPlaybackStateChange(state: PlaybackStateCompat)

    /**
     * Notify client when media item has completed playback
     */
    fun onPlaybackCompleted() {
    }

}
