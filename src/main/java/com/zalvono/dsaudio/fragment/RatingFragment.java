/*
 * Shows the rating of the queue's current song in a star bar and writes changes back. The bar
 * refreshes whenever the playing queue changes while the view lives.
 */
package com.zalvono.dsaudio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalvono.dsaudio.ConnectionManager;
import com.zalvono.dsaudio.PlayerActivity;
import com.zalvono.dsaudio.databinding.RatingBarQuickActionBinding;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;

import javax.inject.Inject;

import dagger.android.support.DaggerFragment;

/** Rates the playing song: the stars set on it are stored on the server. */
public class RatingFragment extends DaggerFragment {
    @Inject
    PlayingQueueManager playingQueueManager;

    private RatingBarQuickActionBinding binding;

    @Inject
    public RatingFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RatingBarQuickActionBinding.inflate(inflater, container, false);
        // The rating is set on the song object at once and then stored on a background thread, so
        // the main thread does not wait on storeRating. The song is captured first, so a later
        // queue change cannot redirect the write.
        binding.getRoot().setOnRatingChangeListener((bar, rating) -> {
            final SongItem song = playingQueueManager.getSongItem();
            if (song != null) {
                song.setSongRating(rating);
                new Thread(() -> PlayerActivity.storeRating(song, rating)).start();
            }
        });
        // Tied to the view lifecycle, so updates stop once the view is destroyed; the direct
        // update() call fills in the starting state.
        playingQueueManager.observeQueueChanged(getViewLifecycleOwner(), songs -> update());
        update();
        return binding.getRoot();
    }

    private void update() {
        SongItem song = playingQueueManager.getSongItem();
        binding.getRoot().setRating(song == null ? 0 : song.getSongRating());
        binding.getRoot().setEnabled(ConnectionManager.canEditRating(false, song));
    }
}
