/*
 * Logs in to a NasFixture, binds the playback service and builds SearchActivity directly. Queries
 * are submitted through its SearchView. The results appear in a pager inside R.id.content.
 * MainScreenSession.tab taps a tab and waits for that tab's list to finish loading, then shown,
 * titles and onScreen read the list. The offline test first keeps a song through DownloadService's
 * TaskManager. It then logs out, rebinds the service and searches again.
 */
package com.zalvono.dsaudio.fragment

import androidx.appcompat.widget.SearchView
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.SearchActivity
import com.zalvono.dsaudio.fragment.MainScreenSession.onScreen
import com.zalvono.dsaudio.fragment.MainScreenSession.shown
import com.zalvono.dsaudio.fragment.MainScreenSession.tab
import com.zalvono.dsaudio.fragment.MainScreenSession.titles
import com.zalvono.dsaudio.fragment.MainScreenSession.waitFor
import com.zalvono.nas.NasFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import com.zalvono.dsaudio.App
import com.zalvono.dsaudio.Common
import com.zalvono.dsaudio.PlayerAreaSession
import com.zalvono.dsaudio.download.DownloadService
import com.zalvono.dsaudio.download.TaskManager

/** Search on the search screen: the keyword's songs, albums and artists on the server. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Each test gets its own fixture folder.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun keywordFindsSongsAlbumsAndArtistsAndAnEmptyOneSearchesNothing() {
        NasFixture.start(tmp.root).use { nas ->
            MainScreenSession.login(nas)
            // The search screen needs the playback service bound, even though no MainActivity is
            // built.
            MainScreenSession.bindPlaybackService()
            val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
            val search = activity.findViewById<SearchView>(R.id.search_view)
            // At the phone size, the search field shows whole on screen.
            assertTrue(onScreen(search))
            // Submitting an empty query puts no results fragment in the content area.
            search.setQuery("", true)
            assertNull(activity.supportFragmentManager.findFragmentById(R.id.content))

            // each tab tapped after a search shows its rows, or that it found nothing, on the screen
            search.setQuery("Song", true)
            // Sorted because the order of the songs is not asserted.
            assertEquals(listOf("First Song", "Second Song", "Third Song"), shown(tab(activity, R.id.content, 0)).sorted())
            search.setQuery("Album One", true)
            // Tab 1 lists albums and tab 2 lists artists.
            assertEquals(listOf("Album One"), shown(tab(activity, R.id.content, 1)))
            search.setQuery("Artist B", true)
            assertEquals(listOf("Artist B"), shown(tab(activity, R.id.content, 2)))
            search.setQuery("zzqx", true)
            // A keyword that matches nothing shows the tab's no-data view instead of rows.
            assertTrue(onScreen(tab(activity, R.id.content, 2).mBinding.contentEmpty.tvNoData))
        }
    }

    @Test
    fun offlineTheKeywordFindsOnlyDownloadedSongs() {
        NasFixture.start(tmp.root).use { nas ->
            MainScreenSession.login(nas)
            val app = RuntimeEnvironment.getApplication() as App
            // the third song kept for offline play, as the download service does it
            val service = Robolectric.buildService(DownloadService::class.java)
            // create() runs the service's onCreate; its private taskManager field is read so that
            // songs can be queued and watched.
            val tasks = DownloadService::class.java.getDeclaredField("taskManager").apply { isAccessible = true }.get(service.create().get()) as TaskManager
            // Queues every song whose name matches "Third", which the next assert shows is Third
            // Song alone.
            tasks.addSongs(PlayerAreaSession.songs("Third"))
            // Hands the intent that adding songs started over to the service's own start command.
            service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
            // Waits until the only task is DONE; single() fails if more than one task was queued.
            waitFor("download") { tasks.tasks.single().takeIf { it.status == TaskManager.Status.DONE } }
            // offline mode, as the login screen enters it
            Common.doLogout(app.connectionManager)
            // The service is bound again for the offline session before the search screen is
            // built.
            MainScreenSession.bindPlaybackService()

            val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
            activity.findViewById<SearchView>(R.id.search_view).setQuery("song", true)
            // Offline, only the downloaded song matches the lowercase keyword, although all three
            // songs match "song".
            assertEquals(listOf("Third Song"), titles(tab(activity, R.id.content, 0)))
        }
    }
}
