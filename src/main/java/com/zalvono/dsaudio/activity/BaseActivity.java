package com.zalvono.dsaudio.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.datasource.network.ConnectionManager;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.mediasession.client.MediaBrowserHelper;
import com.zalvono.dsaudio.mediasession.service.AbstractMediaBrowserService;
import com.zalvono.dsaudio.playing.PlayingStatusManager;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * What the app's screens share: the server connection, the chosen output and the class of its
 * playback service, a progress dialog, and the media browser connection that songs are played
 * through.
 */
public abstract class BaseActivity extends dagger.android.support.DaggerAppCompatActivity {
    /** A screen that can hand a list of songs to the player. */
    public interface ContainerPlayer {
        void playContainer(Common.PlaybackAction action, List<SongItem> songs, int position, boolean fromMenu);
    }

    /** The playback service of the output chosen now, looked up each time. */
    @Inject
    protected Provider<Class<? extends AbstractMediaBrowserService>> classProvider;
    @Inject
    protected ConnectionManager connectionManager;
    @Inject
    protected PlayingStatusManager playerStatusManager;
    @Inject
    protected ProgressDialog progressDialog;

    /** Set by the screen while it is connected to the playback service. */
    protected MediaBrowserHelper mediaBrowserHelper;

    public void playContainer(Common.PlaybackAction action, List<SongItem> songs, int position, boolean fromMenu) {
        // Without a media browser connection the request is dropped. fromMenu is not used here.
        if (mediaBrowserHelper != null) {
            mediaBrowserHelper.playContainer(action, songs, position);
        }
    }

    /** Where snackbars of this screen show. */
    public View getSnackbarParent() {
        // The window's content root.
        return findViewById(android.R.id.content);
    }
}
