/*
 * Downloads queued songs on a single worker thread into download/ under the app's files directory,
 * records each finished file as a row of the offline songs table, and shows progress in a
 * foreground notification. onStartCommand goes to the foreground once, then hands the intent to
 * the worker. For a playlist or album action the worker first lists the songs from the server and
 * queues them in the shared TaskManager, then drains the queue. Task objects are shared with
 * TaskManager and TaskActivity: the worker moves each one from WAITING to RUNNING to DONE or
 * FAILED, while a cancel from the UI sets CANCELED, which the copy loop checks between buffers.
 */
package com.zalvono.dsaudio.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.ConnectionManager;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.injection.Constants;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.dsaudio.provider.AudioProvider;
import com.zalvono.dsaudio.util.SynoLog;
import com.zalvono.dsaudio.util.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import dagger.android.DaggerService;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the songs of the TaskManager, one after another, from the server logged in to into
 * the app's files (download/), records each in the offline songs table and shows the progress in
 * the ds_audio_download notification.
 */
public class DownloadService extends DaggerService {
    private static final String LOG = DownloadService.class.getSimpleName();
    /**
     * Intent actions TaskManager sends to queue every song of a playlist or an album; any other
     * action, or none, only drains the queue.
     */
    static final String ACTION_PLAYLIST = "com.zalvono.dsaudio.download.PLAYLIST";
    static final String ACTION_ALBUM = "com.zalvono.dsaudio.download.ALBUM";
    static final String EXTRA_ID = "id";
    static final String EXTRA_ALBUM_ARTIST = "album_artist";
    /**
     * The same id is used for the ongoing progress notification and the final failure notice, so
     * the notice takes the progress notification's place.
     */
    private static final int NOTIFICATION_ID = 2;
    /**
     * Columns of the offline songs table that are written when a download completes and that
     * makeRoom reads to find the oldest rows of a type.
     */
    private static final String COL_CACHE_PATH = "cache_path";
    private static final String COL_DOWNLOAD_TYPE = "download_type";
    private static final String COL_TIMESTAMP = "timestamp";

    /**
     * The queue shared with TaskActivity and the callers of TaskManager; this service changes its
     * Task objects from the worker thread.
     */
    @Inject
    TaskManager taskManager;

    /**
     * A single thread, so downloads run one at a time and each command's song listing finishes
     * before that command's drain of the queue.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private NotificationManager mNotificationManager;
    /**
     * True from the first startForeground until work() finds the queue empty; set on the main
     * thread and cleared on the worker.
     */
    private boolean mRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on; below that the builder's channel id
        // has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(Constants.NOTIFICATION_CHANNEL_DOWNLOAD,
                    getString(R.string.download_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as no action, so the worker only drains the queue.
        final String action = intent == null ? null : intent.getAction();
        final String id = intent == null ? null : intent.getStringExtra(EXTRA_ID);
        final String albumArtist = intent == null ? null : intent.getStringExtra(EXTRA_ALBUM_ARTIST);
        if (!mRunning) {
            mRunning = true;
            startForeground(NOTIFICATION_ID, buildNotification(getString(R.string.download_waiting), 0, true).build());
        }
        // Listing songs is network I/O, so it runs on the worker before the queue is drained.
        mExecutor.execute(() -> {
            if (ACTION_PLAYLIST.equals(action) || ACTION_ALBUM.equals(action)) {
                List<SongItem> songs = listSongs(action, id, albumArtist);
                for (SongItem song : songs) {
                    taskManager.addTask(song, TaskManager.TYPE_MANUAL);
                }
            }
            work();
        });
        // Not restarted by the system after being killed; the queue exists only in TaskManager's
        // in-memory list.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Interrupts a running download and drops the runnables still queued.
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    /** Runs on the worker thread until no task waits. */
    private void work() {
        TaskManager.Task task;
        String failure = null;
        // nextWaiting returns the first WAITING task in list order, so tasks added while this loop
        // runs are picked up in the same pass, and canceled tasks are skipped because they are no
        // longer WAITING.
        while ((task = taskManager.nextWaiting()) != null) {
            task.status = TaskManager.Status.RUNNING;
            taskManager.notifyChanged();
            try {
                download(task);
                // download also returns normally after a cancel, leaving the task CANCELED, so
                // only a task that is still RUNNING becomes DONE.
                if (task.status == TaskManager.Status.RUNNING) {
                    task.status = TaskManager.Status.DONE;
                }
            } catch (IOException e) {
                SynoLog.e(LOG, "download failed: " + task.song.getTitle(), e);
                task.error = e.getMessage();
                task.status = TaskManager.Status.FAILED;
                // Only the last failure's message is kept for the final notification.
                failure = getString(R.string.download_failed, task.song.getTitle());
            }
            taskManager.notifyChanged();
        }
        // size counts only WAITING and RUNNING tasks; the mRunning check means only the pass that
        // still holds the foreground stops it.
        if (taskManager.size() == 0 && mRunning) {
            mRunning = false;
            // Removes the progress notification; a failure notice is then posted as a dismissable
            // notification under the same id.
            stopForeground(true);
            if (failure != null) {
                mNotificationManager.notify(NOTIFICATION_ID, buildNotification(failure, 0, false).build());
            }
            stopSelf();
        }
    }

    private NotificationCompat.Builder buildNotification(String text, int progress, boolean ongoing) {
        // Tapping the notification opens the task list; an immutable PendingIntent is required on
        // recent Android versions.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, TaskActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Constants.NOTIFICATION_CHANNEL_DOWNLOAD)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.download_title))
                .setContentText(text)
                .setContentIntent(open)
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true);
        // Only ongoing notifications get a bar, which shows a percent out of 100.
        if (ongoing) {
            builder.setProgress(100, progress, false);
        }
        return builder;
    }

    private void download(TaskManager.Task task) throws IOException {
        SongItem song = task.song;
        File dir = new File(getFilesDir(), "download");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        String address = ConnectionManager.getApiUrl(AudioStationAPI.SYNO_AUDIOSTATION_STREAM, "download",
                Collections.singletonMap("id", song.getID()));
        if (address == null) {
            throw new IOException(AudioStationAPI.SYNO_AUDIOSTATION_STREAM + ": not on the server");
        }
        Request request = new Request.Builder().url(address).build();
        // The file name joins the server id and the song id and replaces every character other
        // than letters, digits, underscore, dot and hyphen, e.g. server ab:1 and song music/12
        // give ab_1_music_12. Downloading the same song again overwrites the same file.
        File file = new File(dir, (song.getDsId() + "_" + song.getID()).replaceAll("[^\\w.-]", "_"));
        try (Response response = ConnectionManager.getHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(getString(R.string.download_error_server, response.code()));
            }
            // contentLength is -1 when the server sends no length; makeRoom then checks room for 0
            // bytes and the progress stays at 0.
            long length = response.body().contentLength();
            makeRoom(task.downloadType, Math.max(length, 0));
            long done = 0;
            int shown = -1;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Cancel is checked after each read, so the buffer read after a cancel is
                    // never written.
                    if (task.status == TaskManager.Status.CANCELED) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // The product is computed in long, e.g. 3,000,000 of 12,000,000 bytes gives
                    // 25.
                    task.progress = length > 0 ? (int) (done * 100 / length) : 0;
                    // The notification and listeners are updated only when the whole percent
                    // changes, not once per 64 KiB buffer.
                    if (task.progress != shown) {
                        shown = task.progress;
                        mNotificationManager.notify(NOTIFICATION_ID,
                                buildNotification(song.getTitle(), shown, true).build());
                        taskManager.notifyChanged();
                    }
                }
            }
            // A canceled download leaves no file and no row, and the used count stays unchanged.
            if (task.status == TaskManager.Status.CANCELED) {
                Utilities.removeFile(file.getPath());
                return;
            }
            ContentValues values = song.getContentValues();
            values.put(COL_CACHE_PATH, file.getPath());
            values.put(COL_DOWNLOAD_TYPE, task.downloadType);
            values.put(COL_TIMESTAMP, System.currentTimeMillis());
            // Replaces any existing row for the same song and server, so downloading again does
            // not add a second offline entry.
            getContentResolver().delete(AudioProvider.SONGS_URI, SongItem.getSongIdColumn() + " = ? AND "
                    + SongItem.getDsIdColumn() + " = ?", new String[] {song.getID(), song.getDsId()});
            getContentResolver().insert(AudioProvider.SONGS_URI, values);
            // Adds the bytes actually written, which may differ from the length makeRoom was
            // given.
            TaskManager.setUsed(task.downloadType, TaskManager.getUsed(task.downloadType) + done);
        } catch (IOException e) {
            // Any I/O failure removes the partial file before rethrowing to work(), which marks
            // the task FAILED.
            Utilities.removeFile(file.getPath());
            throw e;
        }
    }

    /**
     * Keeps the cache of the type within its size setting: the automatic cache drops its oldest
     * songs, the manual one refuses the song.
     */
    private void makeRoom(int downloadType, long size) throws IOException {
        long limit = TaskManager.getLimit(downloadType);
        long used = TaskManager.getUsed(downloadType);
        // With a 1024 MB limit, used 1000 MB and a 30 MB song: the manual cache throws, while the
        // automatic cache deletes its oldest songs until used plus 30 MB fits.
        if (used + size <= limit) {
            return;
        }
        // A song larger than the whole limit can never fit, so the automatic cache refuses it too
        // instead of emptying itself.
        if (downloadType == TaskManager.TYPE_MANUAL || size > limit) {
            throw new IOException(getString(R.string.download_error_full));
        }
        try (Cursor cursor = getContentResolver().query(AudioProvider.SONGS_URI, null,
                COL_DOWNLOAD_TYPE + " = ?", new String[] {String.valueOf(downloadType)}, COL_TIMESTAMP + " ASC")) {
            // Rows come oldest first by timestamp; the loop stops once enough room is freed or no
            // rows are left. A missing file has a length of 0 and frees nothing.
            while (cursor != null && used + size > limit && cursor.moveToNext()) {
                SongItem old = SongItem.fromQueryCursor(cursor);
                File file = new File(old.getCachePath());
                used -= file.length();
                Utilities.removeFile(old.getCachePath());
                getContentResolver().delete(AudioProvider.SONGS_URI, SongItem.getSongIdColumn() + " = ? AND "
                        + SongItem.getDsIdColumn() + " = ?", new String[] {old.getID(), old.getDsId()});
            }
        }
        // Saves the count left after eviction, never below zero.
        TaskManager.setUsed(downloadType, Math.max(used, 0));
    }

    /** The songs of the playlist (Playlist getinfo; the playlist is recorded offline) or the album (Song list). */
    private List<SongItem> listSongs(String action, String id, String albumArtist) {
        List<SongItem> songs = new ArrayList<>();
        boolean playlist = ACTION_PLAYLIST.equals(action);
        String api = playlist ? AudioStationAPI.SYNO_AUDIOSTATION_PLAYLIST : AudioStationAPI.SYNO_AUDIOSTATION_SONG;
        Map<String, String> params = new HashMap<>();
        // A playlist is looked up by its id, an album by its name.
        params.put(playlist ? "id" : "album", id);
        params.put("limit", "-1");
        // The album artist is sent only when one is given, to narrow the albums to that artist.
        if (!playlist && !TextUtils.isEmpty(albumArtist)) {
            params.put("album_artist", albumArtist);
        }
        String address = ConnectionManager.getApiUrl(api, playlist ? "getinfo" : "list", params);
        try (Response response = ConnectionManager.getHttpClient().newCall(
                new Request.Builder().url(address).build()).execute()) {
            // A missing data object or items array gives an empty list, so nothing is queued.
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            JSONArray items = data == null ? null : data.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                songs.add(SongItem.fromJson(items.getJSONObject(i)));
            }
            if (playlist && data != null) {
                // the playlist is kept offline too, as PlaylistFragment counts it
                ContentValues row = new ContentValues();
                row.put("playlist_id", id);
                row.put("dsid", Common.getDsId());
                row.put("name", data.optString("name"));
                String[] args = {id, Common.getDsId()};
                getContentResolver().delete(AudioProvider.PLAYLISTS_URI, "playlist_id = ? AND dsid = ?", args);
                getContentResolver().insert(AudioProvider.PLAYLISTS_URI, row);
            }
        } catch (Exception e) {
            SynoLog.e(LOG, "listing " + id + " failed", e);
        }
        return songs;
    }
}
