package com.zalvono.dsaudio.provider;

import android.content.ContentResolver;
import android.database.Cursor;

/**
 * Reads the app's database through AudioProvider.
 */
public class AudioDatabaseUtils {
    private final ContentResolver mContentResolver;

    public AudioDatabaseUtils(ContentResolver contentResolver) {
        mContentResolver = contentResolver;
    }

    /** The playlists kept offline for the server dsid, or for every server when dsid is null. */
    public int loadDownloadedPlaylistCount(String dsid) {
        String selection = dsid == null ? null : DatabaseAccesser.COL_PLAYLIST_DSID + " = ?";
        String[] args = dsid == null ? null : new String[] {dsid};
        Cursor cursor = mContentResolver.query(AudioProvider.PLAYLISTS_URI, null, selection, args, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
