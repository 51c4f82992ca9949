package com.zalvono.dsaudio.proxy;

import android.content.Context;

import com.zalvono.dsaudio.util.SynoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the song that plays next into the cache folder while the current one plays, so the
 * stream proxy can serve it from the device. One song at a time: a new request drops the last one.
 */
public class PreDownloader {
    private static final String LOG = PreDownloader.class.getSimpleName();

    private final File mFolder;
    private final OkHttpClient mClient;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private String mSongId;

    public PreDownloader(Context context, OkHttpClient client) {
        mFolder = new File(context.getCacheDir(), "predownload");
        mClient = client;
    }

    /** Starts fetching url for the song songId, unless that song is already fetched or on its way. */
    public synchronized void preDownload(final String songId, final String url) {
        if (songId.equals(mSongId)) {
            return;
        }
        mSongId = songId;
        mExecutor.execute(() -> fetch(songId, url));
    }

    /** The whole file of songId when it has been fetched, else null. */
    public synchronized File getFile(String songId) {
        File file = new File(mFolder, songId);
        return songId.equals(mSongId) && file.isFile() ? file : null;
    }

    private void fetch(String songId, String url) {
        File[] old = mFolder.listFiles();
        if (old != null) {
            for (File f : old) {
                if (!f.getName().equals(songId)) {
                    f.delete();
                }
            }
        }
        mFolder.mkdirs();
        File part = new File(mFolder, songId + ".part");
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                SynoLog.e(LOG, "pre-download failed: " + response.code());
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            synchronized (this) {
                if (songId.equals(mSongId)) {
                    part.renameTo(new File(mFolder, songId));
                }
            }
        } catch (IOException e) {
            SynoLog.e(LOG, "pre-download failed", e);
        } finally {
            part.delete();
        }
    }
}
