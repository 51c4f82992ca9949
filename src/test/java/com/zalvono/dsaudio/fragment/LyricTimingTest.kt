package com.zalvono.dsaudio.fragment

import android.graphics.Typeface
import android.media.MediaMetadata
import android.media.session.MediaController
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import com.zalvono.dsaudio.PlayerAreaSession
import com.zalvono.dsaudio.PlayerAreaSession.await
import com.zalvono.dsaudio.PlayerAreaSession.idle
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.mediasession.service.AbstractMediaBrowserService
import com.zalvono.dsaudio.playing.PlayerControlHelper
import com.zalvono.dsaudio.util.LyricUtils
import com.zalvono.dsaudio.widget.DynamicLyricListAdapter
import com.zalvono.nas.NasFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** The lyric of the playing song in the player screen, and the rule of which timed line plays when. */
@RunWith(RobolectricTestRunner::class)
class LyricTimingTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun bold(list: ListView, index: Int) =
        (list.adapter.getView(index, null, list) as TextView).typeface == Typeface.defaultFromStyle(Typeface.BOLD)

    /** Drags the bar's thumb from its start to the fraction of its track, as a finger does. */
    private fun drag(bar: SeekBar, fraction: Float) {
        val track = bar.width - bar.paddingLeft - bar.paddingRight
        val y = bar.height / 2f
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to fraction / 2, MotionEvent.ACTION_UP to fraction).forEach { (action, at) ->
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.paddingLeft + at * track, y, 0))
        }
    }

    @Test
    fun theTimedLyricOfThePlayingSongFollowsThePlayingTimeAndTheSeekBar() {
        NasFixture.start(tmp.root).use { nas ->
            File(nas.music, "Artist A/Album One/01 First Song.lrc").writeText("[00:00.00]First line\n[00:01.00]Second line\n")
            val player = PlayerAreaSession.playOnMainScreen(nas, "Song", 0)
            val main = player.main
            // the media player plays First Song for as long as the NAS says it lasts, 2 s
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
            PlayerAreaSession.play(player.service, main.playingQueueManager, player.songs, 0)
            val root = player.open()
            val list = root.findViewById<ListView>(R.id.dymanic_listview)
            await { list.adapter != null }
            // a tap on the cover shows the lyric
            root.findViewById<View>(R.id.PlayingControlPanel_ThumbImageView).performClick()
            assertEquals(View.VISIBLE, list.visibility)
            assertEquals(listOf("First line", "Second line"), (0 until list.adapter.count).map { list.adapter.getItem(it) })

            main.playingQueueManager.setProgress(100, 1000)
            idle()
            assertEquals(listOf(true, false), listOf(bold(list, 0), bold(list, 1)))
            // the seek bar spans the song's 2 s; dragged to 3/5 of it, the song seeks to 1.2 s: once done, the
            // session, the playing time and the line follow
            val bar = root.findViewById<SeekBar>(R.id.PlayingControlPanel_SeekBar)
            assertEquals(2000, bar.max)
            drag(bar, 0.6f)
            idle()
            val controller = MediaControllerCompat(main, player.service.sessionToken!!)
            assertEquals(1200.0, controller.playbackState.position.toDouble(), 50.0)
            assertEquals("00:01", root.findViewById<TextView>(R.id.PlayingControlPanel_PlayingTime).text.toString())
            assertEquals(listOf(false, true), listOf(bold(list, 0), bold(list, 1)))
            // a tap that leaves the thumb where it is seeks nowhere, and the bar goes on following the playing time
            val helper = (main.supportFragmentManager.findFragmentByTag(PlayerControlHelper.PLAYER_TAG) as PlayerFragment).mPlayerControlHelper
            idle(300)
            helper.updateSeekBar(0, 0)
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 0f, bar.height / 2f, 0)) }
            helper.updateSeekBar(1500, 0)
            assertEquals(1500, bar.progress)
            // the next song, of 1 s, spans the bar once its metadata reaches the screen's controller (the host's part:
            // Robolectric's session hands it to no controller)
            root.findViewById<View>(R.id.PlayingControlPanel_ButtonNext).performClick()
            idle()
            assertEquals("Second Song", main.playingQueueManager.songItem.title)
            val metadata = AbstractMediaBrowserService::class.java.getDeclaredField("mMetadata").apply { isAccessible = true }
                .get(player.service) as MediaMetadataCompat
            shadowOf(helper.mediaController.mediaController as MediaController).executeOnMetadataChanged(metadata.mediaMetadata as MediaMetadata)
            idle()
            assertEquals(1000, bar.max)
        }
    }

    @Test
    fun aLineLastsFromItsTimeToTheNextOneAndTagsAreDropped() {
        // several time tags on one line, fractions of 1 to 3 digits, a tag that is no time
        val lyric = "[ar:Someone]\n[00:01.5][00:03.25]Chorus\n[00:02.100]Verse\n"
        val timed = LyricUtils.extractDynamicLyric(lyric) as DynamicLyricListAdapter
        assertEquals(listOf("Chorus", "Verse", "Chorus"), (0 until timed.count).map { timed.getItem(it) })
        assertEquals(listOf(-1, 0, 0, 1, 2, 2), listOf(0L, 1500L, 2099L, 2100L, 3250L, 99_000L).map { timed.getIndexByTime(it) })
        assertEquals("Chorus\nVerse", LyricUtils.extractLyric(lyric))
        // a plain lyric has no timed lines and is shown as it is
        assertNull(LyricUtils.extractDynamicLyric("Just words\nno times"))
        assertEquals("Just words\nno times", LyricUtils.extractLyric("Just words\nno times"))
    }
}
