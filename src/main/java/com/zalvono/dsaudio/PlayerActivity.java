/*
 * Hosts the player screen: a toolbar, and a container showing either the lyric or the
 * playing-queue fragment. A boolean in the lyric preferences picks which one, and the toolbar's
 * switch item flips it. Other toolbar items go to the player control helper. That helper also
 * refreshes the controls and polls playback state, but only between onStart and onStop. The static
 * storeRating posts a song's rating to the server and then asks the cache to fetch it again.
 */
package com.zalvono.dsaudio;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.activity.BaseActivity;
import com.zalvono.dsaudio.databinding.PlayerBinding;
import com.zalvono.dsaudio.fragment.LyricFragment;
import com.zalvono.dsaudio.fragment.PlayingQueueFragment;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.dsaudio.playing.PlayerControlHelper;
import com.zalvono.dsaudio.util.SynoLog;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

/**
 * The player as its own screen: the lyric or the playing queue (the choice is kept in the lyric
 * preferences) above the playback controls.
 */
public class PlayerActivity extends BaseActivity {
    private static final String LOG = "PlayerActivity";
    /**
     * Preference key: true shows the queue; false or absent shows the lyric, since every read
     * defaults to false.
     */
    private static final String SHOW_QUEUE = "showqueue";

    @Inject
    @Named("is_mobile")
    boolean isMobile;
    @Inject
    @Named("pref_lyric")
    SharedPreferences lyricPreference;
    @Inject
    Provider<PlayingQueueFragment> queueFragmentProvider;
    @Inject
    Provider<LyricFragment> lyricFragmentProvider;
    @Inject
    PlayingQueueManager playingQueueManager;
    @Inject
    PlayerControlHelper mPlayerControlHelper;

    private Toolbar mToolbar;

    /** Stores the song's rating (0..5) on the server and reads it back for the rating observers. */
    public static void storeRating(SongItem song, int rating) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", song.getID());
        params.put("rating", String.valueOf(rating));
        // The rating is read back only after the post returns. Any exception from either step is
        // only logged, so the caller cannot tell whether it worked.
        try {
            ConnectionManager.post(AudioStationAPI.SYNO_AUDIOSTATION_SONG, "setrating", params, null);
            CacheManager.getInstance().requestToGetRating(song);
        } catch (Exception e) {
            SynoLog.e(LOG, "storeRating() failed", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerBinding binding = PlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mToolbar = binding.toolbar;
        mToolbar.inflateMenu(R.menu.player_menu);
        mToolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        // Needs the menu inflated just above, or findItem finds no switch item.
        updateMenu();
        mPlayerControlHelper.observeQueue(this);
        // After a recreation the fragment manager restores the fragment already in the container,
        // so the content is placed only on a first create.
        if (savedInstanceState == null) {
            showContent();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPlayerControlHelper.updateAll();
        mPlayerControlHelper.startPollingIfNeeded();
    }

    @Override
    protected void onStop() {
        // Polling runs only while the screen is visible; onStart starts it again.
        mPlayerControlHelper.stopPolling();
        super.onStop();
    }

    private void updateMenu() {
        // The title names the view the switch leads to: with the queue showing, it offers the
        // lyric.
        mToolbar.getMenu().findItem(R.id.menu_player_switch).setTitle(lyricPreference.getBoolean(SHOW_QUEUE, false)
                ? R.string.player_show_lyric : R.string.player_show_queue);
    }

    private boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_player_switch) {
            // With the flag false this stores true. apply() updates the in-memory value at once,
            // so showContent and updateMenu below already read the new value.
            lyricPreference.edit().putBoolean(SHOW_QUEUE, !lyricPreference.getBoolean(SHOW_QUEUE, false)).apply();
            showContent();
            updateMenu();
            return true;
        }
        // Its return tells the toolbar whether the item was handled.
        return mPlayerControlHelper.onToolItem(this, id);
    }

    private void showContent() {
        // Each switch takes a fresh fragment from the provider, and replace drops the one shown
        // before.
        Fragment fragment = lyricPreference.getBoolean(SHOW_QUEUE, false) ? queueFragmentProvider.get() : lyricFragmentProvider.get();
        getSupportFragmentManager().beginTransaction().replace(R.id.Player_container, fragment).commit();
    }
}
