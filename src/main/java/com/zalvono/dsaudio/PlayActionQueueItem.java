/*
 * Holds one queued playback request: the action, stored as the integer from
 * PlaybackAction.getId(), a position, and the songs it applies to.
 */
package com.zalvono.dsaudio;

import com.zalvono.dsaudio.item.SongItem;

import java.util.ArrayList;

public class PlayActionQueueItem {
    public int action;
    public int position;
    public ArrayList<SongItem> songItems;

    public PlayActionQueueItem(Common.PlaybackAction action, int position, ArrayList<SongItem> songItems) {
        this.action = action.getId();
        this.position = position;
        this.songItems = songItems;
    }
}
