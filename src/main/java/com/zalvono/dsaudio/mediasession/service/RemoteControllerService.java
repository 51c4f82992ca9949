/*
 * Mirrors the playing queue onto a server player. The session's view of it (playing flag,
 * position, current song, volume) comes from a status read every second: mPoll, posted on the main
 * thread, runs readStatus on a single worker thread unless a read is still running, and readStatus
 * posts its results back to the main thread. Control calls and whole-queue uploads use the same
 * executor, so the server receives them in the order they were made. Queue changes are applied to
 * the local queue first, then the whole queue is sent again with the current index and play flag.
 */
package com.zalvono.dsaudio.mediasession.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.VolumeProviderCompat;

import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.RemotePlayerApi;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.mediasession.PlayerAdapter;
import com.zalvono.dsaudio.util.SynoLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dagger.android.AndroidInjection;
import io.reactivex.disposables.Disposable;

/**
 * Plays the playing queue on a player of the server (RemotePlayerApi's chosen one): the queue is
 * handed to it when the service starts and whenever it changes, the transport controls become its
 * control calls, the session's remote volume its volume, and its status, read every second, drives
 * the session's state, current song and volume.
 * When another output is chosen, the server's player stops and the service ends.
 */
public class RemoteControllerService extends AbstractMediaBrowserService {
    private static final String TAG = "RemoteControllerService";
    private static final long POLL_INTERVAL_MS = 1000;

    /**
     * Read once and cleared in onCreate, so only the next start plays the queue.
     */
    private static boolean sPlayOnStart = false;

    /**
     * One thread runs every server call in submission order, so a queue upload reaches the server
     * before controls issued after it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Written only on the main thread, from each successful status read.
     */
    private boolean mPlaying = false;
    private long mPositionMs = 0;
    private Disposable mDisposableSwitchPlayer;
    /**
     * Set on the main thread and cleared on the worker; while a slow read is running, further
     * polls skip starting another.
     */
    private volatile boolean mReading = false;
    /** The player's volume (0..100) as the session's remote volume: the volume dialog sets it. */
    private final VolumeProviderCompat mVolume = new VolumeProviderCompat(VolumeProviderCompat.VOLUME_CONTROL_ABSOLUTE, 100, 0) {
        @Override
        public void onSetVolumeTo(int volume) {
            // The new level is shown at once instead of waiting for the next status read, then
            // sent to the server.
            setCurrentVolume(volume);
            control("volume", String.valueOf(volume));
        }

        @Override
        public void onAdjustVolume(int direction) {
            if (direction != 0) {
                // The direction is added to the current volume and clamped to 0..100, so raising
                // at 100 stays at 100.
                onSetVolumeTo(Math.max(0, Math.min(getMaxVolume(), getCurrentVolume() + direction)));
            }
        }
    };

    private final PlayerAdapter mPlayback = new PlayerAdapter() {
        @Override
        public boolean isPlaying() {
            return mPlaying;
        }

        @Override
        public long getBufferingPercent() {
            // No buffering is tracked for the server player, so this is always 100.
            return 100;
        }

        @Override
        public SongItem getCurrentMedia() {
            return playingQueueManager.getSongItem();
        }
    };

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            // A poll is skipped while a read is in flight, but the next is still scheduled, so
            // polling goes on each second until onDestroy removes it.
            if (!mReading) {
                mReading = true;
                mExecutor.execute(() -> {
                    try {
                        readStatus();
                    } finally {
                        mReading = false;
                    }
                });
            }
            mHandler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    /** Whether the next start goes on playing the queue on the server's player. */
    public static void setPlayOnStart(boolean play) {
        sPlayOnStart = play;
    }

    @Override
    public void onCreate() {
        AndroidInjection.inject(this);
        super.onCreate();
        // The session's volume becomes remote, handled by mVolume instead of this device's audio
        // stream.
        mSession.setPlaybackToRemote(mVolume);
        boolean play = sPlayOnStart;
        sPlayOnStart = false;
        if (playingQueueManager.getQueueSize() > 0) {
            // A negative play index is sent as 0.
            sendQueue(Math.max(0, playingQueueManager.getPlayIndex()), play);
        }
        mDisposableSwitchPlayer = playingStatusManager.getSwitchPlayer().subscribe(player -> {
            // Choosing a non-remote output or Chromecast stops the server player and this service.
            if (!player.isRemote() || player.isPlayModeChromeCast()) {
                onStop();
            }
        });
        // The first status read starts at once.
        mHandler.post(mPoll);
    }

    @Override
    public void onDestroy() {
        // Polls stop first; shutdown still runs calls already queued, such as the stop sent just
        // before stopSelf.
        mHandler.removeCallbacks(mPoll);
        mDisposableSwitchPlayer.dispose();
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onLoadChildren(String parentMediaId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Nothing is browsable while the server player is in use.
        result.sendResult(new ArrayList<>());
    }

    @Override
    public PlayerAdapter getPlayback() {
        return mPlayback;
    }

    @Override
    public MediaSessionCallback initMediaSessionCallback() {
        return new SessionCallback();
    }

    @Override
    protected void onPlay() {
        control("play", null);
    }

    @Override
    protected void onPause() {
        control("pause", null);
    }

    @Override
    protected void onStop() {
        control("stop", null);
        stopSelf();
    }

    @Override
    protected void onSkipToNext() {
        control("next", null);
    }

    @Override
    protected void onSkipToPrevious() {
        control("prev", null);
    }

    @Override
    protected void onSeekTo(long position) {
        // The server seeks in whole seconds: 95500 ms is sent as "95".
        control("seek", String.valueOf(position / 1000));
    }

    @Override
    protected long getCurrentPosition() {
        // The position from the last status read, not advanced between reads.
        return mPositionMs;
    }

    @Override
    protected int duration() {
        SongItem song = playingQueueManager.getSongItem();
        // The song's duration is read as seconds: 245 becomes 245000 ms.
        return song == null ? 0 : (int) (song.getDuration() * 1000);
    }

    @Override
    protected void doClearQueueIfNecessary() {
        setQueue(Collections.emptyList(), -1);
    }

    private void control(String action, String value) {
        // Failures are only logged; the session keeps showing what the next status read reports.
        mExecutor.execute(() -> {
            try {
                RemotePlayerApi.control(action, value);
            } catch (Exception e) {
                SynoLog.e(TAG, "control " + action, e);
            }
        });
    }

    /** Hands the whole queue to the server's player, its current song at index. */
    private void sendQueue(int index, boolean play) {
        // The queue is copied on the calling thread, so the worker uploads it as it was at this
        // call.
        List<SongItem> songs = new ArrayList<>();
        for (int i = 0; i < playingQueueManager.getQueueSize(); i++) {
            songs.add(playingQueueManager.getSongItem(i));
        }
        mExecutor.execute(() -> {
            try {
                RemotePlayerApi.updatePlaylist(songs, index, play);
            } catch (Exception e) {
                SynoLog.e(TAG, "updateplaylist", e);
            }
        });
    }

    /** Reads the player's status and follows it (worker thread; the session is changed on the main one). */
    private void readStatus() {
        JSONObject status;
        try {
            // A failed read is logged and skipped; the session keeps its last values until a read
            // succeeds.
            status = RemotePlayerApi.getStatus();
        } catch (Exception e) {
            SynoLog.d(TAG, "getstatus: " + e);
            return;
        }
        String state = status.optString("state");
        long position = status.optLong("position") * 1000;
        // A missing index or volume keeps the current value, so it changes nothing below; a
        // missing position reads as 0.
        int index = status.optInt("index", playingQueueManager.getPlayIndex());
        int volume = status.optInt("volume", mVolume.getCurrentVolume());
        mHandler.post(() -> {
            mVolume.setCurrentVolume(volume);
            mPlaying = "playing".equals(state);
            mPositionMs = position;
            // Only a changed index inside the queue moves the current song: in a 10-song queue
            // index 3 is followed, index 12 is ignored.
            if (index != playingQueueManager.getPlayIndex() && index < playingQueueManager.getQueueSize()) {
                playingQueueManager.setPlayIndex(index);
                setMetadata(playingQueueManager.getSongItem());
                updateQueue();
            }
            // Any state other than "playing" or "pause" is published as stopped.
            setNewState(mPlaying ? PlaybackStateCompat.STATE_PLAYING
                    : "pause".equals(state) ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_STOPPED);
        });
    }

    /** Changes the queue as the action says, then hands it over to the NAS player. */
    @Override
    protected void enqueueTempQueue(Common.PlaybackAction action, int position) {
        List<SongItem> songs = playingQueueManager.popTempQueue();
        if (action == Common.PlaybackAction.BY_SITUACTION) {
            // BY_SITUACTION adds only while the server player plays, and adds and plays otherwise.
            action = mPlaying ? Common.PlaybackAction.ADD_ONLY : Common.PlaybackAction.ADD_PLAY;
        }
        // The size before adding is the index of the first added song.
        int first = playingQueueManager.getQueueSize();
        if (action == Common.PlaybackAction.PLAY_NOW) {
            playingQueueManager.playNow(songs, position);
            sendQueue(playingQueueManager.getPlayIndex(), true);
        } else if (action == Common.PlaybackAction.ADD_NEXT) {
            playingQueueManager.addNext(songs);
            // The added songs follow the current one; the current index and play state are kept.
            sendQueue(Math.max(0, playingQueueManager.getPlayIndex()), mPlaying);
        } else {
            playingQueueManager.addToEnd(songs);
            boolean play = action == Common.PlaybackAction.ADD_PLAY;
            // ADD_PLAY starts at the first added song (a 5-song queue given 2 starts at 5);
            // ADD_ONLY keeps the index and plays only if already playing.
            sendQueue(play ? first : Math.max(0, playingQueueManager.getPlayIndex()), play || mPlaying);
        }
        // The session is updated at once rather than waiting for the next status read.
        setMetadata(playingQueueManager.getSongItem());
        updateQueue();
    }

    @Override
    protected void onQueueEdited(boolean removed) {
        // Any edit sends the whole queue again, keeping the current index and play state.
        sendQueue(Math.max(0, playingQueueManager.getPlayIndex()), mPlaying);
        updateQueue();
    }

    private class SessionCallback extends MediaSessionCallback {
        @Override
        public void onSkipToQueueItem(long queueId) {
            super.onSkipToQueueItem(queueId);
            // After the base callback, the whole queue is sent with the chosen item current and
            // playing.
            sendQueue((int) queueId, true);
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            super.onCustomAction(action, extras);
            onQueueAction(action, extras);
        }
    }
}
