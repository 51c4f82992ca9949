/*
 * Checks how PlayingQueueManager picks the next index under each repeat mode and under shuffle,
 * using a queue of three file-mode songs. getNextIndex returns -1 when no song follows, and the
 * shuffle loop relies on that value to end.
 */
package com.zalvono.dsaudio.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.item.Item;
import com.zalvono.dsaudio.item.SongItem;

import com.zalvono.dsaudio.HostProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The playing queue's next-song rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayingQueueManagerTest {

    @Before
    public void startProviders() {
        // Run before each test so that providers are available.
        HostProviders.start();
    }

    private static List<SongItem> songs(String... ids) {
        List<SongItem> list = new ArrayList<>();
        for (String id : ids) {
            list.add(new SongItem(Item.ItemType.FILE_MODE, id, "title " + id));
        }
        return list;
    }

    @Test
    public void repeatAndShuffleChooseTheNextSong() {
        PlayingQueueManager queue = new PlayingQueueManager();
        // Starts at index 2, the last, so with no repeat nothing follows, repeat all wraps to 0,
        // and repeat one stays at 2.
        queue.playNow(songs("a", "b", "c"), 2);
        assertEquals(-1, queue.getNextIndex());
        queue.setRepeatMode(Common.RepeatMode.ALL);
        assertEquals(0, queue.getNextIndex());
        queue.setRepeatMode(Common.RepeatMode.ONE);
        assertEquals(2, queue.getNextIndex());

        queue.setRepeatMode(Common.RepeatMode.NONE);
        queue.setShuffleMode(Common.ShuffleMode.AUTO);
        // Starting from the current index, each shuffled next index must be new; the loop ends at
        // -1 after all 3 have played.
        Set<Integer> played = new HashSet<>(Arrays.asList(queue.getPlayIndex()));
        for (int next = queue.getNextIndex(); next != -1; next = queue.getNextIndex()) {
            assertTrue(played.add(next));
            queue.setPlayIndex(next);
        }
        assertEquals(3, played.size());

        queue.setRepeatMode(Common.RepeatMode.ALL);
        // With shuffle on and repeat all, the next index differs from the current one.
        assertNotEquals(queue.getPlayIndex(), queue.getNextIndex());
    }
}
