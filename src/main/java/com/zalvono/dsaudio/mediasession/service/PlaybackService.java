/*
 * Plays the playing queue on this device through a StreamingMediaPlayer built in onCreate. Every
 * way of starting a song (play, previous, next, a queue item, a browsed media id, a queue edit)
 * goes through playIndex, which takes audio focus, publishes the song and queue to the session,
 * holds the wifi lock and streams the song's URL. The player's listener turns a skip-to-next state
 * into playNext, which follows the queue's next index or stops the service. The queue and its play
 * index are restored on create when the manager's queue is empty, and saved on destroy.
 */
package com.zalvono.dsaudio.mediasession.service;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.zalvono.dsaudio.AudioFocusManager;
import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.injection.module.PlaybackModule;
import com.zalvono.dsaudio.download.TaskManager;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.mediasession.PlayerAdapter;
import com.zalvono.dsaudio.mediasession.players.PlaybackInfoListener;
import com.zalvono.dsaudio.mediasession.players.StreamingMediaPlayer;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.dsaudio.net.WebAPI;
import com.zalvono.dsaudio.playing.EqualizerSettings;
import com.zalvono.dsaudio.provider.DatabaseAccesser;
import com.zalvono.dsaudio.util.AudioPreference;
import com.zalvono.dsaudio.util.SynoLog;
import com.zalvono.sylib.syapi.webapi.vos.ApiVo;

import java.util.List;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

/**
 * Plays the playing queue on this device: each song is streamed from the server through the
 * stream proxy; at its end the queue's next song (shuffle and repeat included) follows. The
 * session's custom actions change the queue with the songs left in its temporary queue.
 */
public class PlaybackService extends AndroidAutoService {
    /**
     * Preference key for the play index: written in onDestroy and read in onCreate only when the
     * queue has to be restored.
     */
    private static final String KEY_PLAY_INDEX = "play_index";

    @Inject
    Context mContext;
    @Inject
    PowerManager powerManager;

    private StreamingMediaPlayer mPlayback;

    /**
     * Lets the audio focus manager query the local player and duck or restore its volume;
     * isRemotePlayer is always false for this service.
     */
    private final AudioFocusManager.PlaybackProxy mPlaybackProxy = new FocusPlaybackProxy() {
        @Override
        public boolean isPlaying() {
            return mPlayback.isPlaying();
        }

        @Override
        public boolean hasAudioToPlay() {
            // True as soon as a song is loaded, whether it is playing or not.
            return mPlayback.getCurrentMedia() != null;
        }

        @Override
        public boolean isPreparing() {
            return mPlayback.isPreparing();
        }

        @Override
        public void toDuckVolume() {
            mPlayback.setVolume(true);
        }

        @Override
        public void toNormalVolume() {
            mPlayback.setVolume(false);
        }

        @Override
        public boolean isRemotePlayer() {
            return false;
        }
    };

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so the injected fields are set before any
        // base-class setup.
        AndroidInjection.inject(this);
        super.onCreate();
        PlaybackModule module = new PlaybackModule();
        OkHttpClient client = module.provideOkHttpClient();
        // The stream proxy is passed as a supplier: the predownloader and proxy, sharing one
        // OkHttp client, are built when the player invokes it, not here.
        mPlayback = module.provideStreamingMediaPlayer(mContext,
                () -> module.provideStreamProxy(module.providePreDownload(mContext, client), client));
        mPlayback.setPlaybackInfoListener(new PlaybackInfoListener() {
            @Override
            public void onPlaybackStateChange(PlaybackStateCompat state) {
                // A skip-to-next state from the player is not published; playNext picks the
                // queue's next song, or stops the service when there is none.
                if (state.getState() == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT) {
                    playNext();
                } else {
                    setNewState(state.getState());
                }
            }
        });
        audioFocusManager.setup(this, mPlaybackProxy);
        // the saved equalizer is in force before this device plays
        EqualizerSettings.getInstance().notifyUpdateEqualizer();
        // A queue already in the manager is kept; otherwise the saved queue is loaded at the saved
        // index, 0 if none was saved.
        if (playingQueueManager.getQueueSize() == 0) {
            DatabaseAccesser accesser = DatabaseAccesser.getInstance();
            playingQueueManager.loadQueue(accesser, AudioPreference.getSharedPreferences().getInt(KEY_PLAY_INDEX, 0));
            accesser.close();
        }
        // The restored queue and current song reach the session before anything plays, so
        // controllers can show them.
        updateQueue();
        setMetadata(playingQueueManager.getSongItem());
    }

    @Override
    public void onDestroy() {
        // The queue and index are saved before the player is released, for the next onCreate to
        // restore.
        playingQueueManager.saveQueue(mContext, DatabaseAccesser.getInstance());
        AudioPreference.getSharedPreferences().edit().putInt(KEY_PLAY_INDEX, playingQueueManager.getPlayIndex()).apply();
        mPlayback.release();
        audioFocusManager.release();
        super.onDestroy();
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
        // With no song loaded, playback starts at the queue's index, a negative index becoming 0;
        // otherwise it resumes only if audio focus is granted.
        if (mPlayback.getCurrentMedia() == null) {
            playIndex(Math.max(0, playingQueueManager.getPlayIndex()));
        } else if (audioFocusManager.tryToGetAudioFocus()) {
            acquireWifiLock();
            mPlayback.play();
        }
    }

    @Override
    protected void onPause() {
        mPlayback.pause();
        releaseWifiLock();
    }

    @Override
    protected void onStop() {
        mPlayback.stop();
        audioFocusManager.giveUpAudioFocus();
        releaseWifiLock();
        // Ends the service; its onDestroy then saves the queue.
        stopSelf();
    }

    @Override
    protected void onSkipToNext() {
        playNext();
    }

    @Override
    protected void onSkipToPrevious() {
        // Always one slot back, whatever the position in the song; at index 0 it replays the first
        // song, since Math.max(0, -1) is 0.
        playIndex(Math.max(0, playingQueueManager.getPlayIndex() - 1));
    }

    @Override
    protected void onSeekTo(long position) {
        mPlayback.seekTo(position);
    }

    @Override
    protected long getCurrentPosition() {
        // mPlayback is null until onCreate builds it; 0 is reported then.
        return mPlayback == null ? 0 : mPlayback.getCurrentPosition();
    }

    @Override
    protected int duration() {
        return mPlayback == null ? 0 : mPlayback.getDuration();
    }

    @Override
    protected void doClearQueueIfNecessary() {
        // An empty queue with index -1 means no current song.
        setQueue(java.util.Collections.emptyList(), -1);
    }

    /** The queue's next song, or the end of playback when there is none. */
    private void playNext() {
        int next = playingQueueManager.getNextIndex();
        // A negative next index means the queue has no song to follow, so playback and the service
        // stop.
        if (next < 0) {
            onStop();
        } else {
            playIndex(next);
        }
    }

    /** Plays the song at index of the playing queue. */
    private void playIndex(int index) {
        // An index past the queue's end, or refused focus, leaves the play index and player
        // untouched.
        if (index >= playingQueueManager.getQueueSize() || !audioFocusManager.tryToGetAudioFocus()) {
            return;
        }
        playingQueueManager.setPlayIndex(index);
        SongItem song = playingQueueManager.getSongItem();
        setMetadata(song);
        updateQueue();
        acquireWifiLock();
        // The wifi lock is taken before streaming starts so the network stays up while the song
        // streams.
        mPlayback.playFromMedia(song, getStreamUrl(song));
        // Played songs are recorded only when a TaskManager instance exists.
        if (TaskManager.getInstance() != null) {
            TaskManager.getInstance().addPlayedSong(song);
        }
    }

    /** The song's stream on the server logged in to. */
    private static String getStreamUrl(SongItem song) {
        ApiVo api = WebAPI.getInstance().getApi(AudioStationAPI.SYNO_AUDIOSTATION_STREAM);
        String path = api == null ? "AudioStation/stream.cgi" : api.path;
        return (AudioPreference.getHttpsPref() ? "https" : "http") + "://" + Common.getIp() + ":" + Common.getPort()
                + "/webapi/" + path + "?api=" + AudioStationAPI.SYNO_AUDIOSTATION_STREAM
                + "&version=1&method=stream&id=" + song.getID() + "&_sid=" + Common.getSID();
    }

    @Override
    protected void enqueueTempQueue(Common.PlaybackAction action, int position) {
        List<SongItem> songs = playingQueueManager.popTempQueue();
        // BY_SITUACTION resolves by state: while playing, songs are only added; otherwise they are
        // added and played.
        if (action == Common.PlaybackAction.BY_SITUACTION) {
            action = mPlayback.isPlaying() ? Common.PlaybackAction.ADD_ONLY : Common.PlaybackAction.ADD_PLAY;
        }
        if (action == Common.PlaybackAction.PLAY_NOW) {
            playingQueueManager.playNow(songs, position);
            playIndex(playingQueueManager.getPlayIndex());
        } else if (action == Common.PlaybackAction.ADD_NEXT) {
            playingQueueManager.addNext(songs);
        } else {
            // The old size is the index of the first added song: a 5-song queue given 3 songs
            // becomes 8 long and ADD_PLAY starts at index 5.
            int first = playingQueueManager.getQueueSize();
            playingQueueManager.addToEnd(songs);
            if (action == Common.PlaybackAction.ADD_PLAY) {
                playIndex(first);
            }
        }
        updateQueue();
    }

    @Override
    protected void onQueueEdited(boolean removed) {
        // A removal that leaves the play index negative while a song is loaded stops the player
        // and clears the session's metadata.
        if (removed && playingQueueManager.getPlayIndex() < 0 && mPlayback.getCurrentMedia() != null) {
            mPlayback.stop();
            setMetadata(null);
        }
        updateQueue();
    }

    private class SessionCallback extends MediaSessionCallback {
        @Override
        public void onSkipToQueueItem(long queueId) {
            // Queue ids are used as positions in the playing queue.
            playIndex((int) queueId);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // A browsed song's media id is its list's id, '#' and its id; lastIndexOf splits at
            // the final '#', so for "list?artist=A#42" the list "list?artist=A" is reloaded off
            // the main thread and id "42" is searched.
            int split = mediaId.lastIndexOf('#');
            Single.fromCallable(() -> loadBrowsableSongs(mediaId.substring(0, Math.max(split, 0))))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(songs -> {
                for (int i = 0; i < songs.size(); i++) {
                    if (TextUtils.equals(mediaId.substring(split + 1), songs.get(i).getID())) {
                        // The whole list becomes the queue with the matched song current, so the
                        // list plays on after it; with no match nothing changes.
                        playingQueueManager.playNow(songs, i);
                        playIndex(i);
                        return;
                    }
                }
            }, e -> SynoLog.e(PlaybackService.class.getSimpleName(), "cannot list " + mediaId, e));
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            super.onCustomAction(action, extras);
            onQueueAction(action, extras);
        }
    }
}
