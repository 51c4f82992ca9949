/*
 * Shows the playing song and playback state in an activity's or fragment's controls and sends the
 * buttons to the chosen output's media service. startPollingIfNeeded is the entry point: the first
 * call connects a MediaBrowserCompat, and onConnected builds the MediaControllerCompat, registers
 * the callback, hands the controller to the seek bar and activity, then refreshes and polls. The
 * callback repaints on every state or metadata change. While playing or buffering, the poll pushes
 * an estimated position into PlayingQueueManager's progress LiveData, which observeQueue feeds
 * back into updateSeekBar. stopPolling undoes all of this, and the sleep timer state is static, so
 * every helper instance shares it.
 */
package com.zalvono.dsaudio.playing;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.ConnectionManager;
import com.zalvono.dsaudio.PlayerActivity;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.fragment.PlayerFragment;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.mediasession.service.AbstractMediaBrowserService;
import com.zalvono.dsaudio.mediasession.service.PlaybackService;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.dsaudio.ui.volume.VolumeDialog;
import com.zalvono.dsaudio.widget.MediaSeekBar;
import com.zalvono.dsaudio.widget.RatingBar;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

import io.reactivex.disposables.Disposable;

/**
 * Drives the player controls of an activity (mini player or player screen): shows the playing
 * song, cover, times, rating and sleep timer, and sends the buttons to the service of the chosen
 * output through a media controller, which it connects while the activity is started.
 */
public class PlayerControlHelper {
    /**
     * Indexed by the item position the sleep timer dialog reports, so its order must match
     * R.array.player_sleep_timer_entries; 0 turns the timer off, and item 2 gives 30 minutes.
     */
    private static final int[] SLEEP_MINUTES = {0, 15, 30, 45, 60, 90, 120};
    /**
     * Milliseconds between progress updates while playing or buffering.
     */
    private static final long POLL_INTERVAL = 500;
    public static final String PLAYER_TAG = "player";
    /** When the sleep timer runs out (elapsed realtime), 0 when it is off. */
    private static long sSleepEndTime;
    /**
     * The alarm of the last timer, kept so a new choice can cancel it even when it targeted
     * another service class.
     */
    private static PendingIntent sSleepOperation;

    @Inject
    Context mContext;
    @Inject
    PlayingQueueManager playingQueueManager;
    @Inject
    PlayingStatusManager playingStatusManager;
    @Inject
    Provider<VolumeDialog> volumeDialogProvider;
    @Inject
    FragmentManager supportFragmentManager;
    /**
     * Resolved with get() at each connect and each timer change, so both follow whichever output
     * is chosen at that moment.
     */
    @Inject
    Provider<Class<? extends AbstractMediaBrowserService>> mediaBrowserServiceClass;

    private View mRootView;
    /**
     * Non-null from connect until stopPolling; startPollingIfNeeded treats null as "not connected
     * yet".
     */
    private MediaBrowserCompat mBrowser;
    private MediaControllerCompat mController;
    private Disposable mSwitchPlayer;
    /**
     * Main-looper handler, so the poll and every view update it triggers run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            // With no controller or state (before connecting or after stopping), the poll chain
            // ends without rescheduling.
            PlaybackStateCompat state = mController == null ? null : mController.getPlaybackState();
            if (state == null) {
                return;
            }
            long position = state.getPosition();
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // The state holds the position at its last update, so elapsed time times speed is
                // added; position 10000 ms, updated 1500 ms ago at speed 1.0, gives 11500 ms.
                position += (long) ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed());
            }
            playingQueueManager.setProgress((int) position, (int) state.getBufferedPosition());
            updateSleepTimer();
            // A paused or stopped state ends the chain; onPlaybackStateChanged starts it again.
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                mHandler.postDelayed(this, POLL_INTERVAL);
            }
        }
    };

    private final MediaControllerCompat.Callback mControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updateAll();
            // Restarting removes any pending poll first, so repeated state changes never stack
            // parallel poll chains.
            startPollingIfNeeded();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            updateAll();
        }
    };

    @Inject
    public PlayerControlHelper() {
    }

    /** The controller of the chosen output's service, null until connected. */
    public MediaControllerCompat getMediaController() {
        return mController;
    }

    public void startPollingIfNeeded() {
        // The first call only connects; polling starts from onConnected once the browser exists.
        if (mBrowser == null) {
            connect();
            return;
        }
        // Removing before posting keeps at most one poll chain queued.
        mHandler.removeCallbacks(mPoll);
        mHandler.post(mPoll);
    }

    public void stopPolling() {
        mHandler.removeCallbacks(mPoll);
        if (mSwitchPlayer != null) {
            mSwitchPlayer.dispose();
        }
        if (mController != null) {
            mController.unregisterCallback(mControllerCallback);
            // With the controller gone, button clicks do nothing and the poll stops at its next
            // run.
            mController = null;
        }
        if (mBrowser != null) {
            mBrowser.disconnect();
            // Clearing the browser makes the next startPollingIfNeeded reconnect from scratch.
            mBrowser = null;
        }
        MediaSeekBar seekBar = find(R.id.PlayingControlPanel_SeekBar);
        if (seekBar != null) {
            seekBar.disconnectController();
        }
    }

    private void connect() {
        // when the player switches, the connection is rebuilt to the service of the new output
        mSwitchPlayer = playingStatusManager.getSwitchPlayer().subscribe(player -> {
            stopPolling();
            startPollingIfNeeded();
        });
        mBrowser = new MediaBrowserCompat(mContext, new ComponentName(mContext, mediaBrowserServiceClass.get()),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        // A connection that completes after stopPolling finds no browser and is
                        // dropped.
                        if (mBrowser == null) {
                            return;
                        }
                        mController = new MediaControllerCompat(mContext, mBrowser.getSessionToken());
                        mController.registerCallback(mControllerCallback);
                        // the seek bar spans the song playing now and follows the controller's next songs itself,
                        // until the helper lets it go (a radio has no length)
                        MediaSeekBar seekBar = find(R.id.PlayingControlPanel_SeekBar);
                        if (seekBar != null) {
                            SongItem song = playingQueueManager.getSongItem();
                            // Song durations are seconds and the seek bar works in ms, so 245 s
                            // gives 245000; radio or no song gives 0.
                            seekBar.setMax(song == null || song.isRadio() ? 0 : (int) TimeUnit.SECONDS.toMillis(song.getDuration()));
                            seekBar.setPlayingQueueManager(playingQueueManager);
                            seekBar.setMediaController(mController);
                        }
                        if (mContext instanceof Activity) {
                            // Makes the controller reachable through
                            // MediaControllerCompat.getMediaController on this activity.
                            MediaControllerCompat.setMediaController((Activity) mContext, mController);
                        }
                        updateAll();
                        startPollingIfNeeded();
                    }
                }, null);
        mBrowser.connect();
    }

    /** Looks for the controls under root (a fragment's view) instead of the whole activity. */
    public void setRootView(View root) {
        mRootView = root;
    }

    /**
     * Searches the root view when one is set, else the activity, else returns null; every caller
     * null-checks, so controls missing from a layout are skipped.
     */
    private <T extends View> T find(int id) {
        if (mRootView != null) {
            return mRootView.findViewById(id);
        }
        return mContext instanceof Activity ? ((Activity) mContext).findViewById(id) : null;
    }

    private void setText(int id, CharSequence text) {
        TextView view = find(id);
        if (view != null) {
            view.setText(text);
        }
    }

    private void onClick(int id, View.OnClickListener listener) {
        View view = find(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /** Shows the playing song and the playback state on every control found in the activity. */
    public void updateAll() {
        SongItem song = playingQueueManager.getSongItem();
        String title = song == null ? "" : song.getTitle();
        String artist = song == null ? "" : song.getTipMaster();
        setText(R.id.PlayingControlPanel_TitleText, title);
        // Both ids of the title and of the artist are filled; only the ones the current layout
        // contains are found.
        setText(R.id.PlayingControlPanel_TextTitle, title);
        setText(R.id.PlayingControlPanel_ArtistText, artist);
        setText(R.id.PlayingControlPanel_TextArtist, artist);
        setText(R.id.PlayingControlPanel_TextAlbum, song == null ? "" : song.getTipSlave());
        // formatElapsedTime takes seconds, the unit the song duration is given in.
        setText(R.id.PlayingControlPanel_Duration, song == null ? "" : DateUtils.formatElapsedTime(song.getDuration()));
        setCover(find(R.id.PlayingControlPanel_CoverImage), song);
        setCover(find(R.id.PlayingControlPanel_ThumbImageView), song);
        updateRating(song);

        PlaybackStateCompat state = mController == null ? null : mController.getPlaybackState();
        // Buffering counts as playing, so the button offers pause during it.
        boolean playing = state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING);
        ImageView play = find(R.id.PlayingControlPanel_ButtonPlay);
        if (play != null) {
            play.setImageResource(playing ? R.drawable.player_btn_pause : R.drawable.player_btn_play);
        }
        ImageView repeat = find(R.id.PlayingControlPanel_ButtonRepeat);
        if (repeat != null) {
            Common.RepeatMode mode = playingQueueManager.getRepeatMode();
            // Repeat one, repeat all and off each get their own icon.
            repeat.setImageResource(mode == Common.RepeatMode.ONE ? R.drawable.bt_repeat_one
                    : mode == Common.RepeatMode.ALL ? R.drawable.bt_repeat_action : R.drawable.bt_repeat);
        }
        ImageView shuffle = find(R.id.PlayingControlPanel_ButtonShuffle);
        if (shuffle != null) {
            shuffle.setImageResource(playingQueueManager.getShuffleMode() == Common.ShuffleMode.AUTO
                    ? R.drawable.bt_shuffle_action : R.drawable.bt_shuffle);
        }
        updateSleepTimer();
        // Listeners are set again on every update because the play button captures the current
        // playing flag.
        setListeners(playing);
    }

    private void setListeners(final boolean playing) {
        onClick(R.id.PlayingControlPanel_ButtonPlay, v -> {
            if (mController != null) {
                // Uses the flag from the last updateAll, not a fresh query of the state.
                if (playing) {
                    mController.getTransportControls().pause();
                } else {
                    mController.getTransportControls().play();
                }
            }
        });
        onClick(R.id.PlayingControlPanel_ButtonNext, v -> {
            if (mController != null) {
                mController.getTransportControls().skipToNext();
            }
        });
        onClick(R.id.PlayingControlPanel_ButtonPrev, v -> {
            if (mController != null) {
                mController.getTransportControls().skipToPrevious();
            }
        });
        onClick(R.id.PlayingControlPanel_ButtonStop, v -> {
            if (mController != null) {
                mController.getTransportControls().stop();
            }
        });
        onClick(R.id.PlayingControlPanel_ButtonRepeat, v -> {
            if (mController != null) {
                Common.RepeatMode[] modes = Common.RepeatMode.values();
                // Steps to the next RepeatMode in declaration order and wraps from last to first;
                // this only asks the service, and the icon follows playingQueueManager on a later
                // updateAll.
                mController.getTransportControls().setRepeatMode(
                        modes[(playingQueueManager.getRepeatMode().ordinal() + 1) % modes.length].ordinal());
            }
        });
        onClick(R.id.PlayingControlPanel_ButtonShuffle, v -> {
            if (mController != null) {
                // Sends the ordinal of the toggled shuffle mode to the service.
                mController.getTransportControls().setShuffleMode(playingQueueManager.getShuffleMode().toggle().ordinal());
            }
        });
        onClick(R.id.PlayingControlPanel_ButtonVolume, v -> pressVolume());
        // Only without a root view, meaning the activity's own controls rather than the player
        // screen's.
        if (mRootView == null) {
            // the mini player of the main screen opens the player screen
            onClick(R.id.PlayingControlPanel_LayoutInfo, v -> {
                // The tag check stops a second player screen, and the saved-state check avoids
                // committing a fragment after the state is saved, which throws.
                if (supportFragmentManager.findFragmentByTag(PLAYER_TAG) == null && !supportFragmentManager.isStateSaved()) {
                    new PlayerFragment().show(supportFragmentManager, PLAYER_TAG);
                }
            });
        }
        onClick(R.id.PlayingControlPanel_ButtonTimer, v -> {
            if (mContext instanceof Activity) {
                showSleepTimerDialog((Activity) mContext);
            }
        });
    }

    /** Shows the song's cover: the local file when kept offline, else the server's. */
    public static void setCover(SimpleDraweeView view, SongItem song) {
        if (view == null) {
            return;
        }
        // Radio and no song clear the image.
        if (song == null || song.isRadio()) {
            view.setImageURI((Uri) null);
        } else if (TextUtils.isEmpty(song.getCoverPath())) {
            // Without a local cover file, the server's cover URL for the song id is used.
            view.setImageURI(ConnectionManager.getApiUrl(AudioStationAPI.SYNO_AUDIOSTATION_COVER, "getcover",
                    Collections.singletonMap("id", song.getID())));
        } else {
            view.setImageURI(Uri.fromFile(new File(song.getCoverPath())));
        }
    }

    private void updateRating(final SongItem song) {
        RatingBar ratingBar = find(R.id.PlayingControlPanel_RatingBar);
        if (ratingBar == null) {
            return;
        }
        ratingBar.setRating(song == null ? 0 : song.getSongRating());
        ratingBar.setEnabled(ConnectionManager.canEditRating(false, song));
        // The listener captures the song shown at this update, so a later rating goes to that
        // song.
        ratingBar.setOnRatingChangeListener((bar, rating) -> setRating(song, rating));
    }

    /** Keeps the rating on the song and stores it on the server, off the main thread. */
    public void setRating(final SongItem song, final int rating) {
        if (song == null) {
            return;
        }
        song.setSongRating(rating);
        // The local rating is set first so the UI shows it at once; storing runs on a new thread.
        new Thread(() -> PlayerActivity.storeRating(song, rating)).start();
    }

    /** The player screen follows the playing queue and its progress while owner lives. */
    public void observeQueue(LifecycleOwner owner) {
        // Any queue change repaints every control; progress values reach the seek bar and time
        // text.
        playingQueueManager.observeQueueChanged(owner, songs -> updateAll());
        playingQueueManager.getProgress().observe(owner, progress -> updateSeekBar(progress.progress, progress.buffer));
    }

    /** The player menu's sleep timer and volume items; false for any other item. */
    public boolean onToolItem(Activity activity, int id) {
        if (id == R.id.menu_sleep_timer) {
            showSleepTimerDialog(activity);
        } else if (id == R.id.menu_player_volume) {
            pressVolume();
        } else {
            return false;
        }
        return true;
    }

    public void updateSeekBar(int progress, int buffer) {
        // Progress is ms and formatElapsedTime wants seconds: 125400 ms becomes 125 s, shown as
        // 2:05.
        setText(R.id.PlayingControlPanel_PlayingTime, DateUtils.formatElapsedTime(progress / 1000));
        MediaSeekBar seekBar = find(R.id.PlayingControlPanel_SeekBar);
        if (seekBar != null) {
            seekBar.setSecondaryProgress(buffer);
            seekBar.setProgress(progress);
        }
    }

    /** Shows the volume of the player in use. */
    public void pressVolume() {
        if (supportFragmentManager.findFragmentByTag(VolumeDialog.TAG) == null && !supportFragmentManager.isStateSaved()) {
            volumeDialogProvider.get().show(supportFragmentManager, VolumeDialog.TAG);
        }
    }

    private void updateSleepTimer() {
        // Once the end time has passed, left is zero or negative and the end time is reset to 0,
        // so the timer reads as off from then on.
        long left = sSleepEndTime - SystemClock.elapsedRealtime();
        if (left <= 0) {
            sSleepEndTime = 0;
        }
        TextView info = find(R.id.PlayingControlPanel_SleepTimerInfo);
        if (info != null) {
            info.setVisibility(sSleepEndTime == 0 ? View.GONE : View.VISIBLE);
            // 60000 ms left is shown as 1:00.
            info.setText(sSleepEndTime == 0 ? "" : DateUtils.formatElapsedTime(left / 1000));
        }
    }

    /** Lets the user choose after how many minutes playback pauses, or turn the timer off. */
    public void showSleepTimerDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.player_sleep_timer)
                .setItems(R.array.player_sleep_timer_entries, (dialog, which) -> {
                    setSleepTimer(activity, SLEEP_MINUTES[which]);
                    // Refreshes the timer text at once instead of waiting for the next poll.
                    updateSleepTimer();
                })
                .show();
    }

    private void setSleepTimer(Context context, int minutes) {
        Context app = context.getApplicationContext();
        // A pause key press, delivered to the service as a media button intent when the alarm
        // fires.
        KeyEvent pause = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, mediaBrowserServiceClass.get())
                .putExtra(Intent.EXTRA_KEY_EVENT, pause);
        // Request code 0 with the same intent yields the same PendingIntent each time, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent operation = PendingIntent.getService(app, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // a timer set while another output was chosen goes to that output's service
        if (sSleepOperation != null) alarmManager.cancel(sSleepOperation);
        alarmManager.cancel(operation);
        sSleepOperation = operation;
        // Choosing 0 leaves only the cancels: no alarm is set and the end time is cleared.
        if (minutes == 0) {
            sSleepEndTime = 0;
            return;
        }
        // 30 minutes gives now plus 1800000 ms of elapsed realtime; the wakeup alarm fires even
        // when the device sleeps, though set() may be delivered late as an inexact alarm.
        sSleepEndTime = SystemClock.elapsedRealtime() + minutes * DateUtils.MINUTE_IN_MILLIS;
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, sSleepEndTime, operation);
    }
}
