package com.zalvono.dsaudio.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the app's database: the offline songs (content://AUTHORITY/songs) and the downloaded
 * playlists (content://AUTHORITY/playlists).
 */
public class AudioProvider extends ContentProvider {
    public static final String AUTHORITY = "com.zalvono.dsaudio.provider";
    public static final Uri SONGS_URI = Uri.parse("content://" + AUTHORITY + "/" + DatabaseAccesser.SONGS_TABLE_NAME);
    public static final Uri PLAYLISTS_URI = Uri.parse("content://" + AUTHORITY + "/" + DatabaseAccesser.PLAYLISTS_TABLE_NAME);

    private static final int SONGS = 1;
    private static final int PLAYLISTS = 2;
    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sMatcher.addURI(AUTHORITY, DatabaseAccesser.SONGS_TABLE_NAME, SONGS);
        sMatcher.addURI(AUTHORITY, DatabaseAccesser.PLAYLISTS_TABLE_NAME, PLAYLISTS);
    }

    private DatabaseAccesser mAccesser;

    @Override
    public boolean onCreate() {
        return true;
    }

    private synchronized SQLiteDatabase getDatabase() {
        if (mAccesser == null) {
            mAccesser = new DatabaseAccesser(getContext());
        }
        return mAccesser.getDatabase();
    }

    private static String getTable(Uri uri) {
        switch (sMatcher.match(uri)) {
            case SONGS:
                return DatabaseAccesser.SONGS_TABLE_NAME;
            case PLAYLISTS:
                return DatabaseAccesser.PLAYLISTS_TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = getDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + getTable(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getDatabase().insert(getTable(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getDatabase().delete(getTable(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getDatabase().update(getTable(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
