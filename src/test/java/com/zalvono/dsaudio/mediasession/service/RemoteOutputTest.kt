package com.zalvono.dsaudio.mediasession.service

import android.app.AlarmManager
import android.media.session.MediaController
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zalvono.dsaudio.mediasession.players.StreamingMediaPlayer
import com.zalvono.dsaudio.ui.volume.VolumeDialog
import org.robolectric.shadows.PlaybackInfoBuilder
import org.robolectric.shadows.ShadowAlertDialog
import android.widget.ListView
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastDevice
import com.zalvono.dsaudio.Common
import com.zalvono.dsaudio.MainActivity
import com.zalvono.dsaudio.chromecast.AudioMessageStream
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.zalvono.dsaudio.PlayerAreaSession
import com.zalvono.dsaudio.PlayerChooserActivity
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.RemotePlayerApi
import com.zalvono.nas.NasFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Playback moved to another output: a player of the NAS stand-in (RemoteControllerService) and a Cast device
 * (ChromeCastService). The host's part, creating the service that the main screen binds for the chosen output,
 * is Robolectric's; the controls are the main screen's.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteOutputTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Robolectric clears the framework media router's shared state after each test, while the app's (androidx) router
     * made in an earlier test goes on using it: a framework router made here sets it up again.
     */
    @Before
    fun routerState() {
        // Only constructing it matters; the instance is not kept, and making it is what sets the
        // shared router state up again.
        android.media.MediaRouter(RuntimeEnvironment.getApplication())
    }

    /** Chooses the output at position in PlayerChooserActivity, as the user does. */
    private fun choose(position: Int, count: Int) {
        // A new chooser activity is built on every call, and its OK click is what applies the
        // choice.
        val chooser = Robolectric.buildActivity(PlayerChooserActivity::class.java).setup().get()
        val list = chooser.findViewById<ListView>(R.id.single_player_chooser)
        // The list fills after setup. Checking a row before it holds all `count` outputs could
        // pick from a partial list: here 2, this device at 0 and the other output at 1.
        PlayerAreaSession.await { list.adapter.count == count }
        list.setItemChecked(position, true)
        chooser.findViewById<android.view.View>(R.id.PlayerChooser_BtnOK).performClick()
    }

    @Test
    fun aNasPlayerTakesThePlayingQueueAndTheControlsAndVolumeActOnIt() {
        NasFixture.start(tmp.root, "--player", "Kitchen").use { nas ->
            PlayerAreaSession.login(nas)
            val local = PlayerAreaSession.startService()
            val shown = Robolectric.buildActivity(MainActivity::class.java).setup()
            val player = PlayerAreaSession.Player(local, shown.get(), PlayerAreaSession.songs(""))
            val main = player.main
            PlayerAreaSession.play(local, main.playingQueueManager, player.songs, 1)
            // the chooser covers the main screen while the NAS player is chosen; the host's part: the service bound for it
            shown.pause().stop()
            choose(1, 2)
            val remote = PlayerAreaSession.bind(Robolectric.buildService(RemoteControllerService::class.java).create().get())
            shown.start().resume()
            // Waits for the status key to reach value, then asserts it, so a mismatch reports both
            // the expected and the last seen value.
            fun status(key: String, value: Any) = PlayerAreaSession.await { RemotePlayerApi.getStatus().get(key) == value }
                .let { assertEquals(value, RemotePlayerApi.getStatus().get(key)) }
            status("state", "playing")
            status("index", 1)

            // the mini player's pause and the player screen's next go to the NAS player; this device's service stays paused
            PlayerAreaSession.await { remote.mSession.controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING
                && MediaControllerCompat.getMediaController(main)?.sessionToken == remote.mSession.sessionToken }
            // The click is made only after the main screen's controller holds the remote session's
            // token and that session plays; sooner, the pause could reach this device's service.
            main.findViewById<View>(R.id.PlayingControlPanel_ButtonPlay).performClick()
            status("state", "pause")
            val screen = player.open()
            screen.findViewById<View>(R.id.PlayingControlPanel_ButtonNext).performClick()
            status("index", 2)
            assertEquals(PlaybackStateCompat.STATE_PAUSED, (local.playback as StreamingMediaPlayer).state)
            // the sleep timer's pause goes to the NAS player's service (the host starts it)
            MediaControllerCompat.getMediaController(main).transportControls.play()
            status("state", "playing")
            screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_sleep_timer, 0)
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
            PlayerAreaSession.idle()
            // The sleep timer's alarm is read back from the alarm manager; its intent must name
            // RemoteControllerService, not this device's service.
            val alarm = shadowOf(shadowOf(main.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!.operation).savedIntent
            assertEquals(RemoteControllerService::class.java.name, alarm.component!!.className)
            // Robolectric does not fire alarms, so the alarm's intent is handed to the service
            // here.
            remote.onStartCommand(alarm, 0, 1)
            status("state", "pause")
            // the volume dialog names the NAS player and sets its volume (the host's part: the session's volume info)
            shadowOf(MediaControllerCompat.getMediaController(main).mediaController as MediaController).setPlaybackInfo(
                PlaybackInfoBuilder.newBuilder().setVolumeType(2).setMaxVolume(100).setCurrentVolume(35).build())
            screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_player_volume, 0)
            PlayerAreaSession.idle()
            val list = (main.supportFragmentManager.findFragmentByTag(VolumeDialog.TAG) as VolumeDialog).dialog!!
                .findViewById<ListView>(R.id.VolumeDialog_RootView)
            // Row 0 is built straight from the adapter, without a layout pass of the list.
            val item = list.adapter.getView(0, null, list)
            assertEquals(main.getString(R.string.player_nas_player), item.findViewById<TextView>(R.id.player_name).text.toString())
            item.findViewById<SeekBar>(R.id.player_volume_progress).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
            // From 35 of 100, one right-key step on the seek bar must take the NAS volume to 40.
            status("volume", 40)
            // the service follows the player's status
            PlayerAreaSession.idle(1000)
            PlayerAreaSession.await { remote.playingQueueManager.playIndex == 2 }
            assertEquals(2, remote.playingQueueManager.playIndex)

            // back to this device: the NAS player stops and the mini player's play reaches this device's service
            choose(0, 2)
            status("state", "stopped")
            // The play click must wait until the controller is back on this device's session, or
            // it would reach the NAS player.
            PlayerAreaSession.await { MediaControllerCompat.getMediaController(main)?.sessionToken == local.mSession.sessionToken }
            main.findViewById<View>(R.id.PlayingControlPanel_ButtonPlay).performClick()
            PlayerAreaSession.idle()
            assertEquals(PlaybackStateCompat.STATE_PLAYING, (local.playback as StreamingMediaPlayer).state)
        }
    }

    @Test
    fun aCastRouteRunsTheCastServiceToTheHandOffWithTheSessionInTheSongUrl() {
        NasFixture.start(tmp.root).use { nas ->
            PlayerAreaSession.login(nas)
            val app = RuntimeEnvironment.getApplication()
            PlayerAreaSession.startService()
            val route = StandInCastRoute(app)
            // The added route makes the chooser list two outputs, with the Cast route at position
            // 1.
            MediaRouter.getInstance(app).addProvider(route)
            PlayerAreaSession.idle()
            choose(1, 2)
            val cast = Robolectric.buildService(ChromeCastService::class.java).create().get()
            // Returns the field made accessible; it is used both to read and to replace the
            // service's state.
            fun field(name: String) = ChromeCastService::class.java.getDeclaredField(name).apply { isAccessible = true }
            // the route's device is taken and the Cast client built and handed to Play services, which can't be had here:
            // its connection fails and the service lets the client go
            assertEquals("stand-in-cast", (field("mSelectedDevice").get(cast) as CastDevice).deviceId)
            assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.zalvono.dsaudio.preparechanged" })
            // Waiting until the failed client is let go keeps that failure path from clearing the
            // client set below.
            PlayerAreaSession.await { field("mApiClient").get(cast) == null }

            // Play services' part: the connected client and the app's message channel on it
            val receiver = StandInCastClient()
            field("mApiClient").set(cast, receiver)
            // The message channel is built on the test's client, so what the service sends ends up
            // in its messages.
            field("mMessageStream").set(cast, AudioMessageStream(receiver, null))
            cast.playingQueueManager.setTempQueue(PlayerAreaSession.songs("Third"))
            // Plays position 0 of the temporary queue, the first song matching "Third".
            cast.mCallback.onCustomAction("com.zalvono.dsaudio.mediabrowserservice.action.play_now",
                Bundle().apply { putInt("position", 0); putInt("playbackAction", 0) })
            PlayerAreaSession.await { receiver.messages.isNotEmpty() }
            val song = receiver.messages.single().getJSONObject("data").getJSONArray("songs").getJSONObject(0)
            assertEquals("Third Song", song.getString("title"))
            // The song URL must carry the current session id as its _sid parameter. The failure
            // message is the URL itself.
            assertTrue(song.getString("url"), song.getString("url").contains("&_sid=" + Common.getSID()))
            // The provider is removed so the route does not stay in the shared router for later
            // tests.
            MediaRouter.getInstance(app).removeProvider(route)
        }
    }
}
