/*
 * Connects the media browser service to a Chromecast player. Setting a different player, or null,
 * calls teardown(false) if an old player existed, then either selects the new player's cast route
 * or stops the service. onGetRoot copies the player from playingStatusManager, so every browser
 * connection reruns that check. enqueue applies the temporary queue on a background coroutine
 * through the subclass's startSongList and appendSongList, then refreshes the metadata.
 */
package com.zalvono.dsaudio.mediasession.service

import android.net.wifi.WifiManager.WifiLock
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.media.MediaBrowserServiceCompat
import com.zalvono.dsaudio.Common.PlaybackAction
import com.zalvono.dsaudio.Common.PlaybackAction.ADD_NEXT
import com.zalvono.dsaudio.Common.PlaybackAction.ADD_ONLY
import com.zalvono.dsaudio.Common.PlaybackAction.ADD_PLAY
import com.zalvono.dsaudio.Common.PlaybackAction.PLAY_NOW
import com.zalvono.dsaudio.item.SongItem
import com.zalvono.dsaudio.playing.Player
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class AbstractChromeCastService : AbstractMediaBrowserService() {

    protected abstract fun teardown(stopApp: Boolean)
    protected abstract fun isPlaying():Boolean
    @JvmField var isOperatingQueue = false
    @JvmField protected var bHasShowCertificateUntrusted = false

    protected abstract fun appendSongList(songList: List<SongItem>, isJumpToPlay: Boolean, isAddToNext: Boolean)
    protected abstract fun startSongList(songList: List<SongItem>, playingIndex: Int)

    /**
     * Setting the same non-null player again does nothing. Setting null always reaches
     * initializeChromeCastRoute, which then stops the service because there is no player.
     */
    protected var player: Player? = null
        set(p) =
            field.let { oldp ->
                field = p
                if( p == null
                    || p != oldp) {
                    oldp?.apply {
                        teardown(false)
                    }
                    initializeChromeCastRoute()
                }
            }

    companion object {
        /**
         * The lock lives in the companion, so it is shared by every instance of the service and is
         * created only on the first request.
         */
        private var castWifiLock: WifiLock? = null
    }

    override fun provideWifiLock(): WifiLock {
        if (castWifiLock == null) {
            castWifiLock = wifiLockProvider.get()
        }
        return requireNotNull(castWifiLock)
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot? {
        // The assignment goes through the setter, so the route is selected or the service stopped
        // before the root is returned.
        player = playingStatusManager.player
        return super.onGetRoot(clientPackageName, clientUid, rootHints)
    }

    /**
     * Selects the Chromecast route of the current player, or stops the service when there is none.
     */
    private fun initializeChromeCastRoute() {
        isPlayerSwitched = false
        val mediaRouter = playingStatusManager.mediaRouter
        player?.let {
            if (it.isPlayModeChromeCast()) {
                it.routeInfo?.let {
                    // The queue is cleared before the route is selected. If mediaRouter is null,
                    // selection is skipped, but the method still returns without stopping.
                    setQueue(emptyList())
                    mediaRouter?.selectRoute(it)
                    return
                }
            }
        }
        // Reached when there is no player, when the player is not in Chromecast mode, or when it
        // has no routeInfo.
        this.stopSelf()
    }

    /**
     * Applies the temporary queue according to the given playback action.
     */
    fun enqueue(action: PlaybackAction, position: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            bHasShowCertificateUntrusted = false
            // BY_SITUACTION becomes ADD_ONLY while something is playing and ADD_PLAY when idle, so
            // idle playback starts with the added songs.
            val resolvedAction =
                if (PlaybackAction.BY_SITUACTION == action)
                    if (isPlaying()) ADD_ONLY else ADD_PLAY
                else action
            // This method sets the flag but never clears it.
            isOperatingQueue = true
            // position is used only by PLAY_NOW. ADD_NEXT passes isAddToNext as true without
            // jumping, and the other actions append, jumping only for ADD_PLAY.
            if (PLAY_NOW == resolvedAction) {
                startSongList(playingQueueManager.popTempQueue(), position)
            } else if (ADD_NEXT == resolvedAction) {
                appendSongList(playingQueueManager.popTempQueue(), false, true)
            } else {
                appendSongList(playingQueueManager.popTempQueue(), ADD_PLAY == resolvedAction, false)
            }
            setMetadata(playback.currentMedia)
        }
    }
}
