/*
 * Checks that song and playlist rows written through the content resolver can be read back,
 * counted and deleted through DatabaseAccesser and AudioDatabaseUtils. The first test inserts
 * three songs and one playlist through AudioProvider's URIs, then checks the loaded list, the
 * count per download type, the count after a delete, and the playlist count per dsid. The second
 * test writes a songs table straight into a database file marked version 6, then checks that
 * DatabaseAccesser still returns the row. Each test first runs startProviders.
 */
package com.zalvono.dsaudio.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zalvono.dsaudio.item.SongItem;

import com.zalvono.dsaudio.HostProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Offline songs and playlists written through the provider are read, counted and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineSongsTest {

    @Before
    public void startProviders() {
        // Runs before each test, ahead of every resolver insert below.
        HostProviders.start();
    }

    /**
     * Builds one songs row from the id: for example, id "1" gives title "t1" and cache path
     * "/cache/1.mp3". Every row uses dsid "ds1", and download_type is the column that getSongCount
     * filters on.
     */
    private static ContentValues song(String id, int downloadType) {
        ContentValues values = new ContentValues();
        values.put("song_id", id);
        values.put("dsid", "ds1");
        values.put("title", "t" + id);
        values.put("cache_path", "/cache/" + id + ".mp3");
        values.put("download_type", downloadType);
        return values;
    }

    @Test
    public void offlineRowsAreCountedAndDeleted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(AudioProvider.SONGS_URI, song("1", 1));
        resolver.insert(AudioProvider.SONGS_URI, song("2", 2));
        // The id holds a quote and SQL text, and the count of three loaded songs below expects it
        // to be stored as an ordinary row.
        resolver.insert(AudioProvider.SONGS_URI, song("3'; DROP TABLE songs; --", 2));
        ContentValues playlist = new ContentValues();
        playlist.put("playlist_id", "p1");
        playlist.put("dsid", "ds1");
        resolver.insert(AudioProvider.PLAYLISTS_URI, playlist);

        DatabaseAccesser accesser = DatabaseAccesser.getInstance();
        List<SongItem> songs = accesser.loadAllSongs();
        assertEquals(3, songs.size());
        assertEquals("/cache/1.mp3", songs.get(0).getCachePath());
        // Only ids 2 and 3 were inserted with download type 2.
        assertEquals(2, accesser.getSongCount(2));

        // The third loaded song is one of the two type-2 rows, so the type-2 count drops to 1 and
        // the total drops to 2.
        accesser.deleteSong(songs.get(2));
        assertEquals(1, accesser.getSongCount(2));
        assertEquals(2, accesser.loadAllSongs().size());
        accesser.close();

        AudioDatabaseUtils utils = new AudioDatabaseUtils(resolver);
        assertEquals(1, utils.loadDownloadedPlaylistCount("ds1"));
        assertEquals(0, utils.loadDownloadedPlaylistCount("ds2"));
        // With one playlist stored under "ds1", a null dsid is expected to give the same count as
        // "ds1".
        assertEquals(1, utils.loadDownloadedPlaylistCount(null));
    }

    @Test
    public void offlineRowsOutliveAnUpgradeOfTheDatabase() {
        // Uses the same file name that DatabaseAccesser opens, and builds the songs table from
        // SongItem's column list at version 6, so the accesser's open below meets an existing
        // version-6 file holding one row.
        SQLiteDatabase older = RuntimeEnvironment.getApplication().openOrCreateDatabase("DSaudioDB", 0, null);
        older.execSQL("CREATE TABLE songs (" + SongItem.getSQLCreateTableCols() + ")");
        older.insert("songs", null, song("1", 1));
        older.setVersion(6);
        older.close();

        DatabaseAccesser accesser = DatabaseAccesser.getInstance();
        assertEquals(1, accesser.loadAllSongs().size());
        accesser.close();
    }
}
