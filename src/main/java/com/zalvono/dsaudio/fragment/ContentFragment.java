/*
 * Provides the base of every library list and chooses its subclass: newInstance maps KEY_MODE to a
 * subclass, and onCreateView sets up the recycler, then starts reload. reload runs the subclass's
 * loadItems on an io thread and passes the result to showItems on the main thread, which fills
 * mItems and reports to the ContentCallback. The Adapter, getSongs and play all read mItems, so a
 * row's play position comes from the song-only view of that list. A long press opens an action
 * mode whose state lives in mActionMode and mSelected until leaveActionMode or onDestroyActionMode
 * clears it.
 */
package com.zalvono.dsaudio.fragment;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.zalvono.dsaudio.CacheManager;
import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.ConnectionManager;
import com.zalvono.dsaudio.MainActivity;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.activity.BaseActivity;
import com.zalvono.dsaudio.databinding.ContainerListItemBinding;
import com.zalvono.dsaudio.databinding.ContentFragmentRecyclerBinding;
import com.zalvono.dsaudio.datasource.network.PreferenceManager;
import com.zalvono.dsaudio.download.TaskManager;
import com.zalvono.dsaudio.item.Item;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.dsaudio.publicsharing.fragment.EditPlaylistFragment;
import com.zalvono.dsaudio.util.SynoLog;
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import dagger.android.support.DaggerFragment;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A list of the library: it loads its items from the server (loadItems, off the main thread),
 * shows them, opens a container through the ContentCallback of its parent fragment or activity and
 * hands songs to the player (BaseActivity.playContainer). A long press selects items for play/add
 * in an action mode of the ActionModeCallback. The screen is given by the arguments: KEY_MODE
 * (a Common.ContainerType name or one of the MODE_* values), KEY_TITLE and the filters of the list.
 * In a search, SEARCH_MODE lists the songs of the keyword, SEARCH_ARTIST_MODE the albums of an artist
 * found and SEARCH_ALBUM_MODE the songs of an album found.
 */
public abstract class ContentFragment extends DaggerFragment {
    /**
     * Tag of the log lines this class writes through SynoLog.
     */
    private static final String LOG = "ContentFragment";

    /**
     * Argument key of the screen's mode; both newInstance and getMode read it.
     */
    public static final String KEY_MODE = "ContainerType";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ID = "id";
    /**
     * Argument key of a search keyword; ContainerSongFragment.loadItems reads it.
     */
    public static final String KEY_KEYWORD = "keyword";
    /** A Bundle of the tag filters (artist, album, album_artist, genre, composer). */
    public static final String KEY_FILTER = "filter";

    /**
     * Values for KEY_MODE; newInstance gives some of them their own subclass, and every mode it
     * does not list falls to ContainerFragment.
     */
    public static final String MODE_ARTIST = "ARTIST_MODE";
    public static final String MODE_ALBUM = "ALBUM_MODE";
    public static final String MODE_COMPOSER = "COMPOSER_MODE";
    public static final String MODE_GENRE = "GENRE_MODE";
    public static final String MODE_SONG = "SONG_MODE";
    public static final String MODE_FOLDER = "FOLDER_MODE";
    public static final String MODE_PLAYLIST = "PLAYLIST_MODE";
    public static final String MODE_PLAYLIST_SONG = "PLAYLIST_SONG_MODE";
    public static final String MODE_RADIO = "RADIO_MODE";
    public static final String MODE_PIN = "PIN_MODE";
    public static final String MODE_DEFAULT_GENRE = "DEFAULT_GENRE_MODE";
    /** The tag of the playlist editor a list opens. */
    public static final String TAG_EDIT_PLAYLIST = "edit_playlist";

    /** The activity that shows the action mode of a selection and the snackbars of the lists. */
    public interface ActionModeCallback {
        /**
         * Returns the started mode, which the list keeps in mActionMode for as long as the
         * selection lasts.
         */
        ActionMode enterActionMode(ActionMode.Callback actionModeCallback);

        /**
         * Ends the mode of the host; leaveActionMode calls it only while a mode is active.
         */
        void leaveActionMode();

        /** Where a list shows its snackbar. */
        View getSnackbarParent();
    }

    /** The parent (the main screen or a pager) that opens containers and keeps their way back. */
    public interface ContentCallback {
        /**
         * Called after each shown result, so the parent can refresh its title.
         */
        void onUpdateTitle();

        /**
         * Receives the bundle of openContainer, built with createBundle plus an id or filters.
         */
        void onContainerItemClick(Bundle bundle);

        /**
         * Called only when KEY_MODE is the name of a ContainerType, with the number of loaded
         * items.
         */
        void onFinishLoading(Common.ContainerType type, int count);

        /** The parent's connection to the server, where it has its own. */
        default com.zalvono.dsaudio.datasource.network.ConnectionManager provideConnectionManager() {
            // Null means the parent has no connection of its own.
            return null;
        }
    }

    /**
     * The three injected fields are set through the setters of ContentFragment_MembersInjector;
     * taskMgr serves downloadAll and the download item of the selection.
     */
    @Inject
    TaskManager taskMgr;
    @Inject
    PreferenceManager preferenceManager;
    @Inject
    FirebaseAnalyticsUtil firebaseAnalyticsUtil;

    /**
     * Non-null only between onCreateView and onDestroyView; code that runs after an asynchronous
     * step checks it for null first.
     */
    protected ContentFragmentRecyclerBinding mBinding;
    /**
     * The rows the adapter shows, replaced whole on every showItems.
     */
    protected final List<Item> mItems = new ArrayList<>();
    /**
     * Holds only songs, since only SongItem rows start or toggle a selection; it is emptied
     * whenever the action mode ends.
     */
    private final List<Item> mSelected = new ArrayList<>();
    /**
     * Non-null while the selection mode is open; rows then show checkboxes, and a click toggles
     * instead of playing.
     */
    private ActionMode mActionMode;
    /**
     * The pending load, disposed before a new one starts and when the view goes, so a stale result
     * is never shown.
     */
    private Disposable mLoading;
    private final Adapter mAdapter = new Adapter();

    /** The fragment of the screen the arguments name. */
    public static ContentFragment newInstance(Bundle args) {
        // A missing mode becomes "", which takes the default branch. Example: "SEARCH_ALBUM_MODE"
        // gives a ContainerSongFragment, while "SEARCH_ARTIST_MODE", not listed, gives a
        // ContainerFragment.
        String mode = args.getString(KEY_MODE, "");
        ContentFragment fragment;
        switch (mode) {
            case MODE_SONG:
            case "SEARCH_MODE":
            case "SEARCH_ALBUM_MODE":
                fragment = new ContainerSongFragment();
                break;
            case MODE_FOLDER:
                fragment = new FileSongFragment();
                break;
            case MODE_PLAYLIST:
                fragment = new PlaylistFragment();
                break;
            case MODE_PLAYLIST_SONG:
                fragment = new PlaylistSongFragment();
                break;
            case MODE_RADIO:
                fragment = new RadioFragment();
                break;
            case MODE_PIN:
                fragment = new HomePagePinsFragment();
                break;
            case MODE_DEFAULT_GENRE:
                fragment = new HomePageDefaultGenreFragment();
                break;
            default:
                fragment = new ContainerFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds only mode and title; callers then add KEY_ID or KEY_FILTER, as
     * FileSongFragment.onItemClick does.
     */
    public static Bundle createBundle(String mode, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MODE, mode);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    /** The items of the list, read from the server; runs off the main thread. */
    protected abstract List<? extends Item> loadItems() throws Exception;

    /** What a click on a row that is no song does, e.g. open the container. */
    protected void onItemClick(Item item) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = ContentFragmentRecyclerBinding.inflate(inflater, container, false);
        // Only the stored value "grid" gives two columns; any other value, or none (default
        // "list"), gives a single column.
        boolean grid = "grid".equals(androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString(MainActivity.PREF_VIEW_MODE, "list"));
        mBinding.recyclerView.setLayoutManager(grid ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(mAdapter);
        mBinding.contentTitle.setText(getTitle());
        // Both detail headers and the logo start hidden; subclasses show what they need after
        // calling super.
        mBinding.contentDetailLayoutPort.getRoot().setVisibility(View.GONE);
        mBinding.contentDetailLayoutLand.getRoot().setVisibility(View.GONE);
        mBinding.ShoutcastLogo.setVisibility(View.GONE);
        // Pull to refresh reloads; showItems stops the spinner once the result is in.
        mBinding.refresh.setOnRefreshListener(this::reload);
        // Loading starts with each new view, so a recreated view always fetches its items again.
        reload();
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Disposing the pending load keeps its callbacks from reaching a view that is being
        // destroyed.
        if (mLoading != null) {
            mLoading.dispose();
        }
        leaveActionMode();
        mBinding = null;
        super.onDestroyView();
    }

    public String getTitle() {
        return getArguments() == null ? "" : getArguments().getString(KEY_TITLE, "");
    }

    protected String getMode() {
        return getArguments() == null ? "" : getArguments().getString(KEY_MODE, "");
    }

    /** Loads the list from the server again. */
    public void reload() {
        // Disposing the earlier load first means only the latest load's result is shown, however
        // often refresh or a pin change calls this.
        if (mLoading != null) {
            mLoading.dispose();
        }
        // Without a view there is nothing to fill, but the earlier load has already been disposed.
        if (mBinding == null) {
            return;
        }
        mBinding.contentProgress.getRoot().setVisibility(View.VISIBLE);
        mBinding.contentEmpty.getRoot().setVisibility(View.GONE);
        // loadItems may block on the network, so it runs on the io scheduler, and its result
        // returns to the main thread for showItems.
        mLoading = Single.fromCallable(this::loadItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showItems, e -> {
                    SynoLog.e(LOG, "loading " + getMode() + " failed", e);
                    showItems(new ArrayList<Item>());
                    showMessage(R.string.library_load_failed);
                });
    }

    protected void showItems(List<? extends Item> items) {
        // A result that arrives after the view is gone is dropped.
        if (mBinding == null) {
            return;
        }
        // Clearing and refilling copies the items, so the adapter never holds the caller's list.
        mItems.clear();
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
        mBinding.refresh.setRefreshing(false);
        mBinding.contentProgress.getRoot().setVisibility(View.GONE);
        mBinding.contentEmpty.getRoot().setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        ContentCallback callback = getContentCallback();
        if (callback != null) {
            // The mode is matched by name against every ContainerType. A MODE_* value that is no
            // ContainerType name leaves type null, so onFinishLoading is skipped while
            // onUpdateTitle still runs.
            Common.ContainerType type = null;
            for (Common.ContainerType t : Common.ContainerType.values()) {
                if (t.name().equals(getMode())) {
                    type = t;
                }
            }
            if (type != null) {
                callback.onFinishLoading(type, items.size());
            }
            callback.onUpdateTitle();
        }
    }

    protected void showMessage(int resId) {
        // The snackbar goes to the activity's parent view when it provides one, else to this
        // fragment's view; with neither, no message shows.
        View parent = getActivity() instanceof ActionModeCallback
                ? ((ActionModeCallback) getActivity()).getSnackbarParent() : null;
        View view = parent != null ? parent : getView();
        if (view != null) {
            Snackbar.make(view, resId, Snackbar.LENGTH_SHORT).show();
        }
    }

    protected ContentCallback getContentCallback() {
        // A parent fragment that implements ContentCallback wins over the activity, so a list
        // inside a pager reports to the pager.
        Fragment parent = getParentFragment();
        if (parent instanceof ContentCallback) {
            return (ContentCallback) parent;
        }
        return getActivity() instanceof ContentCallback ? (ContentCallback) getActivity() : null;
    }

    /** Opens a container screen in the parent. */
    protected void openContainer(Bundle bundle) {
        ContentCallback callback = getContentCallback();
        if (callback != null) {
            callback.onContainerItemClick(bundle);
        }
    }

    /**
     * Keeps only the songs of mItems, in list order; playback positions index this list, not
     * mItems.
     */
    public List<SongItem> getSongs() {
        List<SongItem> songs = new ArrayList<>();
        for (Item item : mItems) {
            if (item instanceof SongItem) {
                songs.add((SongItem) item);
            }
        }
        return songs;
    }

    /** Whether the list holds songs to play all / add all. */
    public boolean isPlayable() {
        return !getSongs().isEmpty();
    }

    public boolean isEditable() {
        return false;
    }

    public boolean isReorderable() {
        return false;
    }

    /** Edit / reorder of the menu, where isEditable / isReorderable. */
    public void startEdit() {
    }

    /** Steps back inside the fragment; false when there is nothing to step back from. */
    public boolean handleBack() {
        return false;
    }

    /** Play all / add all: hands the songs of the list to the player. */
    public void playAll(Common.PlaybackAction action) {
        // Plays from the first song, marked as coming from the menu.
        play(action, getSongs(), 0, true);
    }

    /** Download All of the menu: the songs listed. */
    public void downloadAll() {
        taskMgr.addSongs(getSongs());
    }

    protected void play(Common.PlaybackAction action, List<SongItem> songs, int position, boolean fromMenu) {
        // An empty list or an activity that is no BaseActivity does nothing.
        if (!songs.isEmpty() && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).playContainer(action, songs, position, fromMenu);
        }
    }

    private void onRowClick(Item item) {
        // In selection mode a click toggles a song and does nothing for other rows.
        if (mActionMode != null) {
            if (item instanceof SongItem) {
                toggle(item);
            }
        } else if (item instanceof SongItem) {
            // The position is the song's index in getSongs, not its row: with two folder rows
            // first, the song in row 2 plays at position 0.
            List<SongItem> songs = getSongs();
            play(Common.PlaybackAction.PLAY_NOW, songs, songs.indexOf(item), false);
        } else {
            onItemClick(item);
        }
    }

    private void toggle(Item item) {
        // remove returns false when the item was not selected, so the item is added; a second
        // click removes it again.
        if (!mSelected.remove(item)) {
            mSelected.add(item);
        }
        // A full refresh redraws every checkbox, and the title shows the new count.
        mAdapter.notifyDataSetChanged();
        if (mActionMode != null) {
            mActionMode.setTitle(getString(R.string.library_selected, mSelected.size()));
        }
    }

    private void startSelection(Item item) {
        // Only a song can start a selection, and only when the activity hosts action modes.
        if (!(item instanceof SongItem) || !(getActivity() instanceof ActionModeCallback)) {
            return;
        }
        mActionMode = ((ActionModeCallback) getActivity()).enterActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.library_selection, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the mode its menu needs no update after creation.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
                // The cast holds because mSelected only ever receives songs.
                List<SongItem> songs = new ArrayList<>();
                for (Item selected : mSelected) {
                    songs.add((SongItem) selected);
                }
                if (menuItem.getItemId() == R.id.menu_create_playlist) {
                    EditPlaylistFragment.newInstance(EditPlaylistFragment.generateArgumentsForCreate(false, songs, false))
                            .show(requireActivity().getSupportFragmentManager(), TAG_EDIT_PLAYLIST);
                } else if (menuItem.getItemId() == R.id.menu_download_selected) {
                    taskMgr.addSongs(songs);
                } else {
                    // Every other item is play or add: play_selected plays now, and any other id
                    // only adds to the queue.
                    play(menuItem.getItemId() == R.id.menu_play_selected
                            ? Common.PlaybackAction.PLAY_NOW : Common.PlaybackAction.ADD_ONLY, songs, 0, true);
                }
                // Every action ends the selection, whatever item was chosen.
                leaveActionMode();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Also runs when the user closes the mode; clearing and redrawing hides the
                // checkboxes.
                mActionMode = null;
                mSelected.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
        // The pressed item becomes the first selection; mActionMode is set by now, so the title
        // shows a count of 1.
        toggle(item);
    }

    protected void leaveActionMode() {
        if (mActionMode != null && getActivity() instanceof ActionModeCallback) {
            ((ActionModeCallback) getActivity()).leaveActionMode();
        }
        // Cleared here as well, so the state resets even without a host activity.
        mActionMode = null;
        mSelected.clear();
    }

    /** The cover of a row: a song's own, else none. */
    protected String getCoverUrl(Item item) {
        // Non-song rows and radio songs get a null cover URL.
        if (!(item instanceof SongItem) || ((SongItem) item).isRadio()) {
            return null;
        }
        // A song's cover is requested by its id alone.
        return ConnectionManager.getApiUrl(AudioStationAPI.SYNO_AUDIOSTATION_COVER, "getcover",
                Collections.singletonMap(KEY_ID, item.getID()));
    }

    /** The second line of a row. */
    protected String getSubtitle(Item item) {
        // Subclasses override this for a different second line.
        return item.getTipMaster();
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ContainerListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Item item = mItems.get(position);
            holder.binding.title.setText(item.getTitle());
            holder.binding.subtitle.setText(getSubtitle(item));
            // Checkboxes show only in selection mode and only on songs, matching what toggle
            // accepts.
            holder.binding.checkbox.setVisibility(mActionMode != null && item instanceof SongItem ? View.VISIBLE : View.GONE);
            holder.binding.checkbox.setChecked(mSelected.contains(item));
            holder.binding.shortcut.setVisibility(View.GONE);
            holder.binding.cover.setImageURI(getCoverUrl(item));
            // The listeners capture the item bound now; rebinding the holder replaces them.
            holder.itemView.setOnClickListener(v -> onRowClick(item));
            holder.itemView.setOnLongClickListener(v -> {
                startSelection(item);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final ContainerListItemBinding binding;

        Holder(ContainerListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * The shared CacheManager through which the subclasses load and change data.
     */
    protected static CacheManager cache() {
        return CacheManager.getInstance();
    }
}
