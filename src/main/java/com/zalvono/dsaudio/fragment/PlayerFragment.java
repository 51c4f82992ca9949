/*
 * Hosts a full-screen dialog whose toolbar switch swaps a child fragment between the lyric page
 * and the queue, each taken from its injected provider. PlayerControlHelper drives the controls on
 * the root view: it observes the queue for the view's lifetime and polls only between onStart and
 * onStop.
 */
package com.zalvono.dsaudio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.databinding.PlayerBinding;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.PlayerControlHelper;
import com.zalvono.dsaudio.playing.PlayingStatusManager;

import javax.inject.Inject;
import javax.inject.Provider;

import dagger.android.support.DaggerDialogFragment;

/**
 * The player screen shown over the main screen: the playing song with its lyric, or the playing
 * queue, above the playback controls.
 */
public class PlayerFragment extends DaggerDialogFragment {
    @Inject
    PlayingStatusManager playerStatusManager;
    @Inject
    Provider<PlayingQueueFragment> queueFragmentProvider;
    @Inject
    Provider<LyricFragment> lyricFragmentProvider;
    @Inject
    PlayingQueueManager playingQueueManager;
    @Inject
    PlayerControlHelper mPlayerControlHelper;

    private PlayerBinding binding;
    /**
     * False at first, so the lyric page comes first; the field is not written to the saved state.
     */
    private boolean mShowQueue;

    @Inject
    public PlayerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PlayerBinding.inflate(inflater, container, false);
        binding.toolbar.inflateMenu(R.menu.player_menu);
        binding.toolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.menu_player_switch) {
                mShowQueue = !mShowQueue;
                showContent();
                return true;
            }
            // Every other menu item goes to the control helper, whose result tells the toolbar
            // whether the item was handled.
            return mPlayerControlHelper.onToolItem(requireActivity(), id);
        });
        mPlayerControlHelper.setRootView(binding.getRoot());
        // Tied to the view lifecycle, so the observer ends when the view is destroyed.
        mPlayerControlHelper.observeQueue(getViewLifecycleOwner());
        // On recreation the child fragment manager restores the container's fragment itself, so no
        // new one is put in.
        if (savedInstanceState == null) {
            showContent();
        }
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The dialog window exists by onStart, and this stretches it to the whole screen.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mPlayerControlHelper.updateAll();
        // Polling runs only while the dialog is started: stopPolling in onStop ends it.
        mPlayerControlHelper.startPollingIfNeeded();
    }

    @Override
    public void onStop() {
        mPlayerControlHelper.stopPolling();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    /** Puts the queue or the lyric into the container; the menu item offers the other one. */
    private void showContent() {
        Fragment fragment = mShowQueue ? queueFragmentProvider.get() : lyricFragmentProvider.get();
        // replace drops the previous child, so only one of the two pages is held at a time.
        getChildFragmentManager().beginTransaction().replace(R.id.Player_container, fragment).commit();
        binding.toolbar.getMenu().findItem(R.id.menu_player_switch)
                .setTitle(mShowQueue ? R.string.player_show_lyric : R.string.player_show_queue);
    }
}
