/*
 * Keeps audio focus for a player reached through PlaybackProxy. setup must run before anything
 * else, since tryToGetAudioFocus uses the context and AudioManager it stores. A granted request
 * also registers the noisy-output receiver. giveUpAudioFocus, or a lasting loss, abandons focus
 * and unregisters that receiver. release does the same and then drops the proxy, so later focus or
 * noisy callbacks do nothing.
 */
package com.zalvono.dsaudio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Audio focus for a playback service: asks for it before playing, pauses on a lasting or short
 * loss (and plays again when a short loss ends), lowers the volume while another app may duck it,
 * and pauses when the output becomes noisy (headphones pulled out).
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    /** What the focus manager needs of the player it looks after. */
    public interface PlaybackProxy {
        boolean isPlaying();
        boolean hasAudioToPlay();
        boolean isPreparing();
        void toDuckVolume();
        void toNormalVolume();
        void play();
        void pause();
        void setRemoteVolume(int volume);
        int getRemoteVolume();
        boolean isRemotePlayer();
    }

    private Context mContext;
    private AudioManager mAudioManager;
    private PlaybackProxy mProxy;
    /**
     * Remembers the grant so that repeated tryToGetAudioFocus calls send no second request; a GAIN
     * callback sets it again and only giveUpAudioFocus clears it.
     */
    private boolean mHasFocus = false;
    /**
     * Set on a short loss when playback was running or preparing; a later GAIN resumes only if
     * this is set, and every GAIN and every give-up clears it.
     */
    private boolean mPlayOnFocusGain = false;
    /**
     * Keeps registering and unregistering paired, because unregisterReceiver throws for a receiver
     * that is not registered; unregisterNoisy checks this first.
     */
    private boolean mNoisyRegistered = false;

    private final BroadcastReceiver mNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A noisy event while paused, or after release has cleared the proxy, does nothing.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())
                    && mProxy != null && mProxy.isPlaying()) {
                mProxy.pause();
            }
        }
    };

    public void setup(Context context, PlaybackProxy proxy) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mProxy = proxy;
    }

    /** True when playback may go on. */
    public boolean tryToGetAudioFocus() {
        if (!mHasFocus) {
            mHasFocus = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // Registers only while focus is held, so the receiver is active from a grant until focus
        // is given up.
        if (mHasFocus && !mNoisyRegistered) {
            mContext.registerReceiver(mNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            mNoisyRegistered = true;
        }
        return mHasFocus;
    }

    public void giveUpAudioFocus() {
        mPlayOnFocusGain = false;
        if (mHasFocus) {
            mAudioManager.abandonAudioFocus(this);
            mHasFocus = false;
        }
        unregisterNoisy();
    }

    public void release() {
        giveUpAudioFocus();
        mProxy = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mProxy == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mHasFocus = true;
                mProxy.toNormalVolume();
                // Resumes only if the short loss stopped playback, nothing has restarted it since
                // and the player still has audio.
                if (mPlayOnFocusGain && !mProxy.isPlaying() && mProxy.hasAudioToPlay()) {
                    mProxy.play();
                }
                mPlayOnFocusGain = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mProxy.toDuckVolume();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Read before pausing, because after pause isPlaying can no longer tell whether
                // playback had been running.
                mPlayOnFocusGain = mProxy.isPlaying() || mProxy.isPreparing();
                mProxy.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A lasting loss pauses and gives focus up entirely, which also cancels any resume
                // set by an earlier short loss.
                mProxy.pause();
                giveUpAudioFocus();
                break;
            default:
                break;
        }
    }

    private void unregisterNoisy() {
        if (mNoisyRegistered) {
            mContext.unregisterReceiver(mNoisyReceiver);
            mNoisyRegistered = false;
        }
    }
}
