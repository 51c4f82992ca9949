package com.zalvono.dsaudio.mediasession.service;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import androidx.annotation.NonNull;

import com.zalvono.dsaudio.AndroidAuto.PackageValidator;
import com.zalvono.dsaudio.datasource.network.LoginInfoManager;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.playing.NowPlayingManager;
import com.zalvono.dsaudio.provider.AudioDatabaseUtils;
import com.zalvono.dsaudio.provider.DatabaseAccesser;
import com.zalvono.dsaudio.ui.login.LoginViewModel;
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * The media browser side of the playback service, as a car or another controller sees it: only
 * allowed callers get a root, and the root lists the songs kept on this device, each playable by
 * its media id.
 */
public abstract class AndroidAutoService extends AbstractMediaBrowserService {
    @Inject
    AudioDatabaseUtils audioDatabaseUtils;
    @Inject
    LoginInfoManager loginInfoManager;
    @Inject
    LoginViewModel mViewModel;
    @Inject
    PackageValidator packageValidator;
    @Inject
    FirebaseAnalyticsUtil firebaseAnalyticsUtil;
    protected Provider<NowPlayingManager> nowPlayingManagerProvider;

    @Inject
    public void setNowPlayingManagerProvider(Provider<NowPlayingManager> nowPlayingManagerProvider) {
        this.nowPlayingManagerProvider = nowPlayingManagerProvider;
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        if (!packageValidator.isCallerAllowed(clientPackageName, clientUid)) {
            return null;
        }
        return super.onGetRoot(clientPackageName, clientUid, rootHints);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        if (MEDIA_ID_ROOT.equals(parentId)) {
            for (SongItem song : loadBrowsableSongs()) {
                items.add(new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder()
                        .setMediaId(song.getID()).setTitle(song.getTitle()).setSubtitle(song.getTipMaster())
                        .build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
        }
        result.sendResult(items);
    }

    /** The songs kept on this device, which play without a connection. */
    protected List<SongItem> loadBrowsableSongs() {
        return DatabaseAccesser.getInstance().loadAllSongs();
    }
}
