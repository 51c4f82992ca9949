package com.zalvono.dsaudio.fragment;

import android.os.Bundle;

import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;

import javax.inject.Inject;

import dagger.android.support.DaggerFragment;

/**
 * Shows the lyric of the playing song: told of each song change and of the playing time, which it
 * follows from the playing queue.
 */
public abstract class LyricFragment extends DaggerFragment {
    @Inject
    PlayingQueueManager playingQueueManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the current song at once, before any change. This runs before any view exists, so
        // subclasses must allow a missing view. Both observers are bound to this fragment's
        // lifecycle.
        updateTrackInfo(playingQueueManager.getSongItem());
        playingQueueManager.observeQueueChanged(this, songs -> updateTrackInfo(playingQueueManager.getSongItem()));
        playingQueueManager.getProgress().observe(this, progress -> setTimeLine(progress.progress));
    }

    /** The playing song changed (null: none). */
    public abstract void updateTrackInfo(SongItem songItem);

    /** The playing time, in ms. */
    public abstract void setTimeLine(long time);
}
