package com.zalvono.dsaudio.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import com.zalvono.dsaudio.HostProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A song read from the server's JSON is written back with the same fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SongItemTest {

    @Before
    public void startProviders() {
        HostProviders.start();
    }

    @Test
    public void songFromServerJsonIsWrittenBackUnchanged() throws Exception {
        JSONObject server = new JSONObject("{\"id\":\"music_12\",\"dsid\":\"ds1\",\"title\":\"Song\","
                + "\"path\":\"/music/a/song.mp3\",\"artist\":\"Artist\",\"album\":\"Album\","
                + "\"album_artist\":\"AA\",\"genre\":\"Rock\",\"composer\":\"C\",\"track\":3,"
                + "\"year\":1999,\"duration\":215,\"bitrate\":320000,\"filesize\":8600000,\"rating\":4}");
        SongItem song = SongItem.fromJson(server);
        assertEquals("music_12", song.getID());
        assertEquals(215L, song.getDuration());
        assertEquals(4, song.getSongRating());
        assertFalse(song.isRadio());

        JSONObject written = song.getCastObject();
        for (java.util.Iterator<String> keys = server.keys(); keys.hasNext(); ) {
            String key = keys.next();
            assertEquals(key, server.get(key).toString(), written.get(key).toString());
        }
        SongItem back = SongItem.fromCastObject(written);
        assertEquals(written.toString(), back.getCastObject().toString());

        SongItem radio = SongItem.fromJson(new JSONObject("{\"id\":\"radio_1\",\"type\":\"remote\",\"url\":\"http://127.0.0.1/s\"}"));
        assertTrue(radio.isRadio());
        assertEquals("remote", radio.getCastObject().getString("type"));
    }
}
