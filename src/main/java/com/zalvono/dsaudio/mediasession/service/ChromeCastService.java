/*
 * Connects the app's media session to a Google Cast receiver and keeps the two in step. Selecting
 * a route builds a GoogleApiClient; once it connects, the receiver app is launched, an
 * AudioMessageStream is registered for its namespace, and the stream identifies itself. Messages
 * from the receiver (challenge, status, playlist) update the cached play state, position,
 * duration, buffer, indexes, shuffle/repeat modes, current song JSON and the local queue, then
 * republish metadata and state. Session commands and queue edits go back as stream messages, with
 * playlists sent in chunks of at most 100 songs and capped at 1000. Disconnects, launch or
 * connection failures and onDestroy all run teardown and end the service.
 */
package com.zalvono.dsaudio.mediasession.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.media.MediaBrowserServiceCompat;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.zalvono.dsaudio.AudioFocusManager;
import com.zalvono.dsaudio.CacheManager;
import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.ConnectionManager;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.ServiceOperator;
import com.zalvono.dsaudio.chromecast.AudioMessageStream;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.mediasession.PlayerAdapter;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.dsaudio.util.AudioPreference;
import com.zalvono.dsaudio.util.SynoLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dagger.android.AndroidInjection;

/**
 * Media browser service that plays on a Cast device; it keeps no local player and reports the
 * receiver's state through dummyPlayback and the overridden playback hooks.
 */
@SuppressWarnings("ALL")
public class ChromeCastService extends AbstractChromeCastService {

    private static final String LOG = ChromeCastService.class.getSimpleName();

    /**
     * Application id passed to launchApplication to start the receiver app on the selected device.
     */
    public static final String CAST_APP_ID = "ED01B6D7";

    public static final int MAX_UPDATE_SONGS = 50;
    /**
     * Songs per updatePlaylist message; startSongList and appendSongList split longer lists into
     * chunks of this size, so 250 songs go out as offsets 0, 100 and 200.
     */
    private static final int SONG_LIMIT_EACH_TRANSFER = 100;
    /**
     * Upper bound on the queue held by the receiver: startSongList trims to a window of this many
     * songs and appendSongList only fills up to it.
     */
    public static final int SONG_LIMIT_MAX = 1000;

    /**
     * Values of the message "type" field that onReceiveMessage handles; any other type is ignored.
     */
    private static final String TYPE_PLAYLIST = "playlist";
    private static final String TYPE_STATUS = "status";
    private static final String TYPE_CHALLENGE = "challenge";
    /**
     * Also caps how far getCurrentPosition extrapolates past the last reported position.
     */
    private static final int POLLING_DELAY = 1000; // polling delay 1 second

    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter mMediaRouter;
    private GoogleApiClient mApiClient;
    private AudioMessageStream mMessageStream;
    private CastDevice mSelectedDevice;

    /**
     * Song JSON last reported by the receiver; it starts empty, so getCurrentMedia yields null
     * until a status carries a song. It is also the monitor for the blocks that read or replace
     * it.
     */
    private JSONObject mPlayingSongItem = new JSONObject();
    /**
     * Rating of the current song, -1 until taken from the cache or from a rating change.
     */
    private int mCurrentSongRating = -1;

    /**
     * Taken from the status "stop_index"; appendSongList with tryInsert places new songs directly
     * after this index.
     */
    private int mStopIndex = -1;
    /**
     * Position, duration and buffered amount in whole seconds as reported by the receiver;
     * duration() and getCurrentPosition multiply by 1000.
     */
    private int mPosition = 0;
    private int mDuration = 0;
    private int mBuffer = 0;
    /**
     * Seek target in seconds that still awaits confirmation, or -1 for none. Status handling also
     * sets it to 1 when the receiver reports position 0.
     */
    private long mExpectedSeekPosition = -1;
    /**
     * Set only by onSeekTo; getCurrentPosition adds the time since then, capped at POLLING_DELAY,
     * while playing.
     */
    private long mLastPollingTime = 0;

    /**
     * Set at the start of onDestroy so stopSelfAndNotifyPlayerChanged does nothing while the
     * service is already going down.
     */
    private boolean endSession = false;

    private Common.ShuffleMode mShuffleMode = Common.ShuffleMode.NONE;
    private Common.RepeatMode mRepeatMode = Common.RepeatMode.NONE;
    /**
     * Counters for mode mismatches with the receiver: each status whose mode differs adds one, and
     * above 5 the receiver's mode is adopted and the counter resets to 0. Starting at 5 lets the
     * first mismatch adopt at once; later ones need six more mismatching statuses.
     */
    private int repeatRetryCount = 5;
    private int shuffleRetryCount = 5;

    private static final int CASTSERVICE_STATUS = 21016;

    /**
     * Names match the receiver's status strings because onReceiveMessage maps them with valueOf;
     * initializing and waiting count as preparing.
     */
    private enum PLAY_STATE {
        initializing,
        waiting,
        started,
        playing,
        stopped,
        pause,
        error
    }

    /**
     * Starts as initializing, so the first status message moves it to started before comparing.
     */
    private PLAY_STATE mState = PLAY_STATE.initializing;

    /**
     * Audio focus hooks for a remote player: ducking and restoring volume do nothing here, and
     * "has audio" means playing or paused on the receiver.
     */
    private AudioFocusManager.PlaybackProxy mPlaybackProxy = new FocusPlaybackProxy() {

        @Override
        public boolean isPlaying() {
            return ChromeCastService.this.isPlaying();
        }

        @Override
        public boolean hasAudioToPlay() {
            return ChromeCastService.this.isPlaying() || ChromeCastService.this.isPause();
        }

        @Override
        public boolean isPreparing() {
            return false;
        }

        @Override
        public void toDuckVolume() {
        }

        @Override
        public void toNormalVolume() {
        }

        @Override
        public boolean isRemotePlayer() {
            return true;
        }
    };

    /**
     * Selecting a route reads the CastDevice from the route extras and starts a session;
     * unselecting does nothing.
     */
    private MediaRouter.Callback mMediaRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
            mSelectedDevice = CastDevice.getFromBundle(info.getExtras());
            startSession();
        }
    };

    private CacheManager.OnRatingChangeObserver mOnRatingChangeObserver = new CacheManager.OnRatingChangeObserver() {
        @Override
        public void onRatingChanged(List<SongItem> changedSongs) {
            // The current song is rebuilt from the JSON and matched on both DS id and song id; a
            // match updates both the cached rating and the queue's copy.
            final SongItem thisSong = SongItem.fromCastObject(mPlayingSongItem);
            for (SongItem song : changedSongs) {
                if (song.getDsId().equals(thisSong.getDsId())
                        && song.getID().equals(thisSong.getID())) {
                    mCurrentSongRating = song.getSongRating();
                    playingQueueManager.updateCurrentSongRating(song.getSongRating());
                }
            }
        }
    };

    /**
     * Playback adapter that reports the receiver's song and buffer instead of a local player.
     */
    private PlayerAdapter dummyPlayback = new PlayerAdapter() {
        @Override
        public SongItem getCurrentMedia() {
            // A song JSON without an id, such as the initial empty object, means nothing is
            // playing.
            if (TextUtils.isEmpty(getPlayingSongItem().getID())) {
                return null;
            } else {
                return getPlayingSongItem();
            }
        }

        @Override
        public boolean isPlaying() {
            return ChromeCastService.this.isPlaying();
        }

        @Override
        public long getBufferingPercent() {
            // Integer percent of the duration already buffered, for example buffer 90 and duration
            // 240 give 9000 / 240 = 37. A zero duration reports 100 and avoids dividing by zero.
            long percent = 100;
            if (mDuration > 0) {
                percent = 100 * mBuffer / mDuration;
            }
            return percent;
        }
    };

    private ConnectionFailedListener mConnectionFailedListener = new ConnectionFailedListener();
    private ConnectionCallbacks mConnectionCallbacks = new ConnectionCallbacks();

    /**
     * Cast callbacks: losing the client or the receiver app tears down without stopping the
     * receiver app and ends the service.
     */
    private Cast.Listener mCastClientListener = new Cast.Listener() {

        @Override
        public void onApplicationStatusChanged() {
            SynoLog.i(LOG, " Cast onApplicationStatusChanged  ");
            if (mApiClient != null && !mApiClient.isConnected()) {
                teardown(false);
                stopSelfAndNotifyPlayerChanged();
            }
        }

        @Override
        public void onVolumeChanged() {
            // Goes to the base class's setVolume, not this class's override, so a volume change
            // from the device is not sent back to it.
            ChromeCastService.super.setVolume(getVolume());
        }

        @Override
        public void onApplicationDisconnected(int i) {
            SynoLog.i(LOG, "onSessionEnded" + " errorCode : " + i);
            teardown(false);
            stopSelfAndNotifyPlayerChanged();
        }
    };

    @Override
    public void onCreate() {
        AndroidInjection.inject(this);
        super.onCreate();
        mMediaRouter = playingStatusManager.getMediaRouter();
        mMediaRouteSelector = playingStatusManager.getMediaRouteSelector();
        // Active scanning finds Cast routes; a selected route reaches onRouteSelected and starts
        // the session.
        mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback,
                MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);

        audioFocusManager.setup(this, mPlaybackProxy);
        CacheManager.getInstance().registerOnRatingChangeObserver(mOnRatingChangeObserver);

        setPlayer(playingStatusManager.getPlayer());
    }

    @Override
    public void onLoadChildren(String parentMediaId,
            MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        // The browse tree is always empty here; the call only refreshes UI state when the session
        // has a controller.
        result.sendResult(new ArrayList<>());
        if (mSession.getController() != null) {
            notifyUpdateUIState();
        }
    }

    @Override
    public PlayerAdapter getPlayback() {
        return dummyPlayback;
    }

    @Override
    public AbstractMediaBrowserService.MediaSessionCallback initMediaSessionCallback() {
        return new SessionCallback();
    }

    /**
     * True once the receiver app launched; teardown stops the app and removes message callbacks
     * only while it is true.
     */
    private boolean mApplicationStarted = false;
    /**
     * Playing index from the latest status; the playlist branch uses it to restore the index once
     * the rebuilt queue reaches it.
     */
    private int playingIndex = 0;

    /**
     * Launches the receiver app without relaunching one already running. On success it creates and
     * registers the message stream and sends identify(false); on failure it stops the app and ends
     * the service. Exceptions thrown by the call itself are only logged.
     */
    private void lunchCastApp() {
        try {
            Cast.CastApi.launchApplication(mApiClient, CAST_APP_ID, false)
                    .setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
                @Override
                public void onResult(Cast.ApplicationConnectionResult result) {
                    Status status = result.getStatus();
                    if (status.isSuccess()) {
                        ApplicationMetadata applicationMetadata = result.getApplicationMetadata();
                        String sessionId = result.getSessionId();
                        String applicationStatus = result.getApplicationStatus();
                        boolean wasLaunched = result.getWasLaunched();
                        SynoLog.d(LOG, "sessionId: " + sessionId + ", applicationMetadata: " + applicationMetadata
                                + ", applicationStatus: " + applicationStatus + ", wasLaunched: " + wasLaunched);
                        mApplicationStarted = true;
                        // Must be set before registration; the control methods send nothing while
                        // it is null.
                        mMessageStream = new AudioMessageStream(mApiClient, mChannelReceiveMessage);

                        try {
                            Cast.CastApi.setMessageReceivedCallbacks(mApiClient,
                                    mMessageStream.getNamespace(),
                                    mMessageStream);
                        } catch (IOException e) {
                            SynoLog.e(LOG, "Exception while creating channel", e);
                        }

                        // A later challenge message stores a seed and repeats the identification
                        // with true.
                        mMessageStream.identify(false);
                    } else {
                        teardown(true);
                        stopSelfAndNotifyPlayerChanged();
                    }
                }
            });
        } catch (Exception e) {
            SynoLog.e(LOG, "Failed to launch application", e);
        }
    }

    /**
     * Without a selected device the session ends at once with the same broadcast, flag and
     * stopSelf as stopSelfAndNotifyPlayerChanged; otherwise listeners get a prepare broadcast and
     * the connection starts.
     */
    private void startSession() {
        if (mSelectedDevice == null) {
            if (!ServiceOperator.isUIClosed()) {
                notifyChange("com.zalvono.dsaudio.chromecast.SESSION_ENDED");
            }
            Common.gDeviceChanged = true;
            stopSelf();
            return;
        }

        notifyChange("com.zalvono.dsaudio.preparechanged");
        connectCast();
    }

    /**
     * Builds a fresh client for the selected device on each call; the outcome arrives through
     * mConnectionCallbacks (onConnected launches the app) or mConnectionFailedListener.
     */
    private void connectCast() {
        Cast.CastOptions.Builder builder = Cast.CastOptions.builder(mSelectedDevice, mCastClientListener);
        mApiClient = new GoogleApiClient.Builder(this)
                .addApi(Cast.API, builder.build())
                .addConnectionCallbacks(mConnectionCallbacks)
                .addOnConnectionFailedListener(mConnectionFailedListener)
                .build();

        mApiClient.connect();
    }

    @Override
    protected void teardown(boolean stopAppWhenEnd) {
        if (mApiClient != null) {
            if (mApplicationStarted) {
                if (mApiClient.isConnected()) {
                    try {
                        if (stopAppWhenEnd)
                            Cast.CastApi.stopApplication(mApiClient);

                        if (mMessageStream != null) {
                            Cast.CastApi.removeMessageReceivedCallbacks(
                                    mApiClient,
                                    mMessageStream.getNamespace());
                            mMessageStream = null;
                        }
                    } catch (IOException e) {
                        SynoLog.e(LOG, "Exception while removing application", e);
                    }
                    mApplicationStarted = false;
                }
            }

            if (mApiClient.isConnected()) {
                mApiClient.disconnect();
            }

            mApiClient = null;
        }
    }

    /**
     * Ends the service after a session loss, broadcasting SESSION_ENDED only when the UI is open.
     */
    private void stopSelfAndNotifyPlayerChanged() {
        // the service is already being destroyed
        if (endSession)
            return;

        if (!ServiceOperator.isUIClosed()) {
            notifyChange("com.zalvono.dsaudio.chromecast.SESSION_ENDED");
        }
        Common.gDeviceChanged = true;
        stopSelf();
    }

    private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        /**
         * A null client here means teardown already ran before the connect callback arrived. The
         * callback is then ignored instead of launching the app on a released client.
         */
        @Override
        public void onConnected(Bundle bundle) {
            if (mApiClient == null) {
                return;
            } else {
                lunchCastApp();
            }
        }

        @Override
        public void onConnectionSuspended(int i) {
            SynoLog.i(LOG, " onConnectionSuspended " + i);
        }
    }

    /**
     * A failed connection also asks the receiver app to stop before the service ends.
     */
    private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            SynoLog.i(LOG, "onConnectionFailed : " + connectionResult.getErrorCode());
            teardown(true);
            stopSelfAndNotifyPlayerChanged();
        }
    }

    /**
     * endSession is set before teardown so listeners fired by the disconnect cannot call stopSelf
     * again. The default route is reselected so the router leaves the Cast device.
     */
    @Override
    public void onDestroy() {
        SynoLog.i(LOG, "onDestroy");
        CacheManager.getInstance().unregisterOnRatingChangeObserver(mOnRatingChangeObserver);
        endSession = true;
        clearAllInfo();
        teardown(false);
        mMediaRouter.removeCallback(mMediaRouterCallback);
        mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
        audioFocusManager.release();
        super.onDestroy();
    }

    /**
     * Broadcasts stay inside the app's own package. A playstatechanged broadcast also stops the
     * service when playback stopped and the UI is closed.
     */
    private void notifyChange(final String what) {
        SynoLog.d(LOG, "notifyChange : " + what + ", status : " + mState.name());

        Intent intent = new Intent(what);
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);

        if ("com.zalvono.dsaudio.playstatechanged".equals(what)) {
            if (mState == PLAY_STATE.stopped && ServiceOperator.isUIClosed()) {
                stopSelf();
            }
        }
    }

    /**
     * Reads the rating on a new thread, and only when canEditRating allows it for the current
     * song.
     */
    private void requestToGetCurrentSongRating() {
        final SongItem thisSong = getPlayingSongItem();
        if (ConnectionManager.canEditRating(true, thisSong)) {
            new Thread(() ->
                    CacheManager.getInstance().requestToGetRating(thisSong)).start();
        }
    }

    /**
     * Handles receiver messages; each needs a non-empty "type" and a "data" object or it is
     * dropped.
     */
    private AudioMessageStream.OnReceiveMessage mChannelReceiveMessage = new AudioMessageStream.OnReceiveMessage() {
        @Override
        public void onReceiveMessage(JSONObject message) {
            boolean changed = false;
            boolean metaChanged = false;

            final String type = message.optString("type");
            final JSONObject data = message.optJSONObject("data");
            if (TextUtils.isEmpty(type) || data == null)
                return;

            // An empty seed changes nothing; otherwise the seed is stored before identifying
            // again.
            if (TYPE_CHALLENGE.equals(type)) {
                final String seed = data.optString("seed");
                if (!TextUtils.isEmpty(seed)) {
                    AudioPreference.setSeed(seed);
                    mMessageStream.identify(true);
                }
                return;
            }

            if (TYPE_STATUS.equals(type)) {
                boolean wasPlaying = isPlaying();
                final String status = data.optString("status");

                if (isPreparing()) {
                    mState = PLAY_STATE.started;
                }

                // Status strings are compared ignoring case, but valueOf needs the exact constant
                // name; an unknown status throws, is ignored, and leaves the state and the changed
                // flag unchanged.
                if (!mState.name().equalsIgnoreCase(status)) {
                    try {
                        mState = PLAY_STATE.valueOf(status);
                        SynoLog.i(LOG, "mState : " + mState.name());
                        changed = true;
                    } catch (Exception ignore) {
                    }
                }

                final boolean playing = isPlaying();
                // Focus and the Wi-Fi lock are taken only on the transition into playing, not on
                // every playing status.
                if (!wasPlaying && playing) {
                    audioFocusManager.tryToGetAudioFocus();
                    acquireWifiLock();
                }

                final int currentPosition = data.optInt("position", 0);
                mPosition = currentPosition;
                SynoLog.i(LOG, "position: " + mPosition + ", expected: " + mExpectedSeekPosition);
                // Position 0, as at a track start, marks a pending seek to 1 and forces a metadata
                // refresh.
                if (mPosition == 0) {
                    mExpectedSeekPosition = 1;
                    metaChanged = true;
                }

                // A seek is confirmed when the reported second is within 1 of the target: target
                // 30 and position 31 clear it. The marker 1 clears only at position exactly 1, so
                // positions 0 and 2 keep it.
                if (mExpectedSeekPosition != -1 && Math.abs(mPosition - mExpectedSeekPosition) < 2) {
                    if (mExpectedSeekPosition != 1 || mPosition == 1) {
                        mExpectedSeekPosition = -1;
                        metaChanged = true;
                    }
                }

                // The receiver's index is adopted only while the base class is not editing the
                // queue.
                playingIndex = data.optInt("playing_index", 0);
                if (playingQueueManager.getPlayIndex() != playingIndex
                        && !isOperatingQueue) {
                    playingQueueManager.setPlayIndex(playingIndex);
                    metaChanged = true;
                }
                int stopIndex = data.optInt("stop_index", -1);
                mStopIndex = stopIndex; //for tracking queue changes

                // The receiver's shuffle flag is adopted only after the counter passes 5, and the
                // new mode goes through the session callback.
                if (mShuffleMode.isEnabled() != data.optBoolean("shuffle_enabled", false)) {
                    // adopt the receiver's mode after repeated mismatches
                    shuffleRetryCount++;
                    if (shuffleRetryCount > 5) {
                        shuffleRetryCount = 0;
                        mShuffleMode = mShuffleMode.toggle();
                        mCallback.onSetShuffleMode(mShuffleMode.ordinal());
                        metaChanged = true;
                    }
                }
                // The certificate warning is shown once; playback commands such as onPlay, the
                // skips, setQueuePosition and updateTracks clear the flag so it can appear again.
                if (data.optBoolean("is_certificate_untrusted", false)
                        && !bHasShowCertificateUntrusted) {
                    bHasShowCertificateUntrusted = true;
                    Toast.makeText(ChromeCastService.this,
                            R.string.chromecast_untrust_certificate, Toast.LENGTH_LONG).show();
                }

                String repeat = data.optString("repeat_mode");
                if (!mRepeatMode.getCastString().equalsIgnoreCase(repeat)) {
                    // adopt the receiver's mode after repeated mismatches
                    repeatRetryCount++;
                    // If fromCastString throws for an unknown string, the local mode stays as it
                    // was and the counter is already back at 0.
                    if (repeatRetryCount > 5) {
                        repeatRetryCount = 0;
                        try {
                            mRepeatMode = Common.RepeatMode.fromCastString(repeat);
                            mSession.setRepeatMode(mRepeatMode.ordinal());
                            metaChanged = true;
                        } catch (Exception e) {
                        }
                    }
                }

                JSONObject nowPlaying = data.optJSONObject("song");
                // A status without a song leaves an empty JSON, so getCurrentMedia returns null,
                // with duration 0.
                if (nowPlaying == null) {
                    nowPlaying = new JSONObject();
                    mDuration = 0;
                } else {
                    mDuration = nowPlaying.optInt("duration", 0);
                }

                // Without a "buffered" value the buffer equals the duration, which reports 100
                // percent.
                mBuffer = data.optInt("buffered", mDuration);

                synchronized (mPlayingSongItem) {
                    // On a new song the cached rating is applied first, then a fresh rating is
                    // requested.
                    if (!compareSong(mPlayingSongItem, nowPlaying)) {
                        mPlayingSongItem = nowPlaying;

                        final SongItem thisSong = SongItem.fromCastObject(mPlayingSongItem);
                        CacheManager.getInstance().adjustRating(thisSong);
                        mCurrentSongRating = thisSong.getSongRating();
                        requestToGetCurrentSongRating();

                        metaChanged = true;
                    }
                }
            } else if (TYPE_PLAYLIST.equals(type)) {
                final ArrayList<SongItem> songs = new ArrayList<SongItem>();
                int offset = data.optInt("offset", 0);
                JSONArray jArray = data.optJSONArray("songs");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jo = jArray.optJSONObject(i);
                    if (jo != null) {
                        songs.add(SongItem.fromCastObject(jo));
                    }
                }

                if (offset == 0) {
                    clearQueueForChromeCast();
                }

                if (playingQueueManager.getQueueSize() != offset) {
                    SynoLog.e(LOG, "The offset and song size are not matched. offset: " + offset + ", song size: " + playingQueueManager.getQueueSize());
                }
                //append these song to the playing queue
                int lastQueueSize = playingQueueManager.getQueueSize();
                // The last argument is true while the local queue has not yet reached the
                // receiver's playing index.
                appendQueue(songs, playingQueueManager.getQueueSize() - 1, lastQueueSize <= playingIndex);

                int newQueueSize = playingQueueManager.getQueueSize();
                // Once a chunk makes the queue cover the playing index, for example index 150 with
                // the queue growing from 100 to 200, that index is set and queue editing ends.
                if (lastQueueSize <= playingIndex && newQueueSize > playingIndex) {
                    isOperatingQueue = false;
                    playingQueueManager.castsetPlayIndex(playingIndex);
                    requestToGetCurrentSongRating();
                }

            } else {
                // unknown message type
                return;
            }

            // Only when something changed and a song exists: playing maps to STATE_PLAYING, and
            // every other state, stopped included, is published as paused.
            if (changed || metaChanged) {
                if (getPlayback().getCurrentMedia() != null) {
                    setMetadata(getPlayback().getCurrentMedia());
                    setNewState(mSession.getController().getPlaybackState().getState());
                    int newState = isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                    setNewState(newState);
                }
            }
        }
    };

    /**
     * Songs match when their JSON text matches; two empty texts also count as equal.
     */
    private boolean compareSong(final JSONObject o1, final JSONObject o2) {
        final String s1 = o1.toString();
        final String s2 = o2.toString();
        if (TextUtils.isEmpty(s1))
            return TextUtils.isEmpty(s2);
        else if (TextUtils.isEmpty(s2))
            return false;
        else
            return s1.equals(s2);
    }

    /** The song as the receiver gets it: a song of the server with its stream address, which carries the session (_sid). */
    private static JSONObject castObject(SongItem song) {
        JSONObject json = song.getCastObject();
        // Radio items keep their own object; other songs get a stream "url" built from their id.
        if (!song.isRadio()) {
            try {
                json.put("url", ConnectionManager.getApiUrl(AudioStationAPI.SYNO_AUDIOSTATION_STREAM, "stream",
                        Collections.singletonMap("id", song.getID())));
            } catch (JSONException ignore) {
            }
        }
        return json;
    }

    /**
     * Builds a new SongItem from the JSON on each call, carrying the cached rating.
     */
    private SongItem getPlayingSongItem() {
        SongItem radioItem = SongItem.fromCastObject(mPlayingSongItem);
        radioItem.setSongRating(mCurrentSongRating);

        return radioItem;
    }

    /**
     * Needs a connected client and a registered message stream.
     */
    private boolean canOperate() {
        return mApiClient != null && mApiClient.isConnected() && mMessageStream != null;
    }

    private boolean isPreparing() {
        return (mState == PLAY_STATE.initializing) || (mState == PLAY_STATE.waiting);
    }

    @Override
    protected boolean isPlaying() {
        return mState == PLAY_STATE.playing;
    }

    private boolean isPause() {
        return mState == PLAY_STATE.pause;
    }

    private boolean isPlayingRadio() {
        synchronized (mPlayingSongItem) {
            if (mPlayingSongItem != null) {
                // A song whose JSON type is "remote" counts as radio.
                return "remote".equals(mPlayingSongItem.optString("type"));
            }
        }

        return false;
    }

    @Override
    protected void setVolume(int volume) {
        // Maps 0-100 to the 0.0-1.0 Cast scale, so 75 becomes 0.75; failures, including a null
        // client, are only printed.
        double volumeValue = (double) volume / 100;
        try {
            Cast.CastApi.setVolume(mApiClient, volumeValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getVolume() {
        int volumePercentage = 0;
        try {
            if (mApiClient != null && mApiClient.isConnected()) {
                double volumeValue = Cast.CastApi.getVolume(mApiClient);
                // Truncates, so 0.555 gives 55; 0 is returned when the client is missing or
                // disconnected.
                volumePercentage = (int) (100 * volumeValue);
                SynoLog.d(LOG, "getVolume : " + volumePercentage);
            }
        } catch (IllegalStateException e) {
            SynoLog.e(LOG, " getVolume exception: " + e);
            e.printStackTrace();
        }
        return volumePercentage;
    }

    /**
     * Sends the queue index to the receiver and allows the certificate warning again.
     */
    private void setQueuePosition(int pos) {
        SynoLog.d(LOG, "setQueuePosition " + pos);
        bHasShowCertificateUntrusted = false;
        if (mMessageStream != null) {
            mMessageStream.setQueuePosition(pos);
        }
    }

    /**
     * While playing, adds the time since the last seek to the reported second, capped at 1000 ms:
     * 42 s reported with 700 ms elapsed gives 42700. A pending seek to 60 s overrides 43000
     * because they differ by 5000 ms or more; within 5000 ms the seek is cleared.
     */
    @Override
    protected long getCurrentPosition() {
        long offset = 0;
        if (isPlaying() && mLastPollingTime > 0) {
            offset = System.currentTimeMillis() - mLastPollingTime;
            if (offset > POLLING_DELAY) {
                offset = POLLING_DELAY;
            }
        }

        // Neither playing nor paused, including while preparing, reports position 0.
        if (!isPlaying() && !isPause()) {
            return 0;
        }

        long result = mPosition * 1000L + offset;
        if (mExpectedSeekPosition != -1) {
            if (Math.abs(mExpectedSeekPosition * 1000 - result) < 5000) {
                mExpectedSeekPosition = -1;
            } else {
                result = mExpectedSeekPosition * 1000;
            }
        }
        return result;
    }

    /**
     * Takes focus and the Wi-Fi lock before resuming, and drops any pending seek so the reported
     * position is used again.
     */
    @Override
    protected void onPlay() {
        SynoLog.e(LOG, "onPlay");
        bHasShowCertificateUntrusted = false;
        if (mMessageStream != null) {
            audioFocusManager.tryToGetAudioFocus();
            acquireWifiLock();
            mMessageStream.resume();
            mExpectedSeekPosition = -1;
        }
    }

    /**
     * The Wi-Fi lock is released even when no stream exists.
     */
    @Override
    protected void onPause() {
        SynoLog.d(LOG, "onPause");
        if (mMessageStream != null) {
            mMessageStream.pause();
            mExpectedSeekPosition = -1;
        }
        releaseWifiLock();
    }

    @Override
    protected void onSkipToPrevious() {
        SynoLog.d(LOG, "onSkipToPrevious");
        bHasShowCertificateUntrusted = false;
        if (mMessageStream != null) {
            mMessageStream.prev();
        }
    }

    private void replayCurrent() {
        SynoLog.d(LOG, "replayCurrent");
        bHasShowCertificateUntrusted = false;
        if (mMessageStream != null) {
            mMessageStream.replayCurrent();
        }
    }

    @Override
    protected void onSkipToNext() {
        SynoLog.e(LOG, "onSkipToNext");
        bHasShowCertificateUntrusted = false;
        if (mMessageStream != null) {
            mMessageStream.next();
        }
    }

    /**
     * Besides stopping the receiver, publishes a not-playing item and STATE_STOPPED right away
     * instead of waiting for a status.
     */
    @Override
    protected void onStop() {
        SynoLog.d(LOG, "onStop");
        if (mMessageStream != null) {
            audioFocusManager.giveUpAudioFocus();
            mMessageStream.stop();
            setMetadata(generateNotPlayingItem());
            setNewState(PlaybackStateCompat.STATE_STOPPED);
            mExpectedSeekPosition = -1;
        }
        releaseWifiLock();
    }

    /**
     * The local mode changes even without a stream, but the receiver and the base class hear of it
     * only when one exists.
     */
    @Override
    protected void setRepeatMode(int mode) {
        mRepeatMode = Common.RepeatMode.fromId(mode);
        if (mMessageStream != null) {
            mMessageStream.setRepeat(mRepeatMode);
            super.setRepeatMode(mode);
        }
    }

    @Override
    protected void setShuffleMode(int mode) {
        mShuffleMode = Common.ShuffleMode.fromId(mode);
        if (mMessageStream != null) {
            mMessageStream.setShuffle(mShuffleMode.isEnabled());
            super.setShuffleMode(mode);
        }
    }

    /**
     * Reported seconds converted to milliseconds.
     */
    @Override
    protected int duration() {
        return mDuration * 1000;
    }

    /**
     * Milliseconds are truncated to seconds, so 61999 seeks to 61; the target is kept as the
     * expected position and the time base reset.
     */
    @Override
    protected void onSeekTo(long position) {
        SynoLog.d(LOG, "onSeekTo : " + position);
        int pos = (int) (position / 1000);
        if (mMessageStream != null) {
            audioFocusManager.tryToGetAudioFocus();
            mMessageStream.seek(pos);
            mExpectedSeekPosition = pos;
            mLastPollingTime = System.currentTimeMillis();
        }
    }

    /**
     * Resets the song JSON, local queue, position, duration and buffer.
     */
    private void clearAllInfo() {
        mPlayingSongItem = new JSONObject();
        setQueue(Collections.<MediaSessionCompat.QueueItem>emptyList(), -1);
        mPosition = 0;
        mDuration = 0;
        mBuffer = 0;
    }

    /**
     * Expects indexes sorted ascending, since the first and last give the range. The play index
     * becomes -1 if removed, else drops by one per removed index below it. The remaining songs of
     * the range replace it on the receiver: removing 2 and 4 with play index 5 sends song 3 at
     * offset 2, limit 3, index 3.
     */
    public void removeTracks(final int[] completeList) {
        SynoLog.d(LOG, "removeTracks");
        int l = completeList.length;
        if (l == 0) {
            return;
        }
        Integer[] ids = new Integer[l];

        int newPlayIndex = playingQueueManager.getPlayIndex();
        int oldPlayIndex = newPlayIndex;
        int start = completeList[0];
        int end = completeList[l - 1];
        for (int i = 0; i < l; ++i) {
            ids[i] = completeList[i];
            if (newPlayIndex != -1) {
                if (oldPlayIndex == completeList[i]) {
                    newPlayIndex = -1;
                } else if (oldPlayIndex > completeList[i]) {
                    newPlayIndex--;
                }
            }
        }

        JSONObject playlistJSON = new JSONObject();
        List<Integer> idList = Arrays.asList(ids);

        ArrayList<JSONObject> completeSongs = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            if (!idList.contains(i)) {
                completeSongs.add(castObject(playingQueueManager.getSongItem(i)));
            }
        }

        JSONArray jArray = new JSONArray();
        for (JSONObject thisSongItem : completeSongs) {
            jArray.put(thisSongItem);
        }

        try {
            playlistJSON.put("songs", jArray);
            playlistJSON.put("playing_index", newPlayIndex);
            playlistJSON.put("offset", start);
            playlistJSON.put("limit", end - start + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mMessageStream != null) {
            mMessageStream.updatePlaylist(playlistJSON);
        }
    }

    /**
     * The list holds old queue indexes in their new order for the range starting at offset. A
     * playing song inside the range moves to its new slot: offset 10, limit 3, list 12, 10, 11 and
     * playing 12 give index 10.
     */
    public void updateTracks(final int offset, final int limit, final int[] completeList) {
        SynoLog.d(LOG, "updateTracks");
        bHasShowCertificateUntrusted = false;
        int playingIndex = playingQueueManager.getPlayIndex();
        if (playingIndex >= offset && playingIndex <= offset + limit - 1) {
            for (int i = 0; i < completeList.length; ++i) {
                if (playingIndex == completeList[i]) {
                    playingIndex = offset + i;
                    break;
                }
            }
        }

        JSONObject playlistJSON = new JSONObject();

        JSONArray jArray = new JSONArray();
        try {
            for (int id : completeList) {
                jArray.put(castObject(playingQueueManager.getSongItem(id)));
            }
            playlistJSON.put("songs", jArray);
        } catch (JSONException ignore) {
        }

        try {
            playlistJSON.put("songs", jArray);
            playlistJSON.put("playing_index", playingIndex);
            playlistJSON.put("offset", offset);
            playlistJSON.put("limit", limit);
        } catch (JSONException ignore) {
        }

        if (mMessageStream != null) {
            mMessageStream.updatePlaylist(playlistJSON);
        }
    }

    /**
     * Lists above 1000 songs are cut to a 1000-song window: 1500 songs at index 1200 keep 500 to
     * 1499 with index 700, while index 100 keeps 100 to 1099 with index 0. Chunks of 100 follow,
     * with playing_index only in the chunk holding it.
     */
    @Override
    protected void startSongList(List<? extends SongItem> songs, int playIndex) {
        int size = songs.size();
        int offset = 0;
        if (songs.size() > SONG_LIMIT_MAX) {
            if ((playIndex + SONG_LIMIT_MAX) > songs.size()) {
                songs = songs.subList(songs.size() - SONG_LIMIT_MAX, size);
                playIndex -= (size - SONG_LIMIT_MAX);
            } else {
                songs = songs.subList(playIndex, playIndex + SONG_LIMIT_MAX);
                playIndex = 0;
            }
        }
        // A do-while, so an empty list still sends one empty chunk at offset 0; the 100 ms sleep
        // between chunks blocks the calling thread.
        do {
            int last = Math.min(offset + SONG_LIMIT_EACH_TRANSFER, songs.size());
            JSONObject playlistJSON = new JSONObject();

            JSONArray jArray = new JSONArray();
            try {
                for (int i = offset; i < last; ++i) {
                    jArray.put(castObject(songs.get(i)));
                }
                playlistJSON.put("songs", jArray);
                if (offset <= playIndex && playIndex < last) {
                    playlistJSON.put("playing_index", playIndex);
                }
                playlistJSON.put("offset", offset);
                playlistJSON.put("limit", -1);
            } catch (JSONException ignore) {
            }

            if (mMessageStream != null) {
                mMessageStream.updatePlaylist(playlistJSON);
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            offset = last;
        } while (offset < songs.size());
    }

    /**
     * Appends at most the room left under 1000 songs; a full queue sends nothing. Only the first
     * chunk carries playing_index, set to the local queue size at that moment.
     */
    @Override
    protected void appendSongList(List<? extends SongItem> songs, boolean playNow, boolean tryInsert) {
        int remainingSongs = SONG_LIMIT_MAX - playingQueueManager.getQueueSize();
        if (remainingSongs <= 0) {
            return;
        }
        if (songs.size() > remainingSongs) {
            songs = songs.subList(0, remainingSongs);
        }
        int offset = 0;
        do {
            int last = Math.min(offset + SONG_LIMIT_EACH_TRANSFER, songs.size());
            JSONObject playlistJSON = new JSONObject();
            JSONArray jArray = new JSONArray();
            try {
                for (int i = offset; i < last; ++i) {
                    jArray.put(castObject(songs.get(i)));
                }
                playlistJSON.put("songs", jArray);
                if (playNow) {
                    playlistJSON.put("playing_index", playingQueueManager.getQueueSize());
                }
                // Inserting places each chunk after the receiver's stop index, shifted by the
                // chunk offset, and keeps the shuffle order; otherwise offset and limit -1 are
                // sent.
                if (tryInsert) {
                    playlistJSON.put("offset", mStopIndex + offset + 1);
                    playlistJSON.put("limit", 0);
                    playlistJSON.put("keep_shuffle_order", true);
                } else {
                    playlistJSON.put("offset", -1);
                    playlistJSON.put("limit", -1);
                    playlistJSON.put("keep_shuffle_order", false);
                }
            } catch (JSONException ignore) {
            }

            if (mMessageStream != null) {
                mMessageStream.updatePlaylist(playlistJSON);
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            offset = last;
            playNow = false;
        } while (offset < songs.size());
    }

    /**
     * Empties the local queue and sends an empty playlist from offset 0 with index 0.
     */
    @Override
    protected void doClearQueueIfNecessary() {
        SynoLog.d(LOG, "clearQueue");
        setQueue(Collections.<MediaSessionCompat.QueueItem>emptyList(), -1);
        JSONObject playlistJSON = new JSONObject();

        try {
            playlistJSON.put("songs", new JSONArray());
            playlistJSON.put("playing_index", 0);
            playlistJSON.put("offset", 0);
            playlistJSON.put("limit", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mMessageStream != null) {
            mMessageStream.updatePlaylist(playlistJSON);
        }
    }

    /**
     * Session callbacks that also forward queue skips and queue-edit custom actions to the
     * receiver.
     */
    private class SessionCallback extends AbstractMediaBrowserService.MediaSessionCallback {

        @Override
        public void onSkipToQueueItem(long queueId) {
            super.onSkipToQueueItem(queueId);
            // The base call runs first so the play index read here is already updated.
            setQueuePosition(playingQueueManager.getPlayIndex());
        }

        @Override
        public void onCustomAction(String action, final Bundle extras) {
            super.onCustomAction(action, extras);

            // Each of these enqueue actions reads the source position and action type from extras
            // and leaves the work to enqueue.
            if (TextUtils.equals("com.zalvono.dsaudio.mediabrowserservice.action.add_next", action)
                    || TextUtils.equals("com.zalvono.dsaudio.mediabrowserservice.action.play_now", action)
                    || TextUtils.equals("com.zalvono.dsaudio.mediabrowserservice.action.add_only", action)
                    || TextUtils.equals("com.zalvono.dsaudio.mediabrowserservice.action.add_play", action)
                    || TextUtils.equals("com.zalvono.dsaudio.mediabrowserservice.action.by_situation", action)) {
                int position = extras.getInt("position");
                int actionType = extras.getInt("playbackAction");
                Common.PlaybackAction playbackAction = Common.PlaybackAction.fromId(actionType);

                enqueue(playbackAction, position);

            } else if (TextUtils.equals("com.zalvono.dsaudio.mediabrowserservice.action.remove_byid", action)) {
                int[] ids = extras.getIntArray("ids");
                removeTracks(ids);

            } else if (TextUtils.equals("com.zalvono.dsaudio.mediabrowserservice.action.reorder", action)) {
                // Reorder passes the range start, its length and the old indexes in their new
                // order to updateTracks.
                int offset = extras.getInt("start");
                int limit = extras.getInt("limit");

                List<Integer> idList = extras.getIntegerArrayList("ids");
                int[] ids = new int[idList.size()];
                for (int i = 0; i < idList.size(); i++) {
                    ids[i] = idList.get(i);
                }
                updateTracks(offset, limit, ids);
            }
        }
    }

}
