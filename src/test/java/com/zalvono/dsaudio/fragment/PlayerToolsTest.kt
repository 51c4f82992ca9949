/*
 * Opens the player screen through PlayerAreaSession.playOnMainScreen and uses its toolbar menu.
 * One test chooses a sleep timer, then reads the alarm scheduled on the shadow AlarmManager. It
 * hands that alarm's saved intent to the service's onStartCommand and checks that playback pauses.
 * The other test sets the music stream volume, opens the volume dialog and reads the row for this
 * device. It then moves that row's seek bar and checks the AudioManager.
 */
package com.zalvono.dsaudio.fragment

import android.app.AlarmManager
import android.content.Context
import android.media.AudioManager
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.text.format.DateUtils
import android.view.KeyEvent
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zalvono.dsaudio.PlayerAreaSession
import com.zalvono.dsaudio.PlayerAreaSession.idle
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.mediasession.players.StreamingMediaPlayer
import com.zalvono.dsaudio.ui.volume.VolumeDialog
import com.zalvono.nas.NasFixture
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The player screen's menu tools: the sleep timer and the volume of this device. */
@RunWith(RobolectricTestRunner::class)
class PlayerToolsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theSleepTimerPausesPlaybackWhenItRunsOut() {
        NasFixture.start(tmp.root).use { nas ->
            val player = PlayerAreaSession.playOnMainScreen(nas, "Song", 0)
            val (service, main) = player
            val root = player.open()
            // Read before the choice, so the alarm time can be checked as 15 minutes after it,
            // within 1000 ms.
            val chosenAt = SystemClock.elapsedRealtime()
            root.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_sleep_timer, 0)
            // Item 1 of the sleep timer list is the 15-minute choice, as the alarm and the 15:00
            // label show.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
            idle()
            // The !! fails if choosing the timer scheduled no alarm.
            val alarm = shadowOf(main.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
            assertEquals((chosenAt + 15 * DateUtils.MINUTE_IN_MILLIS).toDouble(), alarm.triggerAtMs.toDouble(), 1000.0)
            assertEquals("15:00", root.findViewById<TextView>(R.id.PlayingControlPanel_SleepTimerInfo).text.toString())

            // the alarm's intent starts the service with the pause key for its session (the host starts it)
            service.onStartCommand(shadowOf(alarm.operation).savedIntent, 0, 1)
            // Lets the pause from the service's start command reach its player.
            idle()
            assertEquals(PlaybackStateCompat.STATE_PAUSED, (service.playback as StreamingMediaPlayer).state)
        }
    }

    @Test
    fun theVolumeOfThisDeviceIsSetFromThePlayer() {
        NasFixture.start(tmp.root).use { nas ->
            val player = PlayerAreaSession.playOnMainScreen(nas, "Song", 0)
            val main = player.main
            val audio = main.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Sets the music stream to 5 with no flags, so the dialog has a known starting value.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
            player.open().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_player_volume, 0)
            idle()
            // The volume dialog is a fragment added under VolumeDialog.TAG.
            val dialog = main.supportFragmentManager.findFragmentByTag(VolumeDialog.TAG) as VolumeDialog
            val list = dialog.dialog!!.findViewById<ListView>(R.id.VolumeDialog_RootView)
            // Row 0 is this device's volume.
            val item = list.adapter.getView(0, null, list)
            assertEquals(main.getString(R.string.player_this_device), item.findViewById<TextView>(R.id.player_name).text.toString())
            val seekBar = item.findViewById<SeekBar>(R.id.player_volume_progress)
            // The row's seek bar starts at the stream volume.
            assertEquals(5, seekBar.progress)
            // One D-pad step raises the seek bar by one, and the change reaches the music stream:
            // 5 becomes 6.
            seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
            assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        }
    }
}
