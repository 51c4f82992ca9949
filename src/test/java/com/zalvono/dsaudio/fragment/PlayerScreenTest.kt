/*
 * Uses PlayerAreaSession.playOnMainScreen to log in and start the songs matched by "Song",
 * beginning at the given index; index 1 plays Second Song. player.open() returns the player
 * screen's root view. The tests read that screen's views by id and compare them with the main
 * screen's playingQueueManager, the service's player and the song data stored on the NAS. Between
 * acting and asserting, they call idle or await so that looper work and NAS updates can land.
 * Destructuring player gives the service, the main activity and the matched songs.
 */
package com.zalvono.dsaudio.fragment

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.zalvono.dsaudio.PlayerAreaSession
import com.zalvono.dsaudio.PlayerAreaSession.await
import com.zalvono.dsaudio.PlayerAreaSession.idle
import com.zalvono.dsaudio.Common
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.mediasession.players.StreamingMediaPlayer
import android.support.v4.media.session.PlaybackStateCompat
import com.zalvono.nas.NasFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The player screen as the main screen's mini player opens it, logged in to the NAS stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlayerScreenTest {
    /**
     * Each test gets its own fixture folder.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theMiniPlayerOpensThePlayerShowingThePlayingSong() {
        NasFixture.start(tmp.root).use { nas ->
            val player = PlayerAreaSession.playOnMainScreen(nas, "Song", 1)
            val main = player.main
            // The main screen's mini player already shows the song before the player screen opens.
            assertEquals("Second Song", main.findViewById<TextView>(R.id.PlayingControlPanel_TitleText).text.toString())
            val root = player.open()
            assertEquals("Second Song", root.findViewById<TextView>(R.id.PlayingControlPanel_TextTitle).text.toString())
            assertEquals("Artist A", root.findViewById<TextView>(R.id.PlayingControlPanel_TextArtist).text.toString())
            // Second Song lasts 1 s, so the duration reads 00:01.
            assertEquals("00:01", root.findViewById<TextView>(R.id.PlayingControlPanel_Duration).text.toString())
            val cover = root.findViewById<SimpleDraweeView>(R.id.PlayingControlPanel_ThumbImageView)
            // A cover with an image request set up has a controller.
            assertTrue(cover.controller != null)

            // the playing time follows the queue's progress
            main.playingQueueManager.setProgress(1000, 1000)
            // Lets the progress set on the queue reach the player screen. At progress 1000 ms the
            // playing time reads 00:01.
            idle()
            assertEquals("00:01", root.findViewById<TextView>(R.id.PlayingControlPanel_PlayingTime).text.toString())
        }
    }

    @Test
    fun aRatingSetInThePlayerIsStoredOnTheNasAndTheQueueIsListedRemovedAndReordered() {
        NasFixture.start(tmp.root).use { nas ->
            val player = PlayerAreaSession.playOnMainScreen(nas, "Song", 1)
            val (service, main, songs) = player
            val root = player.open()

            // Child 3 is the fourth star, so the rating sent to the NAS is 4.
            root.findViewById<ViewGroup>(R.id.PlayingControlPanel_RatingBar).getChildAt(3).performClick()
            // Looks the song up on the NAS by title; single() fails unless the title matches
            // exactly one song.
            val rated = { PlayerAreaSession.songs(songs[1].title).single().songRating }
            // The rating reaches the NAS asynchronously, so this polls until it is stored.
            await { rated() == 4 }
            assertEquals(4, rated())

            // the menu switches to the queue, which lists the playing queue
            root.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_player_switch, 0)
            idle()
            val list = root.findViewById<RecyclerView>(R.id.playlist)
            val adapter = list.adapter!!
            // Each row is built and bound by hand with view type 0, because the list has not been
            // laid out yet.
            assertEquals(songs.map { it.title }, (0 until adapter.itemCount).map {
                val holder = adapter.createViewHolder(list, 0)
                adapter.bindViewHolder(holder, it)
                holder.itemView.findViewById<TextView>(R.id.SongItemTitle).text.toString()
            })

            // a swipe removes the song from the service's queue, a drag moves it
            fun lay() = list.run { measure(1000 or (1 shl 30), 2000 or (1 shl 30)); layout(0, 0, 1000, 2000) }
            // 1 shl 30 is MeasureSpec.EXACTLY, so the list measures at exactly 1000 by 2000. After
            // layout, findViewHolderForAdapterPosition can find the rows.
            lay()
            // The touch helper's callback is read from its private mCallback field so that swipe
            // and move can be called directly.
            val touch = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
                .get(list.getItemDecorationAt(0)) as ItemTouchHelper.Callback
            val queue = main.playingQueueManager
            // A swipe on row 0 removes the first song, leaving songs[1] and songs[2] in the
            // service's queue.
            touch.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.START)
            idle()
            assertEquals(listOf(songs[1].id, songs[2].id), (0 until queue.queueSize).map { queue.getSongItem(it).id })
            // Lays the list out again, because the removal changed which rows have view holders.
            lay()
            touch.onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(1)!!)
            // clearView ends the drag, as the touch helper does when the finger lifts. The queue
            // is read only after it.
            touch.clearView(list, list.findViewHolderForAdapterPosition(1)!!)
            idle()
            assertEquals(listOf(songs[2].id, songs[1].id), (0 until queue.queueSize).map { queue.getSongItem(it).id })
        }
    }

    @Test
    fun thePlayerControlsActOnTheService() {
        NasFixture.start(tmp.root).use { nas ->
            val player = PlayerAreaSession.playOnMainScreen(nas, "Song", 1)
            val (service, main, songs) = player
            val root = player.open()
            // Reads the state of the service's StreamingMediaPlayer; the cast fails if the service
            // plays with another player.
            val state = { (service.playback as StreamingMediaPlayer).state }
            // Each click is followed by idle, so the service has acted before the state is read.
            fun click(id: Int) = root.findViewById<View>(id).performClick().also { idle() }

            // The song is already playing, so the first tap on play pauses it and the second
            // resumes it.
            click(R.id.PlayingControlPanel_ButtonPlay)
            assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
            click(R.id.PlayingControlPanel_ButtonPlay)
            assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
            click(R.id.PlayingControlPanel_ButtonNext)
            assertEquals(songs[2].id, main.playingQueueManager.songItem.id)
            // Previous goes back from songs[2] to songs[1].
            click(R.id.PlayingControlPanel_ButtonPrev)
            assertEquals(songs[1].id, main.playingQueueManager.songItem.id)
            click(R.id.PlayingControlPanel_ButtonShuffle)
            assertEquals(Common.ShuffleMode.AUTO, main.playingQueueManager.shuffleMode)
            click(R.id.PlayingControlPanel_ButtonRepeat)
            // One tap moves the repeat mode one step, from the first value to the second.
            assertEquals(Common.RepeatMode.values()[1], main.playingQueueManager.repeatMode)
        }
    }
}
