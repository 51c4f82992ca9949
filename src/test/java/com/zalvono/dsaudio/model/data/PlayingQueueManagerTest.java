package com.zalvono.dsaudio.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.item.Item;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.provider.DatabaseAccesser;

import com.zalvono.dsaudio.HostProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The playing queue's edits, its next-song rules and its round trip through the database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayingQueueManagerTest {

    @Before
    public void startProviders() {
        HostProviders.start();
    }

    private static List<SongItem> songs(String... ids) {
        List<SongItem> list = new ArrayList<>();
        for (String id : ids) {
            list.add(new SongItem(Item.ItemType.FILE_MODE, id, "title " + id));
        }
        return list;
    }

    private static String ids(PlayingQueueManager queue) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < queue.getQueueSize(); i++) {
            builder.append(queue.getSongItem(i).getID());
        }
        return builder.toString();
    }

    @Test
    public void editsKeepThePlayingSong() {
        PlayingQueueManager queue = new PlayingQueueManager();
        queue.playNow(songs("a", "b", "c", "d"), 1);
        assertEquals("b", queue.getSongItem().getID());

        queue.addNext(songs("x"));
        queue.addToEnd(songs("y"));
        assertEquals("abxcdy", ids(queue));

        queue.remove(new int[] {3, 0});
        assertEquals("bxdy", ids(queue));
        assertEquals("b", queue.getSongItem().getID());

        queue.reorder(0, 3, new int[] {2, 0, 1});
        assertEquals("dbxy", ids(queue));
        assertEquals(1, queue.getPlayIndex());

        queue.remove(new int[] {1});
        assertEquals(-1, queue.getPlayIndex());

        queue.setTempQueue(songs("t"));
        assertEquals("t", queue.popTempQueue().get(0).getID());
        assertTrue(queue.popTempQueue().isEmpty());
    }

    @Test
    public void repeatAndShuffleChooseTheNextSong() {
        PlayingQueueManager queue = new PlayingQueueManager();
        queue.playNow(songs("a", "b", "c"), 2);
        assertEquals(-1, queue.getNextIndex());
        queue.setRepeatMode(Common.RepeatMode.ALL);
        assertEquals(0, queue.getNextIndex());
        queue.setRepeatMode(Common.RepeatMode.ONE);
        assertEquals(2, queue.getNextIndex());

        queue.setRepeatMode(Common.RepeatMode.NONE);
        queue.setShuffleMode(Common.ShuffleMode.AUTO);
        Set<Integer> played = new HashSet<>(Arrays.asList(queue.getPlayIndex()));
        for (int next = queue.getNextIndex(); next != -1; next = queue.getNextIndex()) {
            assertTrue(played.add(next));
            queue.setPlayIndex(next);
        }
        assertEquals(3, played.size());
    }

    @Test
    public void savedQueueLoadsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayingQueueManager queue = new PlayingQueueManager();
        queue.playNow(songs("a", "b", "c"), 0);
        DatabaseAccesser accesser = DatabaseAccesser.getInstance();
        queue.saveQueue(app, accesser);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && accesser.loadQueue().length < 3; i++) {
            Thread.sleep(20);
        }

        PlayingQueueManager loaded = new PlayingQueueManager();
        loaded.loadQueue(accesser, 1);
        accesser.close();
        assertEquals("abc", ids(loaded));
        assertEquals("b", loaded.getSongItem().getID());
    }
}
