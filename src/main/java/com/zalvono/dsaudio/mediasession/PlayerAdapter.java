/*
 * Abstract view of a player: play state, buffering percent and current song item.
 */
package com.zalvono.dsaudio.mediasession;

import com.zalvono.dsaudio.item.SongItem;

public abstract class PlayerAdapter {
    public abstract boolean isPlaying();
    public abstract long getBufferingPercent();

    public abstract SongItem getCurrentMedia();

}
