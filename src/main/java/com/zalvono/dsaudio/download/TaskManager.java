package com.zalvono.dsaudio.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.zalvono.dsaudio.injection.qualifier.ApplicationContext;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.provider.AudioProvider;
import com.zalvono.dsaudio.util.AudioPreference;
import com.zalvono.dsaudio.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The download tasks: songs waiting, downloading, done or failed, which DownloadService works
 * through one by one and TaskActivity shows.
 */
@Singleton
public class TaskManager {
    /** Download types of an offline row: kept by the automatic cache, or downloaded by the user. */
    public static final int TYPE_AUTO = 1;
    /**
     * The values match the download_type column that clearCache deletes by. A song of type 0 has
     * no offline row.
     */
    public static final int TYPE_MANUAL = 2;

    public static final String KEY_AUTO_DOWNLOAD = "auto_download";
    public static final String KEY_AUTO_CACHE_LIMIT = "auto_cache_limit";
    public static final String KEY_MANUAL_CACHE_LIMIT = "manual_cache_limit";
    /** The sizes in use, as SplashActivity counts them (AudioPreference.set*CacheSize). */
    static final String KEY_AUTO_CACHE_SIZE = "auto_cache_size";
    static final String KEY_MANUAL_CACHE_SIZE = "manual_cache_size";
    /**
     * A string, as the limit preferences store their MB as text; 1024 MB is the limit until one is
     * set.
     */
    private static final String DEFAULT_LIMIT_MB = "1024";

    public enum Status { WAITING, RUNNING, DONE, FAILED, CANCELED }

    public static class Task {
        public final SongItem song;
        public final int downloadType;
        /**
         * These fields are volatile because the download thread writes status, progress and error
         * while the UI thread reads them.
         */
        volatile Status status = Status.WAITING;
        volatile int progress;
        volatile String error;

        Task(SongItem song, int downloadType) {
            this.song = song;
            this.downloadType = downloadType;
        }

        public Status getStatus() {
            return status;
        }

        /** Percent done. */
        public int getProgress() {
            return progress;
        }

        public String getError() {
            return error;
        }
    }

    public interface OnTaskChangeListener {
        void onTaskChanged();
    }

    private static TaskManager sInstance;

    private final Context mContext;
    /**
     * Both lists are copy-on-write: a loop reads a snapshot, so clearFinished can remove while
     * iterating and the UI thread can read while tasks are added.
     */
    private final List<Task> mTasks = new CopyOnWriteArrayList<>();
    private final List<OnTaskChangeListener> mListeners = new CopyOnWriteArrayList<>();

    @Inject
    public TaskManager(@ApplicationContext Context context) {
        mContext = context;
        sInstance = this;
    }

    /** The graph's one TaskManager, for the playback service, whose injector has none (null before the graph made it). */
    public static TaskManager getInstance() {
        return sInstance;
    }

    /** The tasks not finished yet. */
    public int size() {
        // Done, failed and canceled tasks are not counted.
        int count = 0;
        for (Task task : mTasks) {
            if (task.status == Status.WAITING || task.status == Status.RUNNING) {
                count++;
            }
        }
        return count;
    }

    public List<Task> getTasks() {
        // A copy, so callers can keep it while tasks are added or removed.
        return new ArrayList<>(mTasks);
    }

    /** Downloads the songs (one or more, of an album or a playlist) for offline play. */
    public void addSongs(List<SongItem> songs) {
        for (SongItem song : songs) {
            addTask(song, TYPE_MANUAL);
        }
    }

    /** Downloads every song of the playlist. */
    public void addPlaylist(String playlistId) {
        // Here the playlist's songs are not resolved. DownloadService receives only the id with
        // ACTION_PLAYLIST.
        startService(new Intent(mContext, DownloadService.class)
                .setAction(DownloadService.ACTION_PLAYLIST).putExtra(DownloadService.EXTRA_ID, playlistId));
    }

    /** Downloads every song of the album (of the album artist, when one is given). */
    public void addAlbum(String album, String albumArtist) {
        startService(new Intent(mContext, DownloadService.class).setAction(DownloadService.ACTION_ALBUM)
                .putExtra(DownloadService.EXTRA_ID, album).putExtra(DownloadService.EXTRA_ALBUM_ARTIST, albumArtist));
    }

    /** Keeps a played song in the automatic cache, when that is on. */
    public void addPlayedSong(SongItem song) {
        // Only songs without an offline row (type 0) and no radio stations; a song already kept,
        // automatically or by hand, is not queued again.
        if (isAutoDownloadEnabled() && song.getDownloadType() == 0 && !song.isRadio()) {
            addTask(song, TYPE_AUTO);
        }
    }

    void addTask(SongItem song, int downloadType) {
        // A song is a duplicate only by both its ID and its DsId, and only while waiting or
        // running. A done, failed or canceled song can be queued again as a new task.
        for (Task task : mTasks) {
            if (task.song.getID().equals(song.getID()) && task.song.getDsId().equals(song.getDsId())
                    && (task.status == Status.WAITING || task.status == Status.RUNNING)) {
                return;
            }
        }
        mTasks.add(new Task(song, downloadType));
        notifyChanged();
        // Started on every add; the service takes its work from nextWaiting, one at a time.
        startService(new Intent(mContext, DownloadService.class));
    }

    public void cancel(Task task) {
        // Only the status changes here. A finished task keeps its status, but listeners are
        // notified either way.
        if (task.status == Status.WAITING || task.status == Status.RUNNING) {
            task.status = Status.CANCELED;
        }
        notifyChanged();
    }

    /** Drops the finished, failed and canceled tasks from the list. */
    public void clearFinished() {
        for (Task task : mTasks) {
            if (task.status != Status.WAITING && task.status != Status.RUNNING) {
                // Removing inside the loop is allowed on a copy-on-write list; the loop keeps
                // walking its snapshot.
                mTasks.remove(task);
            }
        }
        notifyChanged();
    }

    /**
     * The first waiting task in the order they were added, so downloads run first in, first out.
     * Null when none is waiting.
     */
    Task nextWaiting() {
        for (Task task : mTasks) {
            if (task.status == Status.WAITING) {
                return task;
            }
        }
        return null;
    }

    /**
     * Listeners run on the caller's thread, which may be the download thread.
     */
    void notifyChanged() {
        for (OnTaskChangeListener listener : mListeners) {
            listener.onTaskChanged();
        }
    }

    public void registerListener(OnTaskChangeListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(OnTaskChangeListener listener) {
        mListeners.remove(listener);
    }

    private void startService(Intent intent) {
        mContext.startService(intent);
    }

    public static boolean isAutoDownloadEnabled() {
        return AudioPreference.getSharedPreferences().getBoolean(KEY_AUTO_DOWNLOAD, false);
    }

    /** The size limit in bytes of the automatic (TYPE_AUTO) or the manual cache. */
    static long getLimit(int downloadType) {
        String mb = AudioPreference.getSharedPreferences().getString(
                downloadType == TYPE_AUTO ? KEY_AUTO_CACHE_LIMIT : KEY_MANUAL_CACHE_LIMIT, DEFAULT_LIMIT_MB);
        // The preference holds MB as text, e.g. "1024" gives 1024 * 1024 * 1024 = 1073741824
        // bytes. A non-numeric value makes parseLong throw NumberFormatException.
        return Long.parseLong(mb) * 1024 * 1024;
    }

    /** The bytes the cache of the type holds now. */
    public static long getUsed(int downloadType) {
        // 0 until a size has been stored.
        return AudioPreference.getSharedPreferences().getLong(
                downloadType == TYPE_AUTO ? KEY_AUTO_CACHE_SIZE : KEY_MANUAL_CACHE_SIZE, 0);
    }

    /** Deletes every song of the cache of the type, files and rows. */
    public static void clearCache(Context context, int downloadType) {
        String where = "download_type = ?";
        String[] args = {String.valueOf(downloadType)};
        // The files go first, while the rows still give their cache paths; then the rows go, then
        // the stored size is reset to 0. A null cursor deletes no files.
        try (Cursor cursor = context.getContentResolver().query(AudioProvider.SONGS_URI, null, where, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                Utilities.removeFile(SongItem.fromQueryCursor(cursor).getCachePath());
            }
        }
        context.getContentResolver().delete(AudioProvider.SONGS_URI, where, args);
        setUsed(downloadType, 0);
    }

    static void setUsed(int downloadType, long size) {
        // Any type other than TYPE_AUTO counts as the manual cache.
        if (downloadType == TYPE_AUTO) {
            AudioPreference.setAutoCacheSize(size);
        } else {
            AudioPreference.setManualCacheSize(size);
        }
    }
}
