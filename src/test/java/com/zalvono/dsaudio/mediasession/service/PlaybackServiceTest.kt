package com.zalvono.dsaudio.mediasession.service

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.media.session.MediaSession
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
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The playback service as the app starts it (App from the manifest, its Dagger graph), logged in to the
 * NAS stand-in by LoginViewModel over the graph's ConnectionManager. The commands go to the session's
 * callback (Robolectric's framework media controller does not pass them on), the state is read from the
 * service's player and queue.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var songs: List<SongItem>
    private lateinit var service: PlaybackService
    private lateinit var controller: ServiceController<PlaybackService>
    private val queue get() = service.playingQueueManager
    private val controls get() = service.mCallback

    private fun start(nas: NasFixture) {
        HostProviders.start()
        val viewModel = LoginViewModel(app.connectionManager, FirebaseAnalyticsUtil(app), ShareHistoryManager.getInstance(app, "AudioStation"))
        val status = LinkedBlockingQueue<RequestStatus>()
        viewModel.isBusyObservable.subscribe { status.add(it) }
        viewModel.login("127.0.0.1:${nas.nas.port()}", NasFixture.ACCOUNT, NasFixture.PASSWORD, false)
        assertEquals(RequestStatus.busy, status.poll(10, TimeUnit.SECONDS))
        assertEquals(RequestStatus.STAT_COMPLETE, status.poll(10, TimeUnit.SECONDS)!!.stat)

        songs = listSongs(nas)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        createService()
    }

    private fun createService() {
        controller = Robolectric.buildService(PlaybackService::class.java).create()
        service = controller.get()
    }

    private fun listSongs(nas: NasFixture): List<SongItem> {
        val request = Request.Builder().url(nas.baseUrl() + "entry.cgi?api=SYNO.AudioStation.Song&version=1&method=list&_sid="
                + com.zalvono.dsaudio.Common.getSID()).build()
        OkHttpClient().newCall(request).execute().use { r ->
            val items = JSONObject(r.body!!.string()).getJSONObject("data").getJSONArray("items")
            return (0 until items.length()).map { SongItem.fromJson(items.getJSONObject(it)) }
        }
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun action(name: String, extras: Bundle) {
        controls.onCustomAction("com.zalvono.dsaudio.mediabrowserservice.action.$name", extras)
        idle()
    }

    private fun enqueue(name: String, playbackAction: Int, vararg indices: Int, position: Int = 0) {
        queue.setTempQueue(indices.map { songs[it] })
        action(name, Bundle().apply { putInt("position", position); putInt("playbackAction", playbackAction) })
    }

    private fun playing() = queue.songItem?.id

    private fun state() = (service.playback as StreamingMediaPlayer).state

    private fun queueIds() = (0 until queue.queueSize).map { queue.getSongItem(it).id }

    @Test
    fun playPauseNextPreviousAndOnToTheEnd() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            // a browser root only for allowed callers: this app, not an unknown package
            assertEquals(AbstractMediaBrowserService.MEDIA_ID_ROOT, service.onGetRoot(app.packageName, Process.myUid(), null)?.rootId)
            assertNull(service.onGetRoot("org.example.other", 54321, null))
            enqueue("play_now", 0, 0, 1, 2, position = 1)
            assertEquals(songs[1].id, playing())
            assertEquals(PlaybackStateCompat.STATE_PLAYING, state())

            controls.onPause()
            idle()
            assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
            controls.onPlay()
            idle()
            assertEquals(PlaybackStateCompat.STATE_PLAYING, state())

            controls.onSkipToPrevious()
            idle()
            assertEquals(songs[0].id, playing())
            controls.onSkipToNext()
            idle()
            assertEquals(songs[1].id, playing())
            // each song of 1 s ends and the next follows; after the last one playback stops
            idle(1100)
            assertEquals(songs[2].id, playing())
            idle(1100)
            assertEquals(PlaybackStateCompat.STATE_STOPPED, state())
        }
    }

    @Test
    fun queueCommandsChangeTheSessionQueue() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            val ids = songs.map { it.id }
            enqueue("add_only", 2, 0)
            assertEquals(listOf(ids[0]), queueIds())
            assertEquals(PlaybackStateCompat.STATE_NONE, state())
            // by situation: nothing plays, so the songs are added and played
            enqueue("by_situation", 4, 1, 2)
            assertEquals(listOf(ids[0], ids[1], ids[2]), queueIds())
            assertEquals(ids[1], playing())
            enqueue("add_next", 1, 0)
            assertEquals(listOf(ids[0], ids[1], ids[0], ids[2]), queueIds())
            // while playing, by situation only adds
            enqueue("by_situation", 4, 2)
            assertEquals(5, queueIds().size)
            assertEquals(ids[1], playing())

            action("remove_byid", Bundle().apply { putIntArray("ids", intArrayOf(0, 4)) })
            assertEquals(listOf(ids[1], ids[0], ids[2]), queueIds())
            assertEquals(0, queue.playIndex)
            action("reorder", Bundle().apply { putInt("start", 0); putInt("limit", 3); putIntegerArrayList("ids", arrayListOf(2, 0, 1)) })
            assertEquals(listOf(ids[2], ids[1], ids[0]), queueIds())
            assertEquals(1, queue.playIndex)

            enqueue("add_play", 3, 2)
            assertEquals(ids[2], playing())
            assertEquals(3, queue.playIndex)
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
            assertEquals(2, queue.playIndex)
        }
    }

    @Test
    fun focusLossAndNoisyOutputPause() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            enqueue("play_now", 0, 0, 1)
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
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
            idle()
            assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
        }
    }

    @Test
    fun mediaButtonsReachTheSession() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            enqueue("play_now", 0, 0, 1)
            // the system hands the service's key event to the session's framework callback, which Robolectric does not
            val system = MediaSessionCompat.Callback::class.java.getDeclaredField("mCallbackFwk")
                .apply { isAccessible = true }.get(controls) as MediaSession.Callback
            for ((action, expected) in listOf("PAUSE" to PlaybackStateCompat.STATE_PAUSED, "PLAY" to PlaybackStateCompat.STATE_PLAYING)) {
                MediaButtonReceiver().onReceive(app, Intent("com.zalvono.DSaudio.ACTION_$action"))
                val started = shadowOf(app).nextStartedService
                controller.withIntent(started).startCommand(0, 1)
                system.onMediaButtonEvent(started)
                idle()
                assertEquals(expected, state())
            }
        }
    }
}
