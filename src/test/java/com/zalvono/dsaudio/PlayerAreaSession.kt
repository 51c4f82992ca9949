package com.zalvono.dsaudio

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.media.MediaBrowserServiceCompat
import android.os.Looper
import com.zalvono.dsaudio.datasource.RequestStatus
import com.zalvono.dsaudio.item.SongItem
import com.zalvono.dsaudio.mediasession.service.AbstractMediaBrowserService
import com.zalvono.dsaudio.mediasession.service.PlaybackService
import com.zalvono.dsaudio.model.data.PlayingQueueManager
import com.zalvono.dsaudio.net.AudioStationAPI
import com.zalvono.dsaudio.ui.login.LoginViewModel
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil
import com.zalvono.nas.NasFixture
import com.zalvono.sylib.history.ShareHistoryManager
import android.support.v4.media.session.MediaSessionCompat
import android.media.session.MediaController
import android.media.session.MediaSession
import android.view.KeyEvent
import android.view.View
import com.zalvono.dsaudio.fragment.PlayerFragment
import com.zalvono.dsaudio.playing.PlayerControlHelper
import android.os.Process
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Player and playlist tests: a session logged in to the NAS stand-in by LoginViewModel over the App's own graph. */
object PlayerAreaSession {
    fun login(nas: NasFixture) {
        // Runs first so library code has the application context before the login.
        HostProviders.start()
        val app = RuntimeEnvironment.getApplication() as App
        val viewModel = LoginViewModel(app.connectionManager, FirebaseAnalyticsUtil(app),
            ShareHistoryManager.getInstance(app, "AudioStation"))
        // Status changes arrive from other threads. The queue lets the test wait for them in
        // order.
        val status = LinkedBlockingQueue<RequestStatus>()
        viewModel.isBusyObservable.subscribe { status.add(it) }
        viewModel.login("127.0.0.1:${nas.nas.port()}", NasFixture.ACCOUNT, NasFixture.PASSWORD, false)
        // First busy, then complete. Each poll waits up to 10 s and gives null on timeout, which
        // fails the assert or the !!.
        assertEquals(RequestStatus.busy, status.poll(10, TimeUnit.SECONDS))
        assertEquals(RequestStatus.STAT_COMPLETE, status.poll(10, TimeUnit.SECONDS)!!.stat)
    }

    /** The data of a call to the NAS through the app's client. */
    fun call(api: String, method: String, params: Map<String, String>): JSONObject {
        val reply = ConnectionManager.post(api, method, params, null)
        // A reply without a data object fails the test, with the raw reply as its message.
        return JSONObject(reply).optJSONObject("data") ?: throw AssertionError(reply)
    }

    fun songs(keyword: String): List<SongItem> {
        val items = call(AudioStationAPI.SYNO_AUDIOSTATION_SONG, "list", mapOf("keyword" to keyword)).getJSONArray("items")
        return (0 until items.length()).map { SongItem.fromJson(items.getJSONObject(it)) }
    }

    /** Creates the playback service; the host's part: a media browser that binds to it gets its binder. */
    fun startService(): PlaybackService {
        // Every source reports a duration of 1000 ms and no preparation delay, so playback can
        // start.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Robolectric does not bind services by itself; bind registers this service's binder.
        return bind(Robolectric.buildService(PlaybackService::class.java).create().get())
    }

    /**
     * The host's part of bindService for a created media browser service (of any output): a media browser bound to it
     * gets its binder (any other bind the last one's), and its session's controllers are routed.
     */
    fun <T : AbstractMediaBrowserService> bind(service: T): T {
        val app = RuntimeEnvironment.getApplication()
        val name = ComponentName(app, service.javaClass)
        // The binder for the media browser action, the one a media browser binds with.
        val binder = service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder)
        // Registered by component and by intent with the action, so both forms of bindService get
        // this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(name), name, binder)
        // mSession is private to the base service, hence the reflection.
        routeControllers(AbstractMediaBrowserService::class.java.getDeclaredField("mSession").apply { isAccessible = true }
            .get(service) as MediaSessionCompat)
        return service
    }

    /**
     * The host's part of the system's media session service: Robolectric's session token carries a binder that
     * drops every command, so a controller's transport controls, custom actions and media buttons are handed here to
     * the session's own callback stub (play -> onPlay(package, pid, uid), sendCustomAction -> onCustomAction(...),
     * setVolumeTo -> onSetVolumeTo(package, pid, uid, value), which sets the volume provider's),
     * which posts them to the session's callback on the main looper (idle it after a command). Controllers made
     * before (the session's own, which takes the service's media buttons) get the same binder.
     */
    fun routeControllers(compat: MediaSessionCompat) {
        // The framework session under the compat one. Its token and controllers are patched below.
        val session = compat.mediaSession as MediaSession
        // mCbStub is the session's ISessionCallback stub, where commands from controllers are
        // delivered.
        val stub = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }.get(session)
        val binder = MediaSession.Token::class.java.getDeclaredField("mBinder").apply { isAccessible = true }
        val original = binder.get(session.sessionToken)
        // All ISessionCallback methods, matched below by name and parameter count.
        val callbacks = Class.forName("android.media.session.ISessionCallback").methods
        // Each command name is mapped to its callback: skipToQueueItem becomes onSkipToTrack, and
        // the others drop "send" and gain "on". e.g. sendCustomAction becomes onCustomAction, play
        // becomes onPlay.
        val host = Proxy.newProxyInstance(binder.type.classLoader, arrayOf(binder.type)) { _, method, args ->
            val name = when (method.name) {
                "skipToQueueItem" -> "onSkipToTrack"
                else -> "on" + method.name.removePrefix("send").replaceFirstChar { it.uppercase() }
            }
            // A media button arrives as a KeyEvent in args[1], but the callback takes an intent
            // plus 0 and null. setVolumeTo keeps only the value in args[2]. The others drop
            // args[0], which is passed separately first.
            val rest = if (name == "onMediaButton") arrayOf(Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, args[1] as KeyEvent), 0, null)
                else if (name == "onSetVolumeTo") arrayOf(args[2]) else args?.copyOfRange(1, args.size) ?: emptyArray()
            // The callback takes package, pid and uid ahead of the rest, hence rest.size + 3.
            val target = callbacks.find { it.name == name && it.parameterCount == rest.size + 3 }
            // Commands with no matching callback go to the original binder. A handled media button
            // returns true; others return null.
            if (target == null) method.invoke(original, *(args ?: emptyArray()))
            else target.invoke(stub, args[0], Process.myPid(), Process.myUid(), *rest).let { if (name == "onMediaButton") true else null }
        }
        // Controllers built from the token from now on get the proxy.
        binder.set(session.sessionToken, host)
        // Controllers made earlier keep their own binder, so both existing ones are switched by
        // hand.
        val controller = MediaController::class.java.getDeclaredField("mSessionBinder").apply { isAccessible = true }
        controller.set(compat.controller.mediaController, host)
        controller.set(session.controller, host)
    }

    data class Player(val service: PlaybackService, val main: MainActivity, val songs: List<SongItem>) {
        /** Opens the player screen from the main screen's mini player; its view. */
        fun open(): View {
            // The click opens the player fragment. Idling lets the transaction run.
            main.findViewById<View>(R.id.PlayingControlPanel_LayoutInfo).performClick()
            idle()
            // Fails with a cast error when the player fragment is not shown.
            return (main.supportFragmentManager.findFragmentByTag(PlayerControlHelper.PLAYER_TAG) as PlayerFragment).requireView()
        }
    }

    /** Logs in, starts the service and the main screen, and plays the songs found by keyword from position. */
    fun playOnMainScreen(nas: NasFixture, keyword: String, position: Int): Player {
        login(nas)
        val service = startService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val songs = songs(keyword)
        play(service, main.playingQueueManager, songs, position)
        return Player(service, main, songs)
    }

    /** Plays the songs from position, as MediaBrowserHelper asks the service. */
    fun play(service: PlaybackService, queue: PlayingQueueManager, songs: List<SongItem>, position: Int) {
        // The service's private session callback, called directly rather than through a
        // controller.
        val callback = AbstractMediaBrowserService::class.java.getDeclaredField("mCallback")
            .apply { isAccessible = true }.get(service) as MediaSessionCompat.Callback
        // The queue is set before the play_now action, which starts it at position.
        queue.setTempQueue(songs)
        callback.onCustomAction("com.zalvono.dsaudio.mediabrowserservice.action.play_now",
            Bundle().apply { putInt("position", position); putInt("playbackAction", 0) })
        idle()
    }

    /**
     * With 0 only work already due runs. A positive ms also advances the clock.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Idles the main looper until the condition holds (work on other threads posts back to it), at most 10 s. */
    fun await(condition: () -> Boolean) {
        // Gives up after 10 s without failing, so the caller's assert reports the timeout.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
    }
}
