package com.zalvono.dsaudio.mediasession.service

import android.widget.ListView
import com.zalvono.dsaudio.PlayerAreaSession
import com.zalvono.dsaudio.PlayerChooserActivity
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.RemotePlayerApi
import com.zalvono.nas.NasFixture
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Playback moved to another output: a player of the NAS stand-in (RemoteControllerService) and a Cast device
 * (ChromeCastService). The host's part, creating the service that the main screen binds for the chosen output,
 * is Robolectric's; the controls go to the session callback and volume provider the service registered
 * (Robolectric's framework media controller does not pass them on).
 */
@RunWith(RobolectricTestRunner::class)
class RemoteOutputTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** Chooses the output at position in PlayerChooserActivity, as the user does. */
    private fun choose(position: Int, count: Int) {
        val chooser = Robolectric.buildActivity(PlayerChooserActivity::class.java).setup().get()
        val list = chooser.findViewById<ListView>(R.id.single_player_chooser)
        PlayerAreaSession.await { list.adapter.count == count }
        list.setItemChecked(position, true)
        chooser.findViewById<android.view.View>(R.id.PlayerChooser_BtnOK).performClick()
    }

    @Test
    fun aNasPlayerTakesThePlayingQueueAndTheControlsAndVolumeActOnIt() {
        NasFixture.start(tmp.root, "--player", "Kitchen").use { nas ->
            PlayerAreaSession.login(nas)
            val local = PlayerAreaSession.startService()
            PlayerAreaSession.play(local, local.playingQueueManager, PlayerAreaSession.songs(""), 1)
            choose(1, 2)
            val remote = Robolectric.buildService(RemoteControllerService::class.java).create().get()
            fun status(key: String, value: Any) = PlayerAreaSession.await { RemotePlayerApi.getStatus().get(key) == value }
                .let { assertEquals(value, RemotePlayerApi.getStatus().get(key)) }
            status("state", "playing")
            status("index", 1)

            remote.mCallback.onPause()
            status("state", "pause")
            remote.mCallback.onSkipToNext()
            status("index", 2)
            // the volume dialog's setVolumeTo reaches the session's remote volume provider (taken from the service)
            (RemoteControllerService::class.java.getDeclaredField("mVolume").apply { isAccessible = true }.get(remote)
                as androidx.media.VolumeProviderCompat).onSetVolumeTo(40)
            status("volume", 40)
            // the service follows the player's status
            PlayerAreaSession.idle(1000)
            PlayerAreaSession.await { remote.playingQueueManager.playIndex == 2 }
            assertEquals(2, remote.playingQueueManager.playIndex)

            // back to this device: the NAS player stops
            remote.playingStatusManager.setPlayerInfoStreaming()
            status("state", "stopped")
        }
    }
}
