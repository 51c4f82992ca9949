/*
 * Builds the media-style notification for the song the playing queue currently points at, and
 * creates the playback channel on first use. Its buttons and its swipe-away action are
 * media-button pending intents for the session. The play or pause button and the ongoing flag
 * follow the state passed in. The playback service posts the result under NOTIFICATION_ID, either
 * in the foreground or as a plain notification, and calls cancel when nothing should show.
 */
package com.zalvono.dsaudio.mediasession.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * The playback notification: the playing song of the queue with previous, play or pause and next
 * buttons (sent as media buttons to the session), on the playback channel.
 */
public class MediaNotificationManager {
    /**
     * One id for every post, so each new notification replaces the last one and cancel removes it,
     * whichever path posted it.
     */
    public static final int NOTIFICATION_ID = 412;

    /**
     * Injected by name; the same id is used to look up, create and post to the channel.
     */
    @Inject
    @Named("ds_audio_playback")
    String channelId;

    private Context mContext;
    private NotificationManager mNotificationManager;
    private PlayingQueueManager mPlayingQueueManager;

    /**
     * The fields are filled by the injected setters after construction, so getNotification must
     * not run before injection is complete.
     */
    @Inject
    public MediaNotificationManager() {
    }

    @Inject
    public void setContext(Context context) {
        mContext = context;
    }

    @Inject
    public void setNotificationManager(NotificationManager notificationManager) {
        mNotificationManager = notificationManager;
    }

    @Inject
    public void setPlayingQueueManager(PlayingQueueManager playingQueueManager) {
        mPlayingQueueManager = playingQueueManager;
    }

    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    /** The notification for the playing song in the given state, or null when nothing is queued. */
    public Notification getNotification(MediaSessionCompat.Token token, int state) {
        SongItem song = mPlayingQueueManager.getSongItem();
        if (song == null) {
            return null;
        }
        // The channel is created only when it is missing; low importance posts without sound on
        // each state change.
        if (mNotificationManager.getNotificationChannel(channelId) == null) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    mContext.getString(R.string.playback_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Buffering counts as playing, so while a song loads the notification stays ongoing and
        // offers pause.
        boolean playing = state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING;
        // Tapping the notification opens whichever activity of this package handles this action.
        Intent open = new Intent("com.zalvono.dsaudio.openui").setPackage(mContext.getPackageName());
        // The actions are added as previous, play or pause, then next, which is the order the
        // compact-view indices 0, 1 and 2 refer to. The delete intent sends stop when the
        // notification is swiped away, which the user can do only while it is not ongoing.
        return new NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(R.drawable.player_btn_play)
                .setContentTitle(song.getTitle())
                .setContentText(song.getTipMaster())
                .setContentIntent(PendingIntent.getActivity(mContext, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(mContext, PlaybackStateCompat.ACTION_STOP))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(playing)
                .addAction(R.drawable.player_btn_prev, mContext.getString(R.string.playback_previous),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(mContext, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
                .addAction(playing ? R.drawable.player_btn_pause : R.drawable.player_btn_play,
                        mContext.getString(playing ? R.string.playback_pause : R.string.playback_play),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(mContext,
                                playing ? PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY))
                .addAction(R.drawable.player_btn_next, mContext.getString(R.string.playback_next),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(mContext, PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(token).setShowActionsInCompactView(0, 1, 2))
                .build();
    }

    public void cancel() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}
