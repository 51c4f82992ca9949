/*
 * Fills the song page from updateTrackInfo calls, which may come before the view exists: the song
 * is stored, and onCreateView shows it once the views are bound. A new song id starts a background
 * lyric load, and its onComplete shows the result only if the view and the song are unchanged.
 * That result sets mDynamic, and showView then picks the cover, the timed list or the plain text,
 * while setTimeLine moves the timed list to the playing time.
 */
package com.zalvono.dsaudio.fragment;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.AbstractThreadWork;
import com.zalvono.dsaudio.CacheManager;
import com.zalvono.dsaudio.ConnectionManager;
import com.zalvono.dsaudio.PlayerActivity;
import com.zalvono.dsaudio.playing.PlayerControlHelper;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.databinding.LyricFragmentBinding;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.util.LyricUtils;
import com.zalvono.dsaudio.util.SynoLog;
import com.zalvono.dsaudio.widget.DynamicLyricListAdapter;
import com.zalvono.dsaudio.widget.RatingBar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

import butterknife.Unbinder;

/**
 * The phone player's song page: title, artist, album and rating of the playing song over its
 * cover or its lyric (a tap switches; the choice is kept in the lyric preferences).
 */
public class PhoneLyricFragment extends LyricFragment {
    private static final String LOG = "PhoneLyricFragment";
    /**
     * Preference key; when it is absent it reads as false, so the cover is shown until the first
     * tap.
     */
    private static final String SHOW_LYRIC = "showlyric";

    @Inject
    @Named("pref_lyric")
    SharedPreferences lyricPreference;

    SimpleDraweeView ivCover;
    TextView tvAlbum;
    TextView tvArtist;
    TextView tvTitle;
    RatingBar rbRating;

    private Unbinder mUnbinder;
    private LyricFragmentBinding mLyric;
    /**
     * Latest song from updateTrackInfo, kept even while there is no view so that onCreateView can
     * show it.
     */
    private SongItem mSongItem;
    /**
     * Id of the song whose lyric was last requested; an empty value makes the next updateTrackInfo
     * load again.
     */
    private String mLoadedSongId = "";
    private AbstractThreadWork mLoadLyricThread;
    /**
     * True when the loaded lyric has timed lines; it picks the list over the scroll view and lets
     * setTimeLine act.
     */
    private boolean mDynamic;

    @Inject
    public PhoneLyricFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phone_lyric_fragment, container, false);
        mUnbinder = new PhoneLyricFragment_ViewBinding(this, view);
        mLyric = LyricFragmentBinding.bind(view.findViewById(R.id.layout_lyric_fragment));
        View.OnClickListener toggle = v -> {
            lyricPreference.edit().putBoolean(SHOW_LYRIC, !lyricPreference.getBoolean(SHOW_LYRIC, false)).apply();
            showView();
        };
        ivCover.setOnClickListener(toggle);
        mLyric.tvLyric.setOnClickListener(toggle);
        // The timed list takes taps itself, so its item clicks also toggle.
        mLyric.dymanicListview.setOnItemClickListener((parent, v, position, id) -> toggle.onClick(v));
        rbRating.setOnRatingChangeListener((bar, rating) -> {
            // Copied so that the thread stores the rating for the song shown at the tap, even if
            // mSongItem changes meanwhile; the write runs off the main thread.
            final SongItem song = mSongItem;
            if (song != null) {
                song.setSongRating(rating);
                new Thread(() -> PlayerActivity.storeRating(song, rating)).start();
            }
        });
        // Forces a lyric load for the new views, since a lyric loaded into an earlier view is
        // gone.
        mLoadedSongId = "";
        updateTrackInfo(mSongItem);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Ends a running load; with mLyric null below, a late onComplete, setTimeLine and showView
        // all return early.
        if (mLoadLyricThread != null && !mLoadLyricThread.isForceEnd()) {
            mLoadLyricThread.endThread();
        }
        mUnbinder.unbind();
        mLyric = null;
        super.onDestroyView();
    }

    @Override
    public void updateTrackInfo(SongItem songItem) {
        mSongItem = songItem;
        // Before onCreateView (LyricFragment.onCreate calls this first), only the song is kept.
        if (mLyric == null) {
            return;
        }
        tvTitle.setText(songItem == null ? "" : songItem.getTitle());
        tvArtist.setText(songItem == null ? "" : songItem.getTipMaster());
        tvAlbum.setText(songItem == null ? "" : songItem.getTipSlave());
        rbRating.setRating(songItem == null ? 0 : songItem.getSongRating());
        rbRating.setEnabled(ConnectionManager.canEditRating(false, songItem));
        PlayerControlHelper.setCover(ivCover, songItem);
        if (songItem == null) {
            mLoadedSongId = "";
            mLyric.tvLyric.setText(R.string.str_no_lyric);
            mDynamic = false;
            showView();
        } else if (!mLoadedSongId.equals(songItem.getID())) {
            mLoadedSongId = songItem.getID();
            loadLyric(songItem);
        }
    }

    @Override
    public void setTimeLine(long time) {
        if (mDynamic && mLyric != null) {
            mLyric.dymanicListview.setSelection(time);
        }
    }

    private void loadLyric(final SongItem songItem) {
        mLoadLyricThread = new AbstractThreadWork() {
            private String mStrLyric;

            @Override
            public void onWorking() {
                try {
                    JSONObject info = CacheManager.getInstance().doEnumLyrics(songItem);
                    // The reply is read from its data member or, when that is absent, from the top
                    // level.
                    JSONObject data = info.has("data") ? info.optJSONObject("data") : info;
                    mStrLyric = data.optString("lyrics", "");
                    // When there is a lyrics array and its first entry has an additional object,
                    // that object's full_lyrics replaces the text.
                    JSONArray lyrics = data.optJSONArray("lyrics");
                    JSONObject first = lyrics == null ? null : lyrics.optJSONObject(0);
                    JSONObject additional = first == null ? null : first.optJSONObject("additional");
                    if (additional != null) {
                        mStrLyric = additional.optString("full_lyrics", "");
                    }
                } catch (Exception e) {
                    SynoLog.e(LOG, "loadLyric() failed", e);
                }
            }

            @Override
            public void onComplete() {
                // Drops stale results: if song A's lyric arrives after the player moved to B, the
                // ids differ and nothing is shown.
                if (mLyric == null || mSongItem == null || !songItem.getID().equals(mSongItem.getID())) {
                    return;
                }
                DynamicLyricListAdapter adapter = LyricUtils.extractDynamicLyric(mStrLyric);
                String text = LyricUtils.extractLyric(mStrLyric);
                // With no timed lines the adapter is null, and setting it also clears the previous
                // song's list.
                mDynamic = adapter != null;
                mLyric.dymanicListview.setAdapter(adapter);
                if (TextUtils.isEmpty(text)) {
                    mLyric.tvLyric.setText(R.string.str_no_lyric);
                } else {
                    mLyric.tvLyric.setText(text);
                }
                mLyric.svLyric.scrollTo(0, 0);
                showView();
            }
        };
        mLoadLyricThread.startWork();
    }

    /** Shows the cover, or the lyric (timed lines when there are) as the preference says. */
    private void showView() {
        if (mLyric == null) {
            return;
        }
        boolean showLyric = lyricPreference.getBoolean(SHOW_LYRIC, false);
        ivCover.setVisibility(showLyric ? View.GONE : View.VISIBLE);
        mLyric.getRoot().setVisibility(showLyric ? View.VISIBLE : View.GONE);
        // Inside the lyric area only one of the timed list and the plain text is visible.
        mLyric.dymanicListview.setVisibility(mDynamic ? View.VISIBLE : View.GONE);
        mLyric.svLyric.setVisibility(mDynamic ? View.GONE : View.VISIBLE);
    }
}
