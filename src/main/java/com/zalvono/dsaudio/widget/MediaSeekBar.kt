/*
 * Keeps a seek bar in step with a media session. A registered controller callback sets the bar's
 * range from the current song and enables the bar only while playing, and a built-in listener
 * turns a finished drag into a seekTo call. Progress pushed in through setProgress is dropped
 * while the user drags, and after a seek until 200 ms pass or the session next reports state or
 * metadata, so the thumb does not jump back to a stale position. Call setPlayingQueueManager
 * before metadata arrives, or the range falls to zero.
 */
package com.zalvono.dsaudio.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar

import com.zalvono.dsaudio.item.SongItem
import com.zalvono.dsaudio.model.data.PlayingQueueManager

import java.util.concurrent.TimeUnit

class MediaSeekBar : AppCompatSeekBar {
    /**
     * True between the start and the stop of a user touch-drag; while true, setProgress and
     * enabling changes are skipped.
     */
    private var mIsTracking = false
    private var mMediaController: MediaControllerCompat? = null
    private var mControllerCallback: ControllerCallback? = null
    private var mPlayingQueueManager: PlayingQueueManager? = null
    private var mThumb: Drawable? = null
    /**
     * Wall-clock time of the last seek sent, or -1 when no seek is awaiting confirmation.
     */
    private var mLatestSeekTimeStamp: Long = -1

    private var mOnSeekBarChangeListener: OnSeekBarChangeListener? = object : OnSeekBarChangeListener {
        // Last position in ms chosen by the user during a drag; -1 means there is nothing to seek
        // to.
        private var positionOverride: Long = -1

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (!fromUser) {
                return
            }
            if (mIsTracking) {
                positionOverride = (progress).toLong()
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            mIsTracking = true
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // A touch with no movement leaves positionOverride at -1, so no seek is sent.
            if (0 <= positionOverride) {
                mMediaController?.transportControls?.seekTo(positionOverride)
                mLatestSeekTimeStamp = System.currentTimeMillis()
                positionOverride = -1
            }
            mIsTracking = false
        }
    }

    /**
     * True for 200 ms after a seek, and the first read after that clears the timestamp. Example: a
     * seek at t=1000 read at t=1150 gives true; read at t=1250 it gives false and resets to -1.
     */
    private val mIsWaitingForSeekCompleted: Boolean
        get() {
            if (mLatestSeekTimeStamp != -1L) {
                return if (System.currentTimeMillis() - mLatestSeekTimeStamp > 200L) {
                    mLatestSeekTimeStamp = -1
                    false
                } else {
                    true
                }
            }
            return false
        }

    constructor(context: Context) : super(context) {
        // Registers through super because this class's own setter throws.
        super.setOnSeekBarChangeListener(mOnSeekBarChangeListener)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        super.setOnSeekBarChangeListener(mOnSeekBarChangeListener)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        super.setOnSeekBarChangeListener(mOnSeekBarChangeListener)
    }

    /**
     * Outside listeners are refused so the built-in seek handling cannot be replaced.
     */
    override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener) {
        throw UnsupportedOperationException("Cannot add listeners to a MediaSeekBar")
    }

    fun setPlayingQueueManager(playingQueueManager: PlayingQueueManager) {
        mPlayingQueueManager = playingQueueManager
    }

    /**
     * A null controller is ignored and the current one is kept; otherwise the old callback is
     * unregistered before the new one is attached.
     */
    fun setMediaController(mediaController: MediaControllerCompat?) {
        if (null != mediaController) {
            if (null != mMediaController) {
                if (null != mControllerCallback) {
                    mMediaController!!.unregisterCallback(mControllerCallback!!)
                }
                mMediaController = null
            }
            val callback = ControllerCallback()
            mediaController.registerCallback(callback)
            mControllerCallback = callback
            mMediaController = mediaController
        }
    }

    fun disconnectController() {
        if (null != mMediaController) {
            if (null != mControllerCallback) {
                mMediaController!!.unregisterCallback(mControllerCallback!!)
                mControllerCallback = null
            }
            mMediaController = null
        }

        mOnSeekBarChangeListener = null
    }

    override fun setProgress(progress: Int) {
        // Drops outside updates while dragging or awaiting a seek, so the thumb stays where the
        // user released it.
        if (!mIsTracking && !mIsWaitingForSeekCompleted) {
            super.setProgress(progress)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isEnabled) {
            super.onTouchEvent(event)
        } else false

    }

    // Returns the drawable last passed to setThumb.
    override fun getThumb(): Drawable? {
        return mThumb
    }

    override fun setThumb(thumb: Drawable?) {
        mThumb = thumb
        super.setThumb(thumb)
    }

    private inner class ControllerCallback : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)

            // Any session report ends the wait for a seek, which lets setProgress through again.
            mLatestSeekTimeStamp = -1

            if (mIsTracking) {
                return
            }

            isEnabled = state != null && PlaybackStateCompat.STATE_PLAYING == state.state && max > 0
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)

            mLatestSeekTimeStamp = -1

            val songItem: SongItem? = mPlayingQueueManager?.getSongItem()
            if (songItem != null && songItem.isRadio) {
                max = 0
                progress = 0
            } else {
                val duration = songItem?.duration ?: 0L
                // Duration is held in seconds and the bar works in ms, so 215 s gives max 215000.
                val mediaDuration = TimeUnit.MILLISECONDS.convert(duration, TimeUnit.SECONDS)
                max = mediaDuration.toInt()
            }
            secondaryProgress = 0
        }
    }
}
