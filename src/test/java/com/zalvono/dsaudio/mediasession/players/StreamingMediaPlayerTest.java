package com.zalvono.dsaudio.mediasession.players;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;

import com.zalvono.dsaudio.HostProviders;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.proxy.PreDownloader;
import com.zalvono.dsaudio.proxy.StreamProxy;
import com.zalvono.nas.NasFixture;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A song of the NAS stand-in played on the device's player through the app's stream proxy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamingMediaPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final OkHttpClient client = new OkHttpClient();

    private JSONObject call(NasFixture nas, String query) throws Exception {
        try (Response r = client.newCall(new Request.Builder().url(nas.baseUrl() + "entry.cgi?" + query).build()).execute()) {
            return new JSONObject(r.body().string()).getJSONObject("data");
        }
    }

    private byte[] get(String url, String range) throws Exception {
        try (Response r = client.newCall(new Request.Builder().url(url).header("Range", range).build()).execute()) {
            assertEquals(206, r.code());
            return r.body().bytes();
        }
    }

    @Test
    public void playsPausesSeeksAndEndsASongStreamedThroughTheProxy() throws Exception {
        HostProviders.start();
        try (NasFixture nas = NasFixture.start(tmp.getRoot())) {
            String sid = call(nas, "api=SYNO.API.Auth&version=6&method=login&account=admin&passwd=secret").getString("sid");
            JSONObject json = call(nas, "api=SYNO.AudioStation.Song&version=1&method=list&_sid=" + sid)
                    .getJSONArray("items").getJSONObject(0);
            SongItem song = SongItem.fromJson(json);
            String remote = nas.baseUrl() + "AudioStation/stream.cgi?api=SYNO.AudioStation.Stream&version=1&method=stream&id="
                    + song.getID() + "&_sid=" + sid;
            byte[] file = Files.readAllBytes(new File(nas.music, json.getString("path")).toPath());

            Application context = RuntimeEnvironment.getApplication();
            StreamProxy proxy = new StreamProxy(new PreDownloader(context, client), client);
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            List<Integer> states = new ArrayList<>();
            StreamingMediaPlayer player = new StreamingMediaPlayer(context, () -> proxy);
            player.setPlaybackInfoListener(new PlaybackInfoListener() {
                @Override
                public void onPlaybackStateChange(PlaybackStateCompat state) {
                    states.add(state.getState());
                }
            });

            player.playFromMedia(song, remote);
            shadowOf(Looper.getMainLooper()).idle();
            // the player's source is the proxy, which hands the NAS's bytes on with the Range asked for
            String local = proxy.getProxyUrl(song.getID(), remote);
            assertArrayEquals(Arrays.copyOfRange(file, 100, 200), get(local, "bytes=100-199"));
            assertEquals(PlaybackStateCompat.STATE_PLAYING, player.getState());
            assertEquals(song, player.getCurrentMedia());

            player.pause();
            player.seekTo(400);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PlaybackStateCompat.STATE_PAUSED, player.getState());
            assertEquals(400, player.getCurrentPosition());
            player.play();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            assertEquals(Arrays.asList(PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_PAUSED,
                    PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_PAUSED,
                    PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_SKIPPING_TO_NEXT), states);

            // the song fetched ahead is served from the device, Range and all
            proxy.preDownload(song.getID(), remote);
            long until = System.currentTimeMillis() + 5000;
            while (proxyFile(context, song) == null && System.currentTimeMillis() < until) {
                Thread.sleep(20);
            }
            assertNotNull(proxyFile(context, song));
            nas.close();
            assertArrayEquals(Arrays.copyOfRange(file, file.length - 50, file.length), get(local, "bytes=-50"));
        }
    }

    private static File proxyFile(Application context, SongItem song) {
        File f = new File(new File(context.getCacheDir(), "predownload"), song.getID());
        return f.isFile() ? f : null;
    }
}
