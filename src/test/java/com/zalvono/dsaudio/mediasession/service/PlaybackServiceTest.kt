/*
 * Drives the playback service end to end under Robolectric: each test starts a NasFixture server,
 * logs in through LoginViewModel, reads the server's song list over HTTP, then creates the service
 * and a MediaControllerCompat built on its session token. Commands go in through the transport
 * controls, through custom actions called directly on the session callback, or through intents
 * from the notification, receiver and widget. After each command the paused main looper is
 * advanced so posted work runs before the assertions read the player's state and the queue.
 * ShadowMediaPlayer reports every song as 1000 ms long, so advancing the clock 1100 ms lets one
 * song finish.
 */
package com.zalvono.dsaudio.mediasession.service

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.Manifest
import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.appwidget.AudioWidget
import android.app.Notification
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import com.zalvono.dsaudio.provider.AudioProvider
import android.app.NotificationManager
import android.support.v4.media.session.MediaControllerCompat
import com.zalvono.dsaudio.Common
import com.zalvono.dsaudio.PlayerAreaSession
import com.zalvono.dsaudio.mediasession.notifications.MediaNotificationManager
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.zalvono.dsaudio.App
import com.zalvono.dsaudio.HostProviders
import com.zalvono.dsaudio.datasource.RequestStatus
import com.zalvono.dsaudio.item.SongItem
import com.zalvono.dsaudio.mediasession.MediaButtonReceiver
import com.zalvono.dsaudio.mediasession.players.StreamingMediaPlayer
import com.zalvono.dsaudio.provider.DatabaseAccesser
import com.zalvono.dsaudio.ui.login.LoginViewModel
import com.zalvono.dsaudio.util.AudioPreference
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil
import com.zalvono.nas.NasFixture
import com.zalvono.sylib.history.ShareHistoryManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The playback service as the app starts it (App from the manifest, its Dagger graph), logged in to the
 * NAS stand-in by LoginViewModel over the graph's ConnectionManager. Commands come through a media controller
 * made from the session's token (PlayerAreaSession.routeControllers does the system's part), the queue's
 * commands through the session's callback; the state is read from the service's player and queue.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest {
    /**
     * Its root is handed to NasFixture.start as the server's directory; one test writes a file
     * there before starting the server so that file is served too.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * The cast fails unless the test application is App, which the connection manager and content
     * resolver calls below rely on.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Filled by start() in the server's list order; tests index it up to 2 and compare titles, so
     * the list must hold at least three songs.
     */
    private lateinit var songs: List<SongItem>
    /**
     * Replaced on each createService call; the restart test calls it a second time.
     */
    private lateinit var service: PlaybackService
    private lateinit var controller: ServiceController<PlaybackService>
    /**
     * Getters, not stored values, so they always read from the service made by the latest
     * createService.
     */
    private val queue get() = service.playingQueueManager
    private val controls get() = service.mCallback
    private lateinit var transport: MediaControllerCompat.TransportControls

    /**
     * Login must finish before listSongs, because listSongs sends the session id that Common
     * holds, and the media info provider must be set before the service's player prepares
     * anything.
     */
    private fun start(nas: NasFixture) {
        HostProviders.start()
        val viewModel = LoginViewModel(app.connectionManager, FirebaseAnalyticsUtil(app), ShareHistoryManager.getInstance(app, "AudioStation"))
        // Each emission is queued and poll waits up to 10 s for it, so the test does not depend on
        // which thread delivers the status.
        val status = LinkedBlockingQueue<RequestStatus>()
        viewModel.isBusyObservable.subscribe { status.add(it) }
        viewModel.login("127.0.0.1:${nas.nas.port()}", NasFixture.ACCOUNT, NasFixture.PASSWORD, false)
        // The first emission must be busy and the second a status with STAT_COMPLETE; a timeout
        // gives null and the !! fails the test.
        assertEquals(RequestStatus.busy, status.poll(10, TimeUnit.SECONDS))
        assertEquals(RequestStatus.STAT_COMPLETE, status.poll(10, TimeUnit.SECONDS)!!.stat)

        songs = listSongs(nas)
        // MediaInfo takes a duration of 1000 ms and a preparation delay of 0, so every song is
        // prepared at once and ends one second after it starts.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        createService()
    }

    private fun createService() {
        // create() runs only onCreate; an onStartCommand is delivered separately by
        // startWithSentIntent.
        controller = Robolectric.buildService(PlaybackService::class.java).create()
        service = controller.get()
        PlayerAreaSession.routeControllers(service.mSession)
        // The !! fails here if onCreate set no session token.
        transport = MediaControllerCompat(app, service.sessionToken!!).transportControls
    }

    /** The host starts the service with the intent a button sent it. */
    private fun startWithSentIntent() {
        // nextStartedService removes the oldest recorded start, so each button press needs its own
        // call; flags are 0 and the start id is 1.
        controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
        idle()
    }

    private fun listSongs(nas: NasFixture): List<SongItem> {
        // Calls the Song list API directly with the session id; the order of the returned items
        // fixes the indices of songs.
        val request = Request.Builder().url(nas.baseUrl() + "entry.cgi?api=SYNO.AudioStation.Song&version=1&method=list&_sid="
                + com.zalvono.dsaudio.Common.getSID()).build()
        OkHttpClient().newCall(request).execute().use { r ->
            val items = JSONObject(r.body!!.string()).getJSONObject("data").getJSONArray("items")
            return (0 until items.length()).map { SongItem.fromJson(items.getJSONObject(it)) }
        }
    }

    /**
     * idleFor moves the main looper's clock forward by ms and runs everything that becomes due;
     * with 0 it runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun action(name: String, extras: Bundle) {
        // Calls mCallback directly, bypassing the controller; name is appended to the service's
        // custom action prefix.
        controls.onCustomAction("com.zalvono.dsaudio.mediabrowserservice.action.$name", extras)
        idle()
    }

    /**
     * The temp queue is filled first because the action reads it; position indexes into indices,
     * so enqueue("play_now", 0, 0, 1, 2, position = 1) queues songs 0, 1, 2 and starts at song 1.
     */
    private fun enqueue(name: String, playbackAction: Int, vararg indices: Int, position: Int = 0) {
        queue.setTempQueue(indices.map { songs[it] })
        action(name, Bundle().apply { putInt("position", position); putInt("playbackAction", playbackAction) })
    }

    /**
     * Null when the queue has no current song.
     */
    private fun playing() = queue.songItem?.id

    /**
     * Assumes the service's playback is a StreamingMediaPlayer; the state is compared against
     * PlaybackStateCompat constants.
     */
    private fun state() = (service.playback as StreamingMediaPlayer).state

    /**
     * Song ids in queue order, so duplicates show up as repeated entries.
     */
    private fun queueIds() = (0 until queue.queueSize).map { queue.getSongItem(it).id }

    @Test
    fun playPauseNextPreviousSeekShuffleRepeatAndOnToTheEnd() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            enqueue("play_now", 0, 0, 1, 2, position = 1)
            assertEquals(songs[1].id, playing())
            assertEquals(PlaybackStateCompat.STATE_PLAYING, state())

            transport.pause()
            idle()
            assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
            // Seeking while paused and then playing with idle(0) leaves the clock unmoved, so the
            // position reads exactly 400.
            transport.seekTo(400)
            transport.play()
            idle()
            assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
            assertEquals(400, (service.playback as StreamingMediaPlayer).currentPosition)

            // From index 1 this goes to index 0, and the following next returns to index 1.
            transport.skipToPrevious()
            idle()
            assertEquals(songs[0].id, playing())
            transport.skipToNext()
            idle()
            assertEquals(songs[1].id, playing())
            // repeat one plays the song again at its end
            transport.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE)
            // 1100 ms exceeds the 1000 ms duration, so the song completes exactly once and
            // restarts.
            idle(1100)
            assertEquals(songs[1].id, playing())
            // each song of 1 s ends and the next follows; after the last one playback stops
            transport.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE)
            // Song 1 completes and index 2 follows; the next 1100 ms finishes the last song, and
            // with no repeat the state becomes STOPPED.
            idle(1100)
            assertEquals(songs[2].id, playing())
            idle(1100)
            assertEquals(PlaybackStateCompat.STATE_STOPPED, state())
            transport.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_ALL)
            idle()
            // The session's SHUFFLE_MODE_ALL is stored in the queue as Common.ShuffleMode.AUTO.
            assertEquals(Common.ShuffleMode.AUTO, queue.shuffleMode)
        }
    }

    @Test
    fun queueCommandsChangeTheSessionQueue() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            val ids = songs.map { it.id }
            // add_only with code 2 puts song 0 in the queue without starting playback, so the
            // state stays NONE.
            enqueue("add_only", 2, 0)
            assertEquals(listOf(ids[0]), queueIds())
            assertEquals(PlaybackStateCompat.STATE_NONE, state())
            // by situation: nothing plays, so the songs are added and played
            enqueue("by_situation", 4, 1, 2)
            assertEquals(listOf(ids[0], ids[1], ids[2]), queueIds())
            assertEquals(ids[1], playing())
            // add_next inserts after the playing entry: [0, 1, 2] becomes [0, 1, 0, 2].
            enqueue("add_next", 1, 0)
            assertEquals(listOf(ids[0], ids[1], ids[0], ids[2]), queueIds())
            // while playing, by situation only adds
            enqueue("by_situation", 4, 2)
            assertEquals(5, queueIds().size)
            assertEquals(ids[1], playing())

            // The values act as queue positions: removing 0 and 4 from [0, 1, 0, 2, 2] leaves [1,
            // 0, 2], and the playing song 1 moves from index 1 to 0.
            action("remove_byid", Bundle().apply { putIntArray("ids", intArrayOf(0, 4)) })
            assertEquals(listOf(ids[1], ids[0], ids[2]), queueIds())
            assertEquals(0, queue.playIndex)
            // The new order takes old positions 2, 0, 1 within the first 3 entries: [1, 0, 2]
            // becomes [2, 1, 0], so the playing song 1 moves to index 1.
            action("reorder", Bundle().apply { putInt("start", 0); putInt("limit", 3); putIntegerArrayList("ids", arrayListOf(2, 0, 1)) })
            assertEquals(listOf(ids[2], ids[1], ids[0]), queueIds())
            assertEquals(1, queue.playIndex)

            // add_play appends song 2 at index 3 and plays it.
            enqueue("add_play", 3, 2)
            assertEquals(ids[2], playing())
            assertEquals(3, queue.playIndex)
            // Removing the playing entry at position 3 stops playback.
            action("remove_byid", Bundle().apply { putIntArray("ids", intArrayOf(3)) })
            assertEquals(PlaybackStateCompat.STATE_STOPPED, state())
        }
    }

    @Test
    fun theQueueIsKeptAcrossARestart() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            enqueue("play_now", 0, 0, 1, 2, position = 2)
            val ids = queueIds()
            // Destroying the service starts the queue write; the loop below polls every 20 ms for
            // up to 10 s until as many rows as queued entries are saved.
            controller.destroy()
            idle()
            // the queue is written in the background
            val db = DatabaseAccesser.getInstance()
            val deadline = System.currentTimeMillis() + 10000
            while (db.loadQueue().size < ids.size && System.currentTimeMillis() < deadline) Thread.sleep(20)
            db.close()
            // a new process: an empty queue until the service loads the saved one
            queue.playNow(emptyList(), 0)
            createService()
            assertEquals(ids, queueIds())
            // The play index saved with the list comes back too: the queue started at position 2.
            assertEquals(2, queue.playIndex)
        }
    }

    @Test
    fun focusLossAndNoisyOutputPause() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            enqueue("play_now", 0, 0, 1)
            // The listener the service registered when play_now requested audio focus, called
            // directly to simulate focus changes.
            val focus = shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
            // a short loss pauses, its end plays again
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
            idle()
            assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
            idle()
            assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
            // headphones pulled out
            app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            idle()
            assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
            // a lasting loss pauses and does not play again
            controls.onPlay()
            idle()
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
            // Unlike the transient case, a gain after a lasting loss leaves playback paused.
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
            idle()
            assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
        }
    }

    @Test
    fun theNotificationAndTheMediaButtonsReachTheSession() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            enqueue("play_now", 0, 0, 1)
            // The notification posted under NOTIFICATION_ID while song 0 plays.
            val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(MediaNotificationManager.NOTIFICATION_ID)
            assertEquals(songs[0].title, notification.extras.getString(Notification.EXTRA_TITLE))
            // its pause action is a media button, which the receiver hands to the service
            notification.actions[1].actionIntent.send()
            idle()
            startWithSentIntent()
            assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
            // the headset's or widget's buttons
            for ((action, expected) in listOf("PLAY" to PlaybackStateCompat.STATE_PLAYING, "NEXT" to PlaybackStateCompat.STATE_PLAYING)) {
                MediaButtonReceiver().onReceive(app, Intent("com.zalvono.DSaudio.ACTION_$action"))
                startWithSentIntent()
                assertEquals(expected, state())
            }
            assertEquals(songs[1].id, playing())
        }
    }

    /** A car host (another uid holding media control) gets a root and connects; a package not of the calling uid does not. */
    private fun carBrowser(): MediaBrowserCompat {
        // The package is installed with MEDIA_CONTENT_CONTROL granted and registered as that uid's
        // only package, which is what lets onGetRoot accept the pair.
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = "com.example.car"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.car"; uid = 54321 }
            requestedPermissions = arrayOf(Manifest.permission.MEDIA_CONTENT_CONTROL)
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        })
        packages.setPackagesForUid(54321, "com.example.car")
        assertEquals(AbstractMediaBrowserService.MEDIA_ID_ROOT, service.onGetRoot("com.example.car", 54321, null)?.rootId)
        assertNull(service.onGetRoot("org.example.other", 54321, null))
        // Binding to the service component returns this instance's browser binder, so connect()
        // reaches the service under test.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val browser = MediaBrowserCompat(app, ComponentName(app, PlaybackService::class.java), object : MediaBrowserCompat.ConnectionCallback() {}, null)
        browser.connect()
        idle()
        return browser
    }

    /** The children of id, once the browser has count of them. */
    private fun MediaBrowserCompat.open(id: String, count: Int): List<MediaBrowserCompat.MediaItem> {
        // Set by the subscription callback on each delivery; await repeats until the latest list
        // has count items, so an earlier shorter list does not end the wait.
        var listed: List<MediaBrowserCompat.MediaItem>? = null
        subscribe(id, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
                listed = children
            }
        })
        PlayerAreaSession.await { listed?.size == count }
        return listed!!
    }

    private fun titles(items: List<MediaBrowserCompat.MediaItem>) = items.map { it.description.title.toString() }

    @Test
    fun androidAutoOfflineBrowsesTheSongsOnThisDeviceAndPlaysOne() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            // Logging out makes the browser work from what is kept on this device.
            app.connectionManager.logout()
            // the tree lists the songs kept on this device; one chosen plays
            app.contentResolver.insert(AudioProvider.SONGS_URI, songs[2].contentValues.apply { put("cache_path", "/cache/3"); put("download_type", 1) })
            val browser = carBrowser()
            val listed = browser.open(browser.root, 1)
            assertEquals(listOf(songs[2].title), titles(listed))
            // Goes through a controller built from the browser's session token, as a car host
            // would.
            MediaControllerCompat(app, browser.sessionToken).transportControls.playFromMediaId(listed[0].mediaId, null)
            PlayerAreaSession.await { playing() == songs[2].id }
            assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
        }
    }

    @Test
    fun androidAutoLogsInWithTheSavedLoginBrowsesTheNasAndPlaysASongOfAnAlbum() {
        // a file without tags beside the fixture's songs
        File(tmp.root, "music").mkdirs()
        // 64 bytes without tags, so the server lists one more artist and album beyond the
        // fixture's two of each.
        File(tmp.root, "music/Untagged.mp3").writeBytes(ByteArray(64))
        NasFixture.start(tmp.root).use { nas ->
            HostProviders.start()
            // Keeping the login saves it, so after the logout below the browser can log in again
            // by itself.
            AudioPreference.setkeepLogin(true)
            start(nas)
            app.connectionManager.logout()
            val browser = carBrowser()
            // The online root has four children, whose titles are checked next.
            val root = browser.open(browser.root, 4)
            assertEquals(listOf("Artists", "Albums", "Playlist", "Songs"), titles(root))
            // the untagged artist and album are named as the main screen names them, and list their song
            val artists = browser.open(root[0].mediaId!!, 3)
            assertEquals(listOf("Artist A", "Artist B", "Unknown Artist"), titles(artists).sorted())
            assertEquals(listOf("Untagged"), titles(browser.open(artists.single { it.description.title == "Unknown Artist" }.mediaId!!, 1)))
            val albums = browser.open(root[1].mediaId!!, 3)
            assertEquals(listOf("Album One", "Album Two", "Unknown Album"), titles(albums).sorted())
            assertEquals(listOf("Untagged"), titles(browser.open(albums.single { it.description.title == "Unknown Album" }.mediaId!!, 1)))
            val album = browser.open(albums.single { it.description.title == "Album One" }.mediaId!!, 2)
            assertEquals(listOf(songs[0].title, songs[1].title), titles(album))
            // as a click in the album's list: the album plays from the song
            MediaControllerCompat(app, browser.sessionToken).transportControls.playFromMediaId(album[1].mediaId, null)
            PlayerAreaSession.await { playing() == songs[1].id }
            assertEquals(listOf(songs[0].id, songs[1].id), queueIds())
            assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
        }
    }

    @Test
    fun theWidgetShowsTheSongAndItsButtonsAct() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            val widgets = shadowOf(AppWidgetManager.getInstance(app))
            // Places an AudioWidget with the 1x layout so its views can be read and clicked.
            val id = widgets.createWidget(AudioWidget::class.java, R.layout.widget_1x)
            enqueue("play_now", 0, 0, 1)
            val title = { widgets.getViewFor(id).findViewById<TextView>(R.id.widget_title).text.toString() }
            // The title view shows the artist and the song title joined by " - ".
            assertEquals("Artist A - ${songs[0].title}", title())
            // The click sends the widget's intent; startWithSentIntent delivers the recorded
            // service start.
            widgets.getViewFor(id).findViewById<View>(R.id.widget_next).performClick()
            idle()
            startWithSentIntent()
            assertEquals(songs[1].id, playing())
            assertEquals("Artist A - ${songs[1].title}", title())
            // While playing, the play button pauses.
            widgets.getViewFor(id).findViewById<View>(R.id.widget_play).performClick()
            idle()
            startWithSentIntent()
            assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
        }
    }
}
