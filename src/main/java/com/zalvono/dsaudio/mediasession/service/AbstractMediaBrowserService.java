/*
 * Base of the playback services: it owns the media session and keeps it in step with
 * PlayingQueueManager. onCreate builds the session, installs the subclass's MediaSessionCallback,
 * restores shuffle and repeat from the queue manager and publishes the session token; the callback
 * forwards each transport control to an abstract method such as onPlay. Subclasses report progress
 * through setMetadata, setNewState and updateQueue, each of which republishes to the session, the
 * notification or the widget broadcast. onStartCommand takes media-button intents and the widget's
 * shuffle and repeat commands, and onDestroy undoes the foreground state, Wi-Fi lock, notification
 * and session.
 */
package com.zalvono.dsaudio.mediasession.service;

import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.app.ServiceCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.zalvono.dsaudio.AudioFocusManager;
import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.item.Item;
import com.zalvono.dsaudio.ServiceOperator;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.mediasession.PlayerAdapter;
import com.zalvono.dsaudio.mediasession.QueueMaxCount;
import com.zalvono.dsaudio.mediasession.notifications.MediaNotificationManager;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.PlayingStatusManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * What every playback service shares: the media session and its callback, which hands the
 * transport controls to the subclass's player; the session's metadata, state and queue from the
 * playing queue; the notification (in the foreground while playing); the home-screen widget; the
 * Wi-Fi lock and audio focus. A subclass says how to play (getPlayback, onPlay, ...).
 */
public abstract class AbstractMediaBrowserService extends MediaBrowserServiceCompat implements LifecycleOwner {
    /**
     * Same prefix as the custom actions MediaBrowserHelper sends, so onQueueAction can strip it
     * and switch on the rest.
     */
    protected static final String ACTION_PREFIX = "com.zalvono.dsaudio.mediabrowserservice.action.";
    public static final String MEDIA_ID_ROOT = "__ROOT__";
    /** The widget's media id for "no track". */
    public static final String MEDIA_ID_NOT_PLAYING = "not_playing";
    /**
     * These equal the receiver's prefix plus SHUFFLE and REPEAT, which is how the widget's
     * commands reach onStartCommand.
     */
    public static final String ACTION_SHUFFLE = "com.zalvono.DSaudio.ACTION_SHUFFLE";
    public static final String ACTION_REPEAT = "com.zalvono.DSaudio.ACTION_REPEAT";
    /**
     * Broadcast by updateWidget, limited to this package.
     */
    private static final String ACTION_APPWIDGET_UPDATE = "com.zalvono.DSaudio.ACTION_APPWIDGET_UPDATE";

    @Inject
    protected MediaNotificationManager mMediaNotificationManager;
    @Inject
    protected Provider<WifiManager.WifiLock> wifiLockProvider;
    @Inject
    protected AudioManager audioManager;
    /**
     * Set by method injection; onCreate already reads it, so injection has to be done before
     * super.onCreate runs.
     */
    protected PlayingQueueManager playingQueueManager;
    protected PlayingStatusManager playingStatusManager;

    protected final AudioFocusManager audioFocusManager = new AudioFocusManager();
    protected MediaSessionCompat mSession;
    protected MediaSessionCallback mCallback;
    /** Set while the output moves to another player, cleared once the new one is chosen. */
    protected boolean isPlayerSwitched = false;

    /**
     * Driven by onCreate, onStartCommand and onDestroy, so observers bound to this service follow
     * its life.
     */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private WifiManager.WifiLock mWifiLock;
    /**
     * Queue item ids are queue indices (see updateQueue), so the active id is the playing index or
     * UNKNOWN_ID.
     */
    private long mActiveQueueItemId = MediaSessionCompat.QueueItem.UNKNOWN_ID;
    /**
     * The last state given to setNewState; notifyUpdateUIState republishes it and updateWidget
     * sends it.
     */
    private int mState = PlaybackStateCompat.STATE_NONE;
    /**
     * Kept for updateWidget, which also runs on state and mode changes that bring no new metadata.
     */
    private MediaMetadataCompat mMetadata;
    /**
     * True between startForeground and the matching stopForeground, so stopForeground is called
     * only when the service is in the foreground.
     */
    private boolean mForeground = false;

    @Inject
    public void setPlayingQueueManager(PlayingQueueManager playingQueueManager) {
        this.playingQueueManager = playingQueueManager;
    }

    @Inject
    public void setPlayingStatusManager(PlayingStatusManager playingStatusManager) {
        this.playingStatusManager = playingStatusManager;
    }

    public abstract PlayerAdapter getPlayback();

    public abstract MediaSessionCallback initMediaSessionCallback();

    protected abstract void onPlay();

    protected abstract void onPause();

    protected abstract void onStop();

    protected abstract void onSkipToNext();

    protected abstract void onSkipToPrevious();

    protected abstract void onSeekTo(long position);

    /** The position in the playing song, in ms. */
    protected abstract long getCurrentPosition();

    /** The length of the playing song, in ms. */
    protected abstract int duration();

    protected abstract void doClearQueueIfNecessary();

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // The callback is set and the modes are restored before the session is made active; the
        // mode values are the enums' ordinals.
        mSession = new MediaSessionCompat(this, getClass().getSimpleName());
        mCallback = initMediaSessionCallback();
        mSession.setCallback(mCallback);
        mSession.setRepeatMode(playingQueueManager.getRepeatMode().ordinal());
        mSession.setShuffleMode(playingQueueManager.getShuffleMode().ordinal());
        mSession.setActive(true);
        // Clients such as MediaBrowserHelper build their media controller from this token once
        // they connect.
        setSessionToken(mSession.getSessionToken());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (intent != null) {
            if (ACTION_SHUFFLE.equals(intent.getAction())) {
                setShuffleMode(playingQueueManager.getShuffleMode().toggle().ordinal());
            } else if (ACTION_REPEAT.equals(intent.getAction())) {
                Common.RepeatMode[] modes = Common.RepeatMode.values();
                // Cycles repeat through all RepeatMode values in declaration order; with three
                // modes, ordinal 2 wraps to (2 + 1) % 3 = 0.
                setRepeatMode(modes[(playingQueueManager.getRepeatMode().ordinal() + 1) % modes.length].ordinal());
            } else {
                // Any other intent, such as the ACTION_MEDIA_BUTTON intents built by
                // MediaButtonReceiver, is dispatched to the session's callback as a key event.
                MediaButtonReceiver.handleIntent(mSession, intent);
            }
        }
        // The system does not restart the service with this intent after it has been killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        releaseWifiLock();
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        mMediaNotificationManager.cancel();
        // The session is released last, after the notification that refers to its token has been
        // removed.
        mSession.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root id and no extras.
        return new BrowserRoot(MEDIA_ID_ROOT, null);
    }

    /** Publishes song (or "no track") as the session's metadata and tells the widget. */
    protected void setMetadata(SongItem song) {
        if (song == null) {
            // With no song, a placeholder with id MEDIA_ID_NOT_PLAYING and an empty title is
            // published, which the widget can recognise by its media id.
            song = generateNotPlayingItem();
        }
        // Song durations are in seconds and the session's are in ms: 245 s becomes 245000, and a
        // radio station's 0 stays 0.
        mMetadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.getID())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getTipMaster())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.getTipSlave())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.getDuration() * 1000)
                .build();
        mSession.setMetadata(mMetadata);
        updateWidget();
    }

    /** Publishes the playback state; the service is in the foreground only while it plays. */
    protected void setNewState(int state) {
        mState = state;
        // The same actions are offered in every state.
        long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM | PlaybackStateCompat.ACTION_SEEK_TO
                | PlaybackStateCompat.ACTION_SET_REPEAT_MODE | PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE;
        PlayerAdapter playback = getPlayback();
        // Buffered position in ms: a duration of 200000 and a buffering percent of 50 give 200000
        // * 50 / 100 = 100000; with no player it is 0.
        long buffered = duration() * (playback == null ? 0 : playback.getBufferingPercent()) / 100;
        mSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setActiveQueueItemId(mActiveQueueItemId)
                .setBufferedPosition(buffered)
                .setState(state, getCurrentPosition(), state == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f)
                .build());
        // Only STATE_PLAYING counts as playing here; buffering does not put the service in the
        // foreground.
        boolean playing = state == PlaybackStateCompat.STATE_PLAYING;
        ServiceOperator.setPlayState(playing, state == PlaybackStateCompat.STATE_BUFFERING);
        // Null when the queue has no current song.
        Notification notification = mMediaNotificationManager.getNotification(mSession.getSessionToken(), state);
        if (playing && notification != null) {
            // Playing with a song: the notification is posted through startForeground.
            startForeground(MediaNotificationManager.NOTIFICATION_ID, notification);
            mForeground = true;
        } else {
            if (mForeground) {
                // Detaching leaves the notification up while the service leaves the foreground, so
                // a paused song keeps its controls.
                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH);
                mForeground = false;
            }
            // With no song, or once stopped, the notification is removed; otherwise it is updated
            // in place under the same id.
            if (notification == null || state == PlaybackStateCompat.STATE_STOPPED) {
                mMediaNotificationManager.cancel();
            } else {
                mMediaNotificationManager.getNotificationManager().notify(MediaNotificationManager.NOTIFICATION_ID, notification);
            }
        }
        updateWidget();
    }

    protected SongItem generateNotPlayingItem() {
        // The file-mode type keeps isRadio false, and the duration stays 0.
        return new SongItem(Item.ItemType.FILE_MODE, MEDIA_ID_NOT_PLAYING, "");
    }

    protected void setQueue(List<MediaSessionCompat.QueueItem> queue) {
        setQueue(queue, -1);
    }

    /** Publishes queue, with the item at activeIndex as the playing one (-1: none). */
    protected void setQueue(List<MediaSessionCompat.QueueItem> queue, int activeIndex) {
        mSession.setQueue(queue);
        // The active id is the index itself, which matches the ids updateQueue gives the items;
        // any negative index means none.
        mActiveQueueItemId = activeIndex < 0 ? MediaSessionCompat.QueueItem.UNKNOWN_ID : activeIndex;
    }

    /** Publishes the playing queue (as far as the server's queue limit) and its playing index. */
    protected void updateQueue() {
        // Only the first QueueMaxCount items are published: a queue of 10000 songs with the
        // default maximum of 8192 shows 8192.
        int size = Math.min(playingQueueManager.getQueueSize(), QueueMaxCount.getRemoteQueueMax());
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            SongItem song = playingQueueManager.getSongItem(i);
            // Each item's id is its index i, which onSkipToQueueItem later turns back into a play
            // index.
            queue.add(new MediaSessionCompat.QueueItem(new MediaDescriptionCompat.Builder()
                    .setMediaId(song.getID()).setTitle(song.getTitle()).setSubtitle(song.getTipMaster())
                    .build(), i));
        }
        setQueue(queue, playingQueueManager.getPlayIndex());
    }

    /** Publishes the queue, the playing song and the state again, for a client that just connected. */
    protected void notifyUpdateUIState() {
        // The queue goes first so that mActiveQueueItemId is current when setNewState publishes it
        // below.
        updateQueue();
        int index = playingQueueManager.getPlayIndex();
        // An index outside the queue, including -1, publishes the not-playing placeholder.
        setMetadata(index < 0 || index >= playingQueueManager.getQueueSize() ? null : playingQueueManager.getSongItem(index));
        setNewState(mState);
    }

    /** A cast receiver sends its queue anew: the local one is emptied first. */
    protected void clearQueueForChromeCast() {
        // Both the queue manager and the session's queue are emptied, with no playing index.
        playingQueueManager.playNow(new ArrayList<>(), -1);
        setQueue(new ArrayList<>(), -1);
    }

    /**
     * Adds songs after afterIndex (the last song, as the receiver sends its queue in order). While
     * waitingForPlayIndex, the queue is published without a playing item.
     */
    protected void appendQueue(List<SongItem> songs, int afterIndex, boolean waitingForPlayIndex) {
        // room is what the server's limit leaves: with a maximum of 8192 and 8190 songs queued, 2
        // more fit, and only the first 2 of the given songs are added.
        int room = QueueMaxCount.getRemoteQueueMax() - playingQueueManager.getQueueSize();
        // A batch is taken only when it follows the current last song: with 10 queued, afterIndex
        // 9 appends and afterIndex 8 is ignored; a full queue also ends here.
        if (room <= 0 || afterIndex < playingQueueManager.getQueueSize() - 1) {
            return;
        }
        playingQueueManager.addToEnd(songs.size() > room ? songs.subList(0, room) : songs);
        updateQueue();
        if (waitingForPlayIndex) {
            // This overrides the index updateQueue just set; it reaches the session with the next
            // setNewState.
            mActiveQueueItemId = MediaSessionCompat.QueueItem.UNKNOWN_ID;
        }
    }

    protected WifiManager.WifiLock provideWifiLock() {
        // One lock per service, fetched from the provider on first use.
        if (mWifiLock == null) {
            mWifiLock = wifiLockProvider.get();
        }
        return mWifiLock;
    }

    protected void acquireWifiLock() {
        WifiManager.WifiLock lock = provideWifiLock();
        // WifiLocks count acquires by default, so the isHeld checks keep this service to a single
        // hold that one release undoes.
        if (lock != null && !lock.isHeld()) {
            lock.acquire();
        }
    }

    protected void releaseWifiLock() {
        WifiManager.WifiLock lock = provideWifiLock();
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }

    /** Sets the music volume, in percent of its range. */
    protected void setVolume(int volume) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Converts percent to volume steps, rounded: with 15 steps, 50 gives round(7.5) = 8; flags
        // 0 shows no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * max / 100f), 0);
    }

    protected int getVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Converts steps back to percent, truncated: 8 of 15 gives 53, so a set followed by a get
        // need not return the same number; a zero maximum gives 0 instead of dividing by zero.
        return max == 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    protected void setRepeatMode(int mode) {
        // The same int serves as the queue manager's mode id and as the session's repeat mode, and
        // the widget is told the new mode.
        playingQueueManager.setRepeatMode(Common.RepeatMode.fromId(mode));
        mSession.setRepeatMode(mode);
        updateWidget();
    }

    protected void setShuffleMode(int mode) {
        playingQueueManager.setShuffleMode(Common.ShuffleMode.fromId(mode));
        mSession.setShuffleMode(mode);
        updateWidget();
    }

    /** Sends what the widget shows: the song, the state and the shuffle and repeat modes. */
    private void updateWidget() {
        // Restricted to this package, so only the app's own receivers get it.
        Intent intent = new Intent(ACTION_APPWIDGET_UPDATE).setPackage(getPackageName());
        MediaMetadataCompat metadata = mMetadata;
        // Before the first setMetadata, only the state and the modes are sent.
        if (metadata != null) {
            intent.putExtra("mediaId", metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            intent.putExtra("title", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
            intent.putExtra("artist", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
            intent.putExtra("album", metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        }
        intent.putExtra("state", mState);
        intent.putExtra("shuffle", playingQueueManager.getShuffleMode().ordinal());
        intent.putExtra("repeat", playingQueueManager.getRepeatMode().ordinal());
        sendBroadcast(intent);
    }

    /** Audio focus and a noisy output act on the service: its play, pause and volume. */
    protected abstract class FocusPlaybackProxy implements AudioFocusManager.PlaybackProxy {
        @Override
        public void play() {
            onPlay();
        }

        @Override
        public void pause() {
            onPause();
        }

        @Override
        public void setRemoteVolume(int volume) {
            setVolume(volume);
        }

        @Override
        public int getRemoteVolume() {
            return getVolume();
        }
    }

    /** Hands the session's transport controls to the service. */
    public class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            AbstractMediaBrowserService.this.onPlay();
        }

        @Override
        public void onPause() {
            AbstractMediaBrowserService.this.onPause();
        }

        @Override
        public void onStop() {
            AbstractMediaBrowserService.this.onStop();
        }

        @Override
        public void onSkipToNext() {
            AbstractMediaBrowserService.this.onSkipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            AbstractMediaBrowserService.this.onSkipToPrevious();
        }

        @Override
        public void onSeekTo(long pos) {
            AbstractMediaBrowserService.this.onSeekTo(pos);
        }

        @Override
        public void onSetRepeatMode(int repeatMode) {
            setRepeatMode(repeatMode);
        }

        @Override
        public void onSetShuffleMode(int shuffleMode) {
            setShuffleMode(shuffleMode);
        }

        @Override
        public void onSkipToQueueItem(long queueId) {
            // Queue ids are indices, so the id maps straight to a play index; nothing here starts
            // playback.
            playingQueueManager.setPlayIndex((int) queueId);
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            // Nothing beyond the default happens here; subclasses that keep their own queue route
            // custom actions to onQueueAction.
            super.onCustomAction(action, extras);
        }

        /** The queue commands of the media session, for the services that keep the queue themselves. */
        protected void onQueueAction(String action, Bundle extras) {
            // Actions without the service prefix, and a null action, are ignored.
            if (action == null || !action.startsWith(ACTION_PREFIX)) {
                return;
            }
            switch (action.substring(ACTION_PREFIX.length())) {
                case "add_next":
                case "play_now":
                case "add_only":
                case "add_play":
                case "by_situation":
                    // The songs are not in the extras: MediaBrowserHelper.playContainer puts them
                    // in the queue manager's temporary queue before it sends the action, and only
                    // the PlaybackAction id and the start position travel here.
                    enqueueTempQueue(Common.PlaybackAction.fromId(extras.getInt("playbackAction")), extras.getInt("position"));
                    break;
                case "remove_byid":
                    playingQueueManager.remove(extras.getIntArray("ids"));
                    onQueueEdited(true);
                    break;
                case "reorder":
                    // The ids arrive as an Integer list and are unboxed, in order, into the int
                    // array that reorder takes.
                    List<Integer> idList = extras.getIntegerArrayList("ids");
                    int[] ids = new int[idList.size()];
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = idList.get(i);
                    }
                    playingQueueManager.reorder(extras.getInt("start"), extras.getInt("limit"), ids);
                    onQueueEdited(false);
                    break;
                default:
                    break;
            }
        }
    }

    /** Changes the queue by the songs waiting in the temporary queue, as the action says. */
    protected void enqueueTempQueue(Common.PlaybackAction action, int position) {
    }

    /** After a queue command removed songs (removed) or reordered them. */
    protected void onQueueEdited(boolean removed) {
        // The base handling only republishes the queue; removed tells subclasses whether songs
        // went away or only moved.
        updateQueue();
    }
}
