package com.zalvono.dsaudio.mediasession.client;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.PlayingStatusManager;
import com.zalvono.dsaudio.util.SynoLog;

import java.util.List;

/**
 * A screen's connection to the playback service of the chosen output (the class given): while
 * connected, its media controller is the activity's, and songs handed to it go to that service's
 * queue as the playback action says.
 */
public class MediaBrowserHelper {
    private static final String TAG = "MediaBrowserHelper";
    private static final String ACTION_PREFIX = "com.zalvono.dsaudio.mediabrowserservice.action.";
    /** The custom action of each PlaybackAction, by its id. */
    private static final String[] ACTIONS = {"play_now", "add_next", "add_only", "add_play", "by_situation"};

    protected final Context mContext;
    protected final PlayingStatusManager mPlayingStatusManager;
    protected final PlayingQueueManager mPlayingQueueManager;
    private final Class<?> mServiceClass;
    private MediaBrowserCompat mMediaBrowser;
    private MediaControllerCompat mMediaController;

    public MediaBrowserHelper(Context context, PlayingStatusManager playingStatusManager,
            PlayingQueueManager playingQueueManager, Class<?> serviceClass) {
        mContext = context;
        mPlayingStatusManager = playingStatusManager;
        mPlayingQueueManager = playingQueueManager;
        mServiceClass = serviceClass;
    }

    public void onStart() {
        // Repeated onStart calls do not make a second browser. onStop clears it, so the next
        // onStart connects again.
        if (mMediaBrowser == null) {
            mMediaBrowser = new MediaBrowserCompat(mContext, new ComponentName(mContext, mServiceClass),
                    new ConnectionCallback(), null);
            mMediaBrowser.connect();
        }
    }

    public void onStop() {
        if (mMediaBrowser != null) {
            mMediaBrowser.disconnect();
            mMediaBrowser = null;
        }
        // Cleared so playContainer drops calls after stop. The controller already set on the
        // activity stays.
        mMediaController = null;
    }

    /** Null until the service is connected. */
    public MediaControllerCompat getMediaController() {
        return mMediaController;
    }

    /** Puts the songs in the service's queue: played from position, added next or at the end. */
    public void playContainer(Common.PlaybackAction action, List<SongItem> songs, int position) {
        // Calls made before the connection are logged and dropped, not queued.
        if (mMediaController == null) {
            SynoLog.d(TAG, "playContainer: not connected");
            return;
        }
        // The songs travel through the temp queue, since the action's extras carry only the action
        // id and position. So it is set before the action is sent.
        mPlayingQueueManager.setTempQueue(songs);
        Bundle extras = new Bundle();
        extras.putInt("playbackAction", action.getId());
        extras.putInt("position", position);
        // For example, a PlaybackAction with id 1 sends
        // "com.zalvono.dsaudio.mediabrowserservice.action.add_next".
        mMediaController.getTransportControls().sendCustomAction(ACTION_PREFIX + ACTIONS[action.getId()], extras);
    }

    private class ConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        @Override
        public void onConnected() {
            // The session token is only available once connected.
            mMediaController = new MediaControllerCompat(mContext, mMediaBrowser.getSessionToken());
            // Only an activity gets the controller set, so
            // MediaControllerCompat.getMediaController(activity) returns it.
            if (mContext instanceof Activity) {
                MediaControllerCompat.setMediaController((Activity) mContext, mMediaController);
            }
        }

        @Override
        public void onConnectionFailed() {
            SynoLog.d(TAG, "connection to " + mServiceClass + " failed");
        }
    }
}
