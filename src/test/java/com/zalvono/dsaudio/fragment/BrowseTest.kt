/*
 * Drives the main screen against a NasFixture server as a user would. MainScreenSession helpers
 * open drawer entries, fetch the shown list for a mode or tab, tap rows by title and read titles
 * back. Play actions are checked through the activity's PlayingQueueManager after idling the main
 * looper.
 */
package com.zalvono.dsaudio.fragment

import com.zalvono.dsaudio.fragment.MainScreenSession.click
import com.zalvono.dsaudio.fragment.MainScreenSession.content
import com.zalvono.dsaudio.fragment.MainScreenSession.drawer
import com.zalvono.dsaudio.fragment.MainScreenSession.titles
import com.zalvono.dsaudio.ConnectionManager
import com.zalvono.dsaudio.PlayerAreaSession
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.fragment.MainScreenSession.shown
import com.zalvono.dsaudio.fragment.MainScreenSession.tab
import com.zalvono.dsaudio.item.SongItem
import com.zalvono.nas.NasFixture
import android.view.ActionMode
import com.zalvono.dsaudio.activity.MainActivityKT
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Browsing the library of the NAS stand-in on the main screen, as a user taps through it. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun artistOpensItsAlbumsAndAnAlbumItsSongsAndBackReturns() {
        NasFixture.start(tmp.root).use { nas ->
            val activity = MainScreenSession.start(nas)
            drawer(activity, 1)
            // Drawer entry 1 is the library; its artists list must show both artists in this
            // order.
            val artists = content(activity, ContentFragment.MODE_ARTIST)
            assertEquals(listOf("Artist A", "Artist B"), titles(artists))
            click(artists, "Artist A")
            val albums = content(activity, ContentFragment.MODE_ALBUM)
            assertEquals(listOf("Album One"), titles(albums))
            click(albums, "Album One")
            val songs = content(activity, ContentFragment.MODE_SONG)
            assertEquals(listOf("First Song", "Second Song"), titles(songs))
            // The album detail header shows the album's name.
            assertEquals("Album One", songs.mBinding.contentDetailLayoutPort.contentAlbum.text.toString())

            // play all hands the album's songs over the media browser connection to the playback service's queue
            assertTrue(activity.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(com.zalvono.dsaudio.R.id.menu_play_all)))
            // Idling lets the media browser connection deliver the songs to the playback queue
            // before it is read.
            PlayerAreaSession.idle()
            val queue = activity.playingQueueManager
            assertEquals(listOf("First Song", "Second Song"), (0 until queue.queueSize).map { queue.getSongItem(it).title })

            // Back must be handled (true) and leave the album list on screen.
            assertTrue(activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null))
            assertEquals(listOf("Album One"), titles(content(activity, ContentFragment.MODE_ALBUM)))
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun eachLibraryTabTappedInTurnShowsItsRowsOnScreen() {
        NasFixture.start(tmp.root).use { nas ->
            val activity = MainScreenSession.start(nas)
            drawer(activity, 1)
            // Expected rows for tab indexes 0 to 4: artists, albums, composers, genres, songs; the
            // shown rows are sorted before comparing.
            listOf(listOf("Artist A", "Artist B"), listOf("Album One", "Album Two"), listOf("Composer X", "Composer Y"),
                listOf("Jazz", "Rock"), listOf("First Song", "Second Song", "Third Song")).forEachIndexed { position, rows ->
                assertEquals(rows, shown(tab(activity, R.id.Main_container, position)).sorted())
            }
        }
    }

    @Test
    fun folderOpensItsSubFolderAndBackReturns() {
        NasFixture.start(tmp.root).use { nas ->
            val activity = MainScreenSession.start(nas)
            // Drawer entry 2 is the folder view; its top level lists Artist A and Other.
            drawer(activity, 2)
            val top = content(activity)
            assertEquals(listOf("Artist A", "Other"), titles(top))
            click(top, "Other")
            // waitFor is given a lambda that yields null until content returns a fragment other
            // than top, the one the tap opened.
            val other = MainScreenSession.waitFor("sub-folder") { content(activity).takeIf { it !== top } }
            assertEquals(listOf("Third Song"), titles(other))

            assertTrue(activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null))
            assertEquals(listOf("Artist A", "Other"), titles(content(activity)))
        }
    }

    @Test
    fun folderRowTappedWhileSongsAreChosenStaysOutOfTheSelection() {
        // A 64-byte untagged mp3 in the music folder adds a third top-level row, Untagged.
        File(tmp.root, "music").mkdirs()
        File(tmp.root, "music/Untagged.mp3").writeBytes(ByteArray(64))
        NasFixture.start(tmp.root).use { nas ->
            val activity = MainScreenSession.start(nas)
            drawer(activity, 2)
            val top = content(activity)
            assertEquals(listOf("Artist A", "Other", "Untagged"), titles(top))
            // Long-pressing row 2, Untagged, starts the selection.
            MainScreenSession.rows(top).findViewHolderForAdapterPosition(2)!!.itemView.performLongClick()
            // Tapping the folder row while selecting must not add it, so play selected queues only
            // Untagged.
            click(top, "Other")
            (MainActivityKT::class.java.getDeclaredField("actionMode").apply { isAccessible = true }.get(activity) as ActionMode)
                .menu.performIdentifierAction(R.id.menu_play_selected, 0)
            PlayerAreaSession.idle()
            val queue = activity.playingQueueManager
            assertEquals(listOf("Untagged"), (0 until queue.queueSize).map { queue.getSongItem(it).title })
        }
    }

    @Test
    fun playlistsRadioComposersAndGenresListTheirItems() {
        // nas-data.json in the fixture root, written before the server starts, holds one radio
        // station.
        File(tmp.root, "nas-data.json").writeText("""{"radios":[{"id":"radio_1","title":"Jazz FM","url":"http://127.0.0.1:9/jazz"}]}""")
        NasFixture.start(tmp.root).use { nas ->
            val activity = MainScreenSession.start(nas)
            // Creates the Mix playlist holding Third Song through the app's ConnectionManager
            // before the playlists entry is opened.
            ConnectionManager.doCreatePlaylist(PlayerAreaSession.songs("Third").single().id, "Mix", false)
            drawer(activity, 3)
            val playlists = content(activity)
            assertEquals(listOf("Mix"), titles(playlists))
            click(playlists, "Mix")
            assertEquals(listOf("Third Song"), titles(content(activity, ContentFragment.MODE_PLAYLIST_SONG)))

            drawer(activity, 4)
            // Entry 4 shows a RadioFragment; the lambda yields null until content is one.
            val radio = MainScreenSession.waitFor("radio") { content(activity) as? RadioFragment }
            assertEquals(listOf("Jazz FM"), titles(radio))
            // The single radio row must be a SongItem flagged as radio.
            assertTrue(radio.mItems.single().let { it is SongItem && it.isRadio })

            drawer(activity, 1)
            // Tab 2 of the library is composers, where tapping Composer Y lists its album; tab 3
            // holds the genres.
            val composers = tab(activity, R.id.Main_container, 2)
            assertEquals(listOf("Composer X", "Composer Y"), titles(composers))
            click(composers, "Composer Y")
            assertEquals(listOf("Album One"), titles(content(activity, ContentFragment.MODE_ALBUM)))
            assertEquals(listOf("Jazz", "Rock"), titles(tab(activity, R.id.Main_container, 3)))
        }
    }
}
