/*
 * Runs offline downloads end to end. TaskManager queues tasks, and runDownloads hands each service
 * start the app asked for to one Robolectric-built DownloadService, then waits for its worker. The
 * tests check the downloaded rows in AudioProvider, the used-size counters, TaskActivity's rows
 * and the download notification. start must run first in each test because it sets songs and
 * tasks.
 */
package com.zalvono.dsaudio.download

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsaudio.App
import com.zalvono.dsaudio.Common
import com.zalvono.dsaudio.MainActivity
import com.zalvono.dsaudio.PlayerAreaSession
import com.zalvono.dsaudio.fragment.ContentFragment
import com.zalvono.dsaudio.fragment.MainScreenSession
import com.zalvono.dsaudio.injection.Constants
import com.zalvono.dsaudio.mediasession.players.StreamingMediaPlayer
import com.zalvono.dsaudio.mediasession.service.AbstractMediaBrowserService
import com.zalvono.dsaudio.model.data.PlayingQueueManager
import com.zalvono.dsaudio.net.AudioStationAPI
import com.zalvono.dsaudio.provider.AudioDatabaseUtils
import android.support.v4.media.session.PlaybackStateCompat
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.item.SongItem
import com.zalvono.dsaudio.provider.AudioProvider
import com.zalvono.dsaudio.util.AudioPreference
import com.zalvono.nas.NasFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * Downloads for offline play as the app runs them: TaskManager (from the manifest App's graph) asks for
 * DownloadService, which fetches from the NAS stand-in into the offline table; TaskActivity shows the tasks.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var songs: List<SongItem>
    private lateinit var tasks: TaskManager
    /**
     * One service controller per test; start creates it once and runDownloads feeds it every start
     * command, so all tasks share its TaskManager.
     */
    private val service = Robolectric.buildService(DownloadService::class.java)

    private fun start(nas: NasFixture) {
        PlayerAreaSession.login(nas)
        // The song list fetched with an empty keyword, which the tests pick songs from by title or
        // index.
        songs = PlayerAreaSession.songs("")
        tasks = service.create().get().taskManager
    }

    /** Hands the service each start the app asked for, as the system does, and waits for its worker. */
    private fun runDownloads(count: Int = 1) {
        while (true) {
            // Drains the queue of started services first; each queued intent becomes one
            // startCommand, so several queued downloads all reach the service.
            val intent = shadowOf(app).nextStartedService ?: break
            service.withIntent(intent).startCommand(0, 1)
        }
        val deadline = System.currentTimeMillis() + 10000
        // Waits up to 10 s while tasks.size() is above zero or fewer than count tasks are listed;
        // for example runDownloads(3) after the single song keeps waiting until the album has
        // added its two tasks.
        while ((tasks.size() > 0 || tasks.tasks.size < count) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Idling the main looper runs what was posted to it before the asserts read the results.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the provider's song rows whose download_type equals type into SongItems until the
     * cursor runs out; use closes the cursor.
     */
    private fun offline(type: Int) = app.contentResolver.query(AudioProvider.SONGS_URI, null, "download_type = ?",
        arrayOf(type.toString()), null)!!.use { c -> generateSequence { if (c.moveToNext()) SongItem.fromQueryCursor(c) else null }.toList() }

    /**
     * TaskActivity's list, measured and laid out at 480 by 2000 so its view holders exist for
     * findViewHolderForAdapterPosition.
     */
    private fun screen() = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        .findViewById<RecyclerView>(R.id.recycler_view).also { it.measure(0, 0); it.layout(0, 0, 480, 2000) }

    private fun rowText(list: RecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        .findViewById<TextView>(R.id.SongItemTime).text.toString()

    @Test
    fun songsAndAnAlbumDownloadIntoTheCache() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            val third = songs.single { it.title == "Third Song" }
            tasks.addSongs(listOf(third))
            runDownloads()
            tasks.addAlbum("Album One", "Artist A")
            runDownloads(3)

            // One task for the song plus two for the album's songs, all done.
            assertEquals(listOf(TaskManager.Status.DONE, TaskManager.Status.DONE, TaskManager.Status.DONE), tasks.tasks.map { it.status })
            assertEquals(100, tasks.tasks[0].progress)
            val cached = offline(TaskManager.TYPE_MANUAL)
            assertEquals(setOf("Third Song", "First Song", "Second Song"), cached.map { it.title }.toSet())
            // The manual used-size counter must equal the summed sizes of the cached files.
            assertEquals(cached.sumOf { File(it.cachePath).length() }, TaskManager.getUsed(TaskManager.TYPE_MANUAL))
            // The cached copy of Third Song must have the same length as its source wav under the
            // fixture root.
            assertEquals(tmp.root.walk().single { it.name == "Third Song.wav" }.length(), File(cached.single { it.title == "Third Song" }.cachePath).length())

            val list = screen()
            assertEquals(3, list.adapter!!.itemCount)
            assertEquals(app.getString(R.string.download_done), rowText(list, 0))
        }
    }

    @Test
    fun aFullManualCacheFailsAndACanceledTaskIsNotFetched() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            // A manual cache limit of 0 leaves no room, so the next download fails with the
            // full-cache text.
            AudioPreference.getSharedPreferences().edit().putString(TaskManager.KEY_MANUAL_CACHE_LIMIT, "0").commit()
            tasks.addSongs(listOf(songs[0]))
            runDownloads()
            assertEquals(TaskManager.Status.FAILED, tasks.tasks[0].status)
            val list = screen()
            assertEquals(app.getString(R.string.download_failed, app.getString(R.string.download_error_full)), rowText(list, 0))

            // cancelled from the task screen while it waits
            AudioPreference.getSharedPreferences().edit().putString(TaskManager.KEY_MANUAL_CACHE_LIMIT, "1024").commit()
            // Finished tasks are cleared so the new song's task sits at index 0, both in
            // tasks.tasks and in the list.
            tasks.clearFinished()
            tasks.addSongs(listOf(songs[1]))
            shadowOf(Looper.getMainLooper()).idle()
            // Laid out again so the new row gets a view holder before its shortcut is clicked.
            list.layout(0, 0, 480, 2000)
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.SongItemShortCut).performClick()
            runDownloads()
            assertEquals(TaskManager.Status.CANCELED, tasks.tasks[0].status)
            assertTrue(offline(TaskManager.TYPE_MANUAL).isEmpty())
            assertFalse(File(app.filesDir, "download").list().orEmpty().isNotEmpty())
        }
    }

    @Test
    fun theAutomaticCacheKeepsPlayedSongsWithinItsSizeByDroppingTheOldest() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            val prefs = AudioPreference.getSharedPreferences()
            tasks.addPlayedSong(songs[0])
            assertTrue(tasks.tasks.isEmpty())
            // Turns on auto download with an auto cache limit setting of "1"; the test later takes
            // that limit to be 1024 * 1024 bytes.
            prefs.edit().putBoolean(TaskManager.KEY_AUTO_DOWNLOAD, true).putString(TaskManager.KEY_AUTO_CACHE_LIMIT, "1").commit()
            // a song played by the playback service is kept
            val playback = PlayerAreaSession.startService()
            // playingQueueManager is a private field of the service, read by reflection so play
            // fills that very queue.
            PlayerAreaSession.play(playback, AbstractMediaBrowserService::class.java.getDeclaredField("playingQueueManager")
                .apply { isAccessible = true }.get(playback) as PlayingQueueManager, listOf(songs[0]), 0)
            runDownloads()
            val size = File(offline(TaskManager.TYPE_AUTO).single().cachePath).length()
            assertEquals(size, TaskManager.getUsed(TaskManager.TYPE_AUTO))
            // a nearly full cache: the oldest song goes to make room for the next
            val limit = 1024L * 1024
            // With used one byte under the limit, the next song does not fit: the oldest cached
            // song of size S is dropped (limit - 1 - S) and the new one added (limit - 1), so one
            // auto song stays.
            TaskManager.setUsed(TaskManager.TYPE_AUTO, limit - 1)
            tasks.addPlayedSong(songs[0])
            runDownloads(2)
            assertEquals(TaskManager.Status.DONE, tasks.tasks[1].status)
            assertEquals(1, offline(TaskManager.TYPE_AUTO).size)
            assertEquals(limit - 1, TaskManager.getUsed(TaskManager.TYPE_AUTO))
        }
    }

    @Test
    fun aPlaylistDownloadsWithItsProgressInTheNotificationAndIsKeptOffline() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            // Creates a playlist named Trip on the server holding the first and third songs.
            val id = PlayerAreaSession.call(AudioStationAPI.SYNO_AUDIOSTATION_PLAYLIST, "create",
                mapOf("name" to "Trip", "songs" to songs[0].id + "," + songs[2].id)).getString("id")
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            val progress = mutableListOf<Int>()
            // On each task change, records the progress extra of notification 2 when it exists, so
            // the test can check that 100 was reached.
            tasks.registerListener { notifications.getNotification(2)?.let { progress.add(it.extras.getInt(Notification.EXTRA_PROGRESS)) } }
            // the playlist's songs screen, and Download All of its menu
            MainScreenSession.bindPlaybackService()
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Drawer entry 3 lists the playlists; Trip is tapped and its song list fetched before
            // its menu is used.
            MainScreenSession.drawer(main, 3)
            MainScreenSession.click(MainScreenSession.content(main), "Trip")
            MainScreenSession.content(main, ContentFragment.MODE_PLAYLIST_SONG)
            // Download All queues the playlist's two songs, hence runDownloads(2).
            shadowOf(main).clickMenuItem(R.id.menu_download_all)
            runDownloads(2)

            assertEquals(setOf(songs[0].title, songs[2].title), offline(TaskManager.TYPE_MANUAL).map { it.title }.toSet())
            assertEquals(1, AudioDatabaseUtils(app.contentResolver).loadDownloadedPlaylistCount(Common.getDsId()))
            assertTrue(progress.toString(), progress.contains(100))
            assertTrue(notifications.notificationChannels.any { (it as android.app.NotificationChannel).id == Constants.NOTIFICATION_CHANNEL_DOWNLOAD })
        }
    }

    @Test
    fun offlineModeListsAndPlaysTheDownloadedSongsWithoutTheNas() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            tasks.addSongs(listOf(songs.single { it.title == "Third Song" }))
            runDownloads()
            Common.doLogout(null) // offline mode as LoginActivity.startOffline sets it (its logout call aside); then the stand-in stops
        }
        // Here use has already closed the NasFixture server, so the list and playback can only
        // come from the offline table and the cached file.
        val service = PlayerAreaSession.startService()
        val opened = mutableListOf<DataSource>()
        // Records each data source the media player opens and reports a 1000 ms duration for it.
        ShadowMediaPlayer.setMediaInfoProvider { opened.add(it); ShadowMediaPlayer.MediaInfo(1000, 0) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = MainScreenSession.content(activity)
        assertEquals(listOf("Third Song"), MainScreenSession.titles(list))

        MainScreenSession.click(list, "Third Song")
        PlayerAreaSession.idle()
        // The only source opened is the cached file's path, not an address on the server.
        assertEquals(listOf(DataSource.toDataSource(offline(TaskManager.TYPE_MANUAL).single().cachePath)), opened)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, (service.playback as StreamingMediaPlayer).state)
    }
}
