/*
 * Wraps one platform MediaPlayer per song behind the PlayerAdapter interface. playFromMedia
 * releases any previous player and builds a new one. It points the player at the offline file if
 * there is one, otherwise at the stream proxy's URL, and prepares it asynchronously. Until
 * preparation ends the state is STATE_BUFFERING, and play, pause and seekTo only record their wish
 * in mPlayWhenPrepared and mSeekWhenPrepared for the prepared listener to carry out. Every state
 * change goes through setState, which stores mState and sends a PlaybackStateCompat to the
 * listener.
 */
package com.zalvono.dsaudio.mediasession.players;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.support.v4.media.session.PlaybackStateCompat;

import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.mediasession.PlayerAdapter;
import com.zalvono.dsaudio.proxy.StreamProxy;
import com.zalvono.dsaudio.util.SynoLog;

import java.io.File;
import java.io.IOException;

import javax.inject.Provider;

/**
 * Plays one song at a time on this device with the platform MediaPlayer, reading it through the
 * stream proxy. Its state goes to the PlaybackInfoListener; the end of a song is reported as
 * STATE_SKIPPING_TO_NEXT, so the service can go on with the queue.
 */
public class StreamingMediaPlayer extends PlayerAdapter {
    private static final String LOG = StreamingMediaPlayer.class.getSimpleName();
    private static final float DUCK_VOLUME = 0.2f;

    private final Context mContext;
    private final Provider<StreamProxy> mProxyProvider;
    private StreamProxy mProxy;
    private MediaPlayer mMediaPlayer;
    private PlaybackInfoListener mListener;
    private SongItem mCurrentMedia;
    /**
     * The last state published by setState; the control methods read it to tell a preparing player
     * from a ready one.
     */
    private int mState = PlaybackStateCompat.STATE_NONE;
    private int mBufferingPercent = 0;
    /**
     * Whether the prepared listener should start playback; set by playFromMedia and play, cleared
     * by pause while buffering.
     */
    private boolean mPlayWhenPrepared = false;
    /**
     * Position in ms to seek to once prepared: seekTo(30000) while buffering stores 30000, and the
     * prepared listener seeks there before it starts.
     */
    private long mSeekWhenPrepared = 0;

    public StreamingMediaPlayer(Context context, Provider<StreamProxy> proxyProvider) {
        // The application context is held rather than the caller's, so the player does not keep a
        // screen's context alive.
        mContext = context.getApplicationContext();
        mProxyProvider = proxyProvider;
    }

    public void setPlaybackInfoListener(PlaybackInfoListener listener) {
        mListener = listener;
    }

    /** Opens song from its offline file or its stream URL on the server and plays it once it is prepared. */
    public void playFromMedia(SongItem song, String remoteUrl) {
        // Only one MediaPlayer is live at a time: the previous one is released before the fields
        // are reset for the new song.
        release();
        mCurrentMedia = song;
        mPlayWhenPrepared = true;
        mSeekWhenPrepared = 0;
        mBufferingPercent = 0;
        mMediaPlayer = new MediaPlayer();
        // Keeps the CPU awake while playing with the screen off.
        mMediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mMediaPlayer.setOnPreparedListener(mp -> {
            // PAUSED is set first so that play() below passes its BUFFERING check and really
            // starts the player.
            setState(PlaybackStateCompat.STATE_PAUSED);
            if (mSeekWhenPrepared > 0) {
                mp.seekTo((int) mSeekWhenPrepared);
            }
            if (mPlayWhenPrepared) {
                play();
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferingPercent = percent);
        // the new position is reported once the seek is done
        mMediaPlayer.setOnSeekCompleteListener(mp -> setState(mState));
        mMediaPlayer.setOnCompletionListener(mp -> {
            if (mListener != null) {
                mListener.onPlaybackCompleted();
            }
            // The end of a song is published as skipping to next rather than stopped, which is the
            // service's cue to go on with the queue.
            setState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            SynoLog.e(LOG, "player error " + what + "/" + extra);
            setState(PlaybackStateCompat.STATE_ERROR);
            // Returning true marks the error as handled, so the completion listener is not called
            // as well.
            return true;
        });
        try {
            // The proxy is made once and shared with preDownload.
            if (mProxy == null) {
                mProxy = mProxyProvider.get();
            }
            // a song kept for offline play is read from its file, without the server
            File cached = new File(song.getCachePath());
            mMediaPlayer.setDataSource(cached.isFile() ? cached.getPath() : mProxy.getProxyUrl(song.getID(), remoteUrl));
            // Set before prepareAsync so that calls made while it prepares are deferred rather
            // than sent to an unprepared player.
            setState(PlaybackStateCompat.STATE_BUFFERING);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            SynoLog.e(LOG, "cannot open " + song.getID(), e);
            // The player object is kept; a later playFromMedia or stop releases it.
            setState(PlaybackStateCompat.STATE_ERROR);
        }
    }

    /** Fetches the next song ahead through the proxy's pre-downloader. */
    public void preDownload(SongItem song, String remoteUrl) {
        if (mProxy == null) {
            mProxy = mProxyProvider.get();
        }
        mProxy.preDownload(song.getID(), remoteUrl);
    }

    public void play() {
        if (mMediaPlayer == null) {
            return;
        }
        // While preparing, play only asks the prepared listener to start.
        if (mState == PlaybackStateCompat.STATE_BUFFERING) {
            mPlayWhenPrepared = true;
            return;
        }
        mMediaPlayer.start();
        setState(PlaybackStateCompat.STATE_PLAYING);
    }

    public void pause() {
        // While preparing, pause cancels the pending start, so the player stays paused once it is
        // prepared.
        if (mState == PlaybackStateCompat.STATE_BUFFERING) {
            mPlayWhenPrepared = false;
        } else if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    public void stop() {
        release();
        mCurrentMedia = null;
        setState(PlaybackStateCompat.STATE_STOPPED);
    }

    public void seekTo(long position) {
        if (mMediaPlayer == null) {
            return;
        }
        if (mState == PlaybackStateCompat.STATE_BUFFERING) {
            mSeekWhenPrepared = position;
            return;
        }
        // MediaPlayer takes the position as an int of ms.
        mMediaPlayer.seekTo((int) position);
    }

    public long getCurrentPosition() {
        // During preparation the player has no position yet, so the pending seek target is
        // reported instead.
        return mMediaPlayer == null || mState == PlaybackStateCompat.STATE_BUFFERING ? mSeekWhenPrepared
                : mMediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mMediaPlayer == null || mState == PlaybackStateCompat.STATE_BUFFERING ? 0 : mMediaPlayer.getDuration();
    }

    public int getState() {
        return mState;
    }

    /** Lowered while another app holds the focus and lets this one duck. */
    public void setVolume(boolean ducked) {
        if (mMediaPlayer != null) {
            // Ducking lowers both channels to DUCK_VOLUME, a fifth of full volume; un-ducking
            // restores 1.
            float volume = ducked ? DUCK_VOLUME : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public boolean isPreparing() {
        // True only while a preparing player will start on its own, not while it prepares to stay
        // paused.
        return mState == PlaybackStateCompat.STATE_BUFFERING && mPlayWhenPrepared;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mState == PlaybackStateCompat.STATE_PLAYING;
    }

    @Override
    public long getBufferingPercent() {
        return mBufferingPercent;
    }

    @Override
    public SongItem getCurrentMedia() {
        return mCurrentMedia;
    }

    public void release() {
        if (mMediaPlayer != null) {
            // release does not change mState; the callers publish the state themselves.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setState(int state) {
        mState = state;
        if (mListener != null) {
            // The position is read only while a player exists. The speed is 1 only in
            // STATE_PLAYING, so clients extrapolate the position only then.
            long position = mMediaPlayer == null ? 0 : getCurrentPosition();
            mListener.onPlaybackStateChange(new PlaybackStateCompat.Builder()
                    .setState(state, position, state == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f)
                    .build());
        }
    }
}
