package com.zalvono.dsaudio.mediasession.service

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.widget.ListView
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.internal.BaseImplementation
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.zalvono.dsaudio.Common
import com.zalvono.dsaudio.chromecast.AudioMessageStream
import org.json.JSONObject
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
 * is Robolectric's; the controls come from a media controller on the service's session.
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
        android.media.MediaRouter(RuntimeEnvironment.getApplication())
    }

    /** Chooses the output at position in PlayerChooserActivity, as the user does. */
    private fun choose(position: Int, count: Int) {
        val chooser = Robolectric.buildActivity(PlayerChooserActivity::class.java).setup().get()
        val list = chooser.findViewById<ListView>(R.id.single_player_chooser)
        PlayerAreaSession.await { list.adapter.count == count }
        list.setItemChecked(position, true)
        chooser.findViewById<android.view.View>(R.id.PlayerChooser_BtnOK).performClick()
    }

    @Test
    fun aNasPlayerTakesThePlayingQueueAndTheControlsAndVolumeActOnIt() {
        NasFixture.start(tmp.root, "--player", "Kitchen").use { nas ->
            PlayerAreaSession.login(nas)
            val local = PlayerAreaSession.startService()
            PlayerAreaSession.play(local, local.playingQueueManager, PlayerAreaSession.songs(""), 1)
            choose(1, 2)
            val remote = Robolectric.buildService(RemoteControllerService::class.java).create().get()
            fun status(key: String, value: Any) = PlayerAreaSession.await { RemotePlayerApi.getStatus().get(key) == value }
                .let { assertEquals(value, RemotePlayerApi.getStatus().get(key)) }
            status("state", "playing")
            status("index", 1)

            PlayerAreaSession.routeControllers(remote.mSession)
            val controller = android.support.v4.media.session.MediaControllerCompat(RuntimeEnvironment.getApplication(), remote.mSession.sessionToken)
            controller.transportControls.pause()
            status("state", "pause")
            controller.transportControls.skipToNext()
            status("index", 2)
            // the volume dialog's setVolumeTo reaches the session's remote volume provider (taken from the service: the
            // host's routing passes no volume call)
            (RemoteControllerService::class.java.getDeclaredField("mVolume").apply { isAccessible = true }.get(remote)
                as androidx.media.VolumeProviderCompat).onSetVolumeTo(40)
            status("volume", 40)
            // the service follows the player's status
            PlayerAreaSession.idle(1000)
            PlayerAreaSession.await { remote.playingQueueManager.playIndex == 2 }
            assertEquals(2, remote.playingQueueManager.playIndex)

            // back to this device: the NAS player stops
            remote.playingStatusManager.setPlayerInfoStreaming()
            status("state", "stopped")
        }
    }

    /** Stands in for a Cast receiver found on the network (none can appear under Robolectric): a route of the app's cast category carrying its CastDevice. */
    private class StandInCastRoute(context: Context) : MediaRouteProvider(context) {
        init {
            val device = Parcel.obtain().run {
                val header = SafeParcelWriter.beginObjectHeader(this)
                SafeParcelWriter.writeString(this, 2, "stand-in-cast", false)
                SafeParcelWriter.finishObjectHeader(this, header)
                setDataPosition(0)
                CastDevice.CREATOR.createFromParcel(this)
            }
            descriptor = MediaRouteProviderDescriptor.Builder().addRoute(MediaRouteDescriptor.Builder("stand-in-cast", "Living Room")
                .addControlFilter(IntentFilter().apply { addCategory(CastMediaControlIntent.categoryForCast(ChromeCastService.CAST_APP_ID)) })
                .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE).setExtras(Bundle().also { device.putInBundle(it) }).build()).build()
        }

        override fun onCreateRouteController(routeId: String) = object : RouteController() {}
    }

    /** Stands in for the Cast connection Play services would give (none here): keeps each message the app sends the receiver. */
    private class StandInCastClient : GoogleApiClient() {
        val messages = mutableListOf<JSONObject>()
        override fun <A : Api.AnyClient, T : BaseImplementation.ApiMethodImpl<out Result, A>> execute(call: T): T {
            call.javaClass.declaredFields.filter { it.type == String::class.java }
                .map { it.isAccessible = true; it.get(call) as String? }.firstOrNull { it?.startsWith("{") == true }
                ?.let { messages.add(JSONObject(it)) }
            return call
        }
        override fun getLooper(): Looper = Looper.getMainLooper()
        override fun isConnected() = true
        override fun isConnecting() = false
        override fun connect() {}
        override fun disconnect() {}
        override fun reconnect() {}
        override fun blockingConnect() = throw UnsupportedOperationException()
        override fun blockingConnect(time: Long, unit: java.util.concurrent.TimeUnit) = throw UnsupportedOperationException()
        override fun getConnectionResult(api: Api<*>) = throw UnsupportedOperationException()
        override fun clearDefaultAccountAndReconnect() = throw UnsupportedOperationException()
        override fun dump(prefix: String, fd: java.io.FileDescriptor, writer: java.io.PrintWriter, args: Array<String>) {}
        override fun registerConnectionCallbacks(callbacks: ConnectionCallbacks) {}
        override fun registerConnectionFailedListener(listener: OnConnectionFailedListener) {}
        override fun unregisterConnectionCallbacks(callbacks: ConnectionCallbacks) {}
        override fun unregisterConnectionFailedListener(listener: OnConnectionFailedListener) {}
        override fun stopAutoManage(activity: androidx.fragment.app.FragmentActivity) {}
        override fun hasConnectedApi(api: Api<*>) = true
        override fun isConnectionCallbacksRegistered(callbacks: ConnectionCallbacks) = false
        override fun isConnectionFailedListenerRegistered(listener: OnConnectionFailedListener) = false
    }

    @Test
    fun aCastRouteRunsTheCastServiceToTheHandOffWithTheSessionInTheSongUrl() {
        NasFixture.start(tmp.root).use { nas ->
            PlayerAreaSession.login(nas)
            val app = RuntimeEnvironment.getApplication()
            PlayerAreaSession.startService()
            val route = StandInCastRoute(app)
            MediaRouter.getInstance(app).addProvider(route)
            PlayerAreaSession.idle()
            choose(1, 2)
            val cast = Robolectric.buildService(ChromeCastService::class.java).create().get()
            fun field(name: String) = ChromeCastService::class.java.getDeclaredField(name).apply { isAccessible = true }
            // the route's device is taken and the Cast client built and handed to Play services, which can't be had here:
            // its connection fails and the service lets the client go
            assertEquals("stand-in-cast", (field("mSelectedDevice").get(cast) as CastDevice).deviceId)
            assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.zalvono.dsaudio.preparechanged" })
            PlayerAreaSession.await { field("mApiClient").get(cast) == null }

            // Play services' part: the connected client and the app's message channel on it
            val receiver = StandInCastClient()
            field("mApiClient").set(cast, receiver)
            field("mMessageStream").set(cast, AudioMessageStream(receiver, null))
            cast.playingQueueManager.setTempQueue(PlayerAreaSession.songs("Third"))
            cast.mCallback.onCustomAction("com.zalvono.dsaudio.mediabrowserservice.action.play_now",
                Bundle().apply { putInt("position", 0); putInt("playbackAction", 0) })
            PlayerAreaSession.await { receiver.messages.isNotEmpty() }
            val song = receiver.messages.single().getJSONObject("data").getJSONArray("songs").getJSONObject(0)
            assertEquals("Third Song", song.getString("title"))
            assertTrue(song.getString("url"), song.getString("url").contains("&_sid=" + Common.getSID()))
            MediaRouter.getInstance(app).removeProvider(route)
        }
    }
}
