// Stand-in (test host): a Cast device and its connection, which can't be had here. StandInCastRoute is a
// receiver found on the network, as a media route of the app's Cast category; StandInCastClient is the
// connection Play services would give, keeping each message the app sends the receiver.
package com.zalvono.dsaudio.mediasession.service

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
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
import org.json.JSONObject

/** Stands in for a Cast receiver found on the network (none can appear under Robolectric): a route of the app's cast category carrying its CastDevice. */
class StandInCastRoute(context: Context) : MediaRouteProvider(context) {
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
class StandInCastClient : GoogleApiClient() {
    val messages = mutableListOf<JSONObject>()
    /**
     * Unlike a connected client, this never runs the call, so its pending result never completes;
     * only the first String field starting with "{" is kept, parsed as JSON.
     */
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
