/*
 * Sends playback commands to a Cast receiver over a custom message channel and passes the
 * receiver's replies to a callback. Each public command builds a small JSON payload and calls
 * sendJsonMessage. That method wraps the payload in a versioned envelope and gives the text to
 * sendMessage, which delivers it on the namespace from getNamespace. Incoming text reaches
 * onMessageReceived, where it is parsed, logged with status messages thinned out, and forwarded to
 * the OnReceiveMessage callback.
 */
package com.zalvono.dsaudio.chromecast;

import android.os.Build;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.util.AudioPreference;
import com.zalvono.dsaudio.util.SynoLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioMessageStream implements Cast.MessageReceivedCallback {
    private static final String LOG = AudioMessageStream.class.getSimpleName();

    // json key
    private static final String KEY_VERSION = "version";
    private static final String KEY_COMMAND = "command";
    private static final String KEY_DATA = "data";
    private static final String KEY_PLAYING_INDEX = "playing_index";
    private static final String KEY_GEN_PLAY_ORDER = "gen_play_order";
    private static final String KEY_MODE = "mode";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_POSITION = "position";
    private static final String KEY_IDENTIFDY = "identify";

    // json commands
    private static final String KEY_PLAY = "play";
    private static final String KEY_PAUSE = "pause";
    private static final String KEY_RESUME = "resume";
    private static final String KEY_NEXT = "next";
    private static final String KEY_PREV = "prev";
    private static final String KEY_STOP = "stop";
    private static final String KEY_REPLAY_CURRENT = "replayCurrent";
    private static final String KEY_SEEK = "seek";
    private static final String KEY_SETREPEAT = "set_repeat";
    private static final String KEY_SETSHUFFLE = "set_shuffle";
    private static final String KEY_UPDATE_PLAYLIST = "update_playlist";

    /**
     * May be null; sendMessage then returns without sending, and nothing reports the drop.
     */
    private GoogleApiClient mApiClient;
    private OnReceiveMessage mCallback;

    public AudioMessageStream(GoogleApiClient apiClient, final OnReceiveMessage callback) {
        mApiClient = apiClient;
        mCallback = callback;
    }

    public interface OnReceiveMessage {
        void onReceiveMessage(JSONObject data);
    }

    public String getNamespace() {
        return "urn:x-cast:com.zalvono.dsaudio";
    }

    /**
     * The auth key is added only when auth is true, and max_update_songs is always sent as 50. A
     * JSONException while building the payload is logged and nothing is sent.
     */
    public final void identify(boolean auth) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("platform", "android");
            obj.put("platform_version", Build.VERSION.RELEASE);
            obj.put("app_version", Common.getVersionCode());
            obj.put("client_id", AudioPreference.getClientId());
            if (auth) {
                obj.put("auth_key", AudioPreference.getSeed());
            }
            obj.put("max_update_songs", 50);

            sendJsonMessage(KEY_IDENTIFDY, obj);
        } catch (JSONException e) {
            SynoLog.e(LOG, "Cannot create object to identify", e);
        }
    }

    /**
     * Sends the same play command as play(int) but adds gen_play_order set to true; for example,
     * position 3 sends data {"playing_index":3,"gen_play_order":true}.
     */
    public final void setQueuePosition(final int position) {
        SynoLog.d(LOG, "setQueuePosition : " + position);
        try {
            JSONObject obj = new JSONObject();
            obj.put(KEY_PLAYING_INDEX, position);
            obj.put(KEY_GEN_PLAY_ORDER, true);

            sendJsonMessage(KEY_PLAY, obj);
        } catch (JSONException e) {
            SynoLog.e(LOG, "Cannot create object to setQueuePosition : " + position, e);
        }
    }

    public final void play(final int position) {
        SynoLog.d(LOG, "play : " + position);
        try {
            JSONObject obj = new JSONObject();
            obj.put(KEY_PLAYING_INDEX, position);

            sendJsonMessage(KEY_PLAY, obj);
        } catch (JSONException e) {
            SynoLog.e(LOG, "Cannot create object to play : " + position, e);
        }
    }

    /**
     * Commands with no arguments send an empty data object rather than leaving it out, so the
     * envelope still carries a data key.
     */
    public final void pause() {
        SynoLog.d(LOG, "pause");
        sendJsonMessage(KEY_PAUSE, new JSONObject());
    }

    public final void resume() {
        SynoLog.d(LOG, "resume");
        sendJsonMessage(KEY_RESUME, new JSONObject());
    }

    public final void stop() {
        SynoLog.d(LOG, "stop");
        sendJsonMessage(KEY_STOP, new JSONObject());
    }

    public final void next() {
        SynoLog.d(LOG, "next");
        sendJsonMessage(KEY_NEXT, new JSONObject());
    }

    public final void prev() {
        SynoLog.d(LOG, "prev");
        sendJsonMessage(KEY_PREV, new JSONObject());
    }

    public final void replayCurrent() {
        SynoLog.d(LOG, "replayCurrent");
        sendJsonMessage(KEY_REPLAY_CURRENT, new JSONObject());
    }

    public final void seek(final int position) {
        SynoLog.d(LOG, "seek : " + position);
        try {
            JSONObject obj = new JSONObject();
            obj.put(KEY_POSITION, position);

            sendJsonMessage(KEY_SEEK, obj);
        } catch (JSONException e) {
            SynoLog.e(LOG, "Cannot create object to seek : " + position, e);
        }
    }

    /**
     * repeat must not be null: the log line reads its name before the try, so a null throws to the
     * caller instead of being logged. The mode is sent as the enum's cast string, not its name.
     */
    public final void setRepeat(final Common.RepeatMode repeat) {
        SynoLog.d(LOG, "setRepeat : " + repeat.name());
        try {
            JSONObject obj = new JSONObject();
            obj.put(KEY_MODE, repeat.getCastString());

            sendJsonMessage(KEY_SETREPEAT, obj);
        } catch (JSONException e) {
            SynoLog.e(LOG, "Cannot create object to set repeat : " + repeat.name(), e);
        }
    }

    public final void setShuffle(final boolean isShuffling) {
        SynoLog.d(LOG, "setShuffle : " + isShuffling);
        try {
            JSONObject obj = new JSONObject();
            obj.put(KEY_ENABLED, isShuffling);

            sendJsonMessage(KEY_SETSHUFFLE, obj);
        } catch (JSONException e) {
            SynoLog.e(LOG, "Cannot create object to set shuffle : " + isShuffling, e);
        }
    }

    public final void updatePlaylist(final JSONObject data) {
        sendJsonMessage(KEY_UPDATE_PLAYLIST, data);
    }

    /**
     * Wraps data as {"version":"1","command":command,"data":data}; for example, pause() produces
     * {"version":"1","command":"pause","data":{}}. The info log runs after sendMessage returns, so
     * it is written even when the client is null and nothing was sent.
     */
    private void sendJsonMessage(final String command, final JSONObject data) {
        try {
            JSONObject message = new JSONObject();
            message.put(KEY_VERSION, "1");
            message.put(KEY_COMMAND, command);
            message.put(KEY_DATA, data);

            sendMessage(message.toString());
            // Messages carrying the auth key are logged by command only
            boolean hasAuthKey = data != null && data.has("auth_key");
            SynoLog.i(LOG, "sendJsonMessage: " + (hasAuthKey ? command : message.toString()));
        } catch (IllegalStateException e) {
            SynoLog.e(LOG, "Message Stream is not attached", e);
        } catch (Exception e) {
            SynoLog.e(LOG, "Unable to send a message", e);
        }
    }

    /**
     * The send is asynchronous, and a failed delivery is reported only through the result
     * callback, which logs the failure and does not retry. Exceptions thrown while starting the
     * send are caught and logged here, so they do not reach the caller.
     */
    private void sendMessage(final String message) {
        if (mApiClient != null) {
            try {
                Cast.CastApi.sendMessage(mApiClient, getNamespace(), message)
                        .setResultCallback(
                                new ResultCallback<Status>() {
                                    @Override
                                    public void onResult(Status result) {
                                        if (!result.isSuccess()) {
                                            // The quoted key is matched in the raw message text; a
                                            // message containing it is logged as the identify
                                            // command name instead of its body.
                                            boolean hasAuthKey = message.contains("\"auth_key\"");
                                            SynoLog.e(LOG, "failed to send message "
                                                    + (hasAuthKey ? KEY_IDENTIFDY : message));
                                        }
                                    }
                                });
            } catch (Exception e) {
                SynoLog.e(LOG, "Exception while sending message", e);
            }
        }
    }

    /**
     * The counter is shared by all received messages, status or not; the modulo in
     * onMessageReceived keeps it between 0 and 49.
     */
    private static final int LOG_SKIP = 50;
    private int receive_count = 0;

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        // Starts as an empty object, so text that fails to parse still reaches the callback as an
        // object with no keys instead of null.
        JSONObject object = new JSONObject();
        try {
            object = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // To reduce logging
        receive_count %= LOG_SKIP;
        // Reducing the counter before the check keeps it from growing without bound. A status
        // message is logged only when it arrives at a count of 0, so in a steady stream of status
        // messages the 1st, 51st, 101st and so on are logged. Any message whose type is not status
        // is always logged.
        if (receive_count == 0 || !"status".equals(object.opt("type"))) {
            SynoLog.d(LOG, "onMessageReceived: " + object.toString());
        }
        receive_count++;

        if (mCallback != null) {
            mCallback.onReceiveMessage(object);
        }
    }
}
