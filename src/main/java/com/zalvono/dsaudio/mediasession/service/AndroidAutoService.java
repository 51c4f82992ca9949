package com.zalvono.dsaudio.mediasession.service;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import androidx.annotation.NonNull;

import com.zalvono.dsaudio.AndroidAuto.PackageValidator;
import com.zalvono.dsaudio.CacheManager;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.datasource.RequestStatus;
import com.zalvono.dsaudio.datasource.network.LoginInfoManager;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.playing.NowPlayingManager;
import com.zalvono.dsaudio.provider.AudioDatabaseUtils;
import com.zalvono.dsaudio.provider.DatabaseAccesser;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.dsaudio.ui.login.LoginViewModel;
import com.zalvono.dsaudio.util.SynoLog;
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil;
import com.zalvono.sylib.history.HistoryRecord;
import com.zalvono.sylib.history.ShareHistoryManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The media browser side of the playback service, as a car or another controller sees it: only
 * allowed callers get a root. With a session the root lists the NAS's library as the main screen
 * offers it (artists, albums, playlists, each opening its songs, and all songs); without one, the
 * songs kept on this device. Another app (a car) that connects while the app has no session has it
 * log in with the saved login. A list of songs has as media id its listing call (API?filters), a song its list's
 * media id, '#' and its id, so that it plays with the songs of its list.
 */
public abstract class AndroidAutoService extends AbstractMediaBrowserService {
    private static final String LOG = AndroidAutoService.class.getSimpleName();
    /** The root's lists, each named by its Audio Station API; the first three list containers. */
    private static final String[] LISTS = {AudioStationAPI.SYNO_AUDIOSTATION_ARTIST, AudioStationAPI.SYNO_AUDIOSTATION_ALBUM,
            AudioStationAPI.SYNO_AUDIOSTATION_PLAYLIST, AudioStationAPI.SYNO_AUDIOSTATION_SONG};
    /**
     * Same order as LISTS.
     */
    private static final int[] LIST_TITLES = {R.string.library_artists_tab, R.string.library_albums_tab,
            R.string.category_playlist, R.string.library_songs_tab};
    /** The song filters a container of each list sets, each with the item's field that gives it. */
    private static final String[][] FILTERS = {{"artist", "name"}, {"album", "name", "album_artist", "album_artist"}, {"id", "id"}};
    /** The title of an untagged artist or album, as the main screen's lists name it. */
    private static final int[] UNTAGGED_TITLES = {R.string.unknown_artist, R.string.unknown_album};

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
        // A null root refuses the connection; the caller can browse nothing.
        if (!packageValidator.isCallerAllowed(clientPackageName, clientUid)) {
            return null;
        }
        // Only another app's connection logs in; this app's own UI goes through its login screen.
        if (!mViewModel.getConnectionManager().isLinked() && !getPackageName().equals(clientPackageName)) {
            loginWithSavedLogin();
        }
        return super.onGetRoot(clientPackageName, clientUid, rootHints);
    }

    /** As the login screen at a start: the saved login ("remember me") logs in; the root is listed again after it. */
    private void loginWithSavedLogin() {
        ShareHistoryManager.getInstance(getApplicationContext(), "com.zalvono.dsaudio").getLoginInfo(new ShareHistoryManager.QueryLoginInfoListener() {
            @Override
            public void onGetAutoLoginInfo(HistoryRecord record) {
                // Subscribed before the login starts, so the end of this login's busy period is
                // seen. The root is then listed again, with the library if the login worked.
                mViewModel.isBusyObservable().filter(status -> status.getStat() != RequestStatus.STAT_BUSY).firstElement()
                        .subscribe(status -> notifyChildrenChanged(MEDIA_ID_ROOT));
                mViewModel.login(record.getDisplayAddress(), record.getAccount(), record.getPassword(), record.isHttps(), "", false);
            }

            @Override
            public void onGetLatestLoginInfo(HistoryRecord record) {
            }

            @Override
            public void onGetLatestLoginFullInfo(HistoryRecord record) {
            }

            @Override
            public void onQueryLoginInfoFail() {
            }
        });
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Detached before returning, so the result can be sent later from the background thread.
        result.detach();
        Single.fromCallable(() -> loadChildren(parentId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result::sendResult, e -> {
                    SynoLog.e(LOG, "cannot list " + parentId, e);
                    // A null result tells the browser that listing failed.
                    result.sendResult(null);
                });
    }

    private List<MediaBrowserCompat.MediaItem> loadChildren(String parentId) throws Exception {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        // -1 for any id that is not a list name.
        int listIndex = Arrays.asList(LISTS).indexOf(parentId);
        // Without a session the root falls through to loadBrowsableSongs, which lists the songs
        // kept on this device.
        if (MEDIA_ID_ROOT.equals(parentId) && mViewModel.getConnectionManager().isLinked()) {
            for (int i = 0; i < LISTS.length; i++) {
                items.add(item(LISTS[i], getString(LIST_TITLES[i]), null, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
            }
        } else if (listIndex >= 0 && listIndex < FILTERS.length) {
            JSONArray found = CacheManager.getInstance().doEnumItems(parentId, "list", Collections.emptyMap());
            for (int i = 0; i < found.length(); i++) {
                JSONObject json = found.getJSONObject(i);
                // A playlist opens under the playlist API with id=<its id>. An artist or album
                // opens as the song API with filters, e.g. song
                // API?album=<name>&album_artist=<album_artist>.
                Uri.Builder songs = new Uri.Builder().path(FILTERS[listIndex][0].equals("id") ? parentId : AudioStationAPI.SYNO_AUDIOSTATION_SONG);
                // FILTERS rows are pairs: a query key, then the item field that fills it.
                for (int f = 0; f < FILTERS[listIndex].length; f += 2) {
                    songs.appendQueryParameter(FILTERS[listIndex][f], json.optString(FILTERS[listIndex][f + 1]));
                }
                String name = json.optString("name");
                // Only artists and albums get an "unknown" title when the name is empty; a
                // playlist keeps its empty name.
                items.add(item(songs.toString(), name.isEmpty() && listIndex < UNTAGGED_TITLES.length ? getString(UNTAGGED_TITLES[listIndex]) : name,
                        null, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
            }
        } else {
            for (SongItem song : loadBrowsableSongs(parentId)) {
                // The list's id is kept in the song's id, so the song plays with the rest of its
                // list.
                items.add(item(parentId + "#" + song.getID(), song.getTitle(), song.getTipMaster(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
        }
        return items;
    }

    private static MediaBrowserCompat.MediaItem item(String mediaId, String title, String subtitle, int flags) {
        return new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId).setTitle(title).setSubtitle(subtitle).build(), flags);
    }

    /** The songs of a list: the root's are those kept on this device, which play without a connection. */
    protected List<SongItem> loadBrowsableSongs(String parentId) throws Exception {
        if (MEDIA_ID_ROOT.equals(parentId)) {
            return DatabaseAccesser.getInstance().loadAllSongs();
        }
        Uri list = Uri.parse(parentId);
        // Keeps the query's order. A bare song list has no query and lists every song.
        Map<String, String> filters = new LinkedHashMap<>();
        for (String key : list.getQueryParameterNames()) {
            filters.put(key, list.getQueryParameter(key));
        }
        // Playlist songs come from the playlist's getinfo call, the others from list.
        return CacheManager.getInstance().doEnumSongs(list.getPath(),
                AudioStationAPI.SYNO_AUDIOSTATION_PLAYLIST.equals(list.getPath()) ? "getinfo" : "list", filters);
    }
}
