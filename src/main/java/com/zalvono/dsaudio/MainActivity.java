/*
 * The main screen lists pages in a drawer: online home, library, folders, playlists, radio and
 * settings; offline only library and settings. Drawer positions map to page ids through mPages,
 * and showPage puts the chosen page's fragment into the content area. Opened containers go on the
 * back stack. The menu and Back first ask the list shown now, found by currentContent, which looks
 * through the library pager to its current tab. Each player switch rebuilds the media browser
 * connection.
 */
package com.zalvono.dsaudio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.zalvono.dsaudio.activity.BaseActivity;
import com.zalvono.dsaudio.activity.MainActivityKT;
import com.zalvono.dsaudio.databinding.FragmentDrawerMenuBinding;
import com.zalvono.dsaudio.datasource.network.ConnectionManager;
import com.zalvono.dsaudio.fragment.ContentFragment;
import com.zalvono.dsaudio.fragment.FileSongFragment;
import com.zalvono.dsaudio.fragment.HomePagePinsFragment;
import com.zalvono.dsaudio.fragment.Pager2Fragment;
import com.zalvono.dsaudio.fragment.PlaylistFragment;
import com.zalvono.dsaudio.fragment.RadioFragment;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.mediasession.client.MediaBrowserHelper;
import com.zalvono.dsaudio.publicsharing.fragment.EditPlaylistFragment;
import com.zalvono.dsaudio.util.PeriodUserDataAssistant;

import java.util.Stack;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

/**
 * The main screen: a drawer of the library's pages (home: the pins, or the genres when none; the library pager, folders,
 * playlists, radio; offline only the library of downloaded songs) and settings, the page chosen
 * in the content area, the mini player below it.
 */
public class MainActivity extends MainActivityKT implements BaseActivity.ContainerPlayer,
        ContentFragment.ContentCallback, Pager2Fragment.Callbacks, EditPlaylistFragment.Callbacks {
    /** The view mode the library lists show ("list" or "grid"), chosen in the menu. */
    public static final String PREF_VIEW_MODE = "view_mode";

    /**
     * Page ids index PAGE_TITLES, so their values must stay in the order of that array.
     */
    private static final int PAGE_HOME = 0;
    private static final int PAGE_LIBRARY = 1;
    private static final int PAGE_FOLDER = 2;
    private static final int PAGE_PLAYLIST = 3;
    private static final int PAGE_RADIO = 4;
    private static final int PAGE_SETTINGS = 5;
    private static final int[] PAGE_TITLES = {R.string.drawer_home, R.string.drawer_library,
            R.string.drawer_folder, R.string.category_playlist, R.string.str_internet_radio, R.string.type_settings};
    /**
     * Drawer position i shows page mPages[i]; offline, position 0 is PAGE_LIBRARY (1) and position
     * 1 is PAGE_SETTINGS (5).
     */
    private static final int[] ONLINE_PAGES = {PAGE_HOME, PAGE_LIBRARY, PAGE_FOLDER, PAGE_PLAYLIST, PAGE_RADIO, PAGE_SETTINGS};
    private static final int[] OFFLINE_PAGES = {PAGE_LIBRARY, PAGE_SETTINGS};

    @Inject
    PeriodUserDataAssistant userDataAssistant;

    private int[] mPages;
    /**
     * Stays -1 until the first page is shown; settings never becomes mPage, because showPage opens
     * it and leaves the content as it was.
     */
    private int mPage = -1;
    private Disposable mDisposableSwitchPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        ServiceOperator.MainPageClosed = false;
        setSupportActionBar(getToolbar());

        // The toggle draws the drawer icon in the toolbar; syncState aligns that icon with whether
        // the drawer is open.
        mDrawerToggle = new ActionBarDrawerToggle(this, getDrawerLayout(), getToolbar(),
                R.string.drawer_open, R.string.drawer_close);
        getDrawerLayout().addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // Chosen once at creation by whether a session is open; the drawer keeps this set until
        // the activity is created again.
        mPages = Common.isLogin() ? ONLINE_PAGES : OFFLINE_PAGES;
        String[] titles = new String[mPages.length];
        for (int i = 0; i < mPages.length; i++) {
            // Each title comes from the page id, e.g. offline entry 0 is PAGE_LIBRARY, giving
            // drawer_library.
            titles[i] = getString(PAGE_TITLES[mPages[i]]);
        }
        FragmentDrawerMenuBinding drawer = FragmentDrawerMenuBinding.inflate(getLayoutInflater());
        // The drawer is 280 dp wide in pixels, e.g. 560 px at density 2.0.
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                (int) (280 * getResources().getDisplayMetrics().density), DrawerLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.START;
        getDrawerLayout().addView(drawer.getRoot(), params);
        drawer.leftDrawer.setAdapter(new ArrayAdapter<>(this, R.layout.drawer_list_item, R.id.title, titles));
        drawer.leftDrawer.setOnItemClickListener((parent, view, position, id) -> {
            getDrawerLayout().closeDrawer(GravityCompat.START);
            showPage(mPages[position]);
        });

        // mPages[0] is home or library, never settings, so this first call always sets mPage, and
        // the value saved later is a content page.
        showPage(savedInstanceState != null ? savedInstanceState.getInt("page", mPages[0]) : mPages[0]);

        // Each player switch rebuilds the browser connection; the direct call below makes the
        // first one.
        mDisposableSwitchPlayer = playerStatusManager.getSwitchPlayer().subscribe(player -> startMediaBrowserConnection());
        startMediaBrowserConnection();
        userDataAssistant.checkAndDoLog();
        // A login intent can arrive when the activity is created or, while it exists, through
        // onNewIntent, so both paths hand it on.
        handOnLogin(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handOnLogin(intent);
    }

    /** A login handed over from another app (LoginIntentHelper) goes on to the login screen, which logs in or fills in. */
    private void handOnLogin(Intent intent) {
        if ("com.zalvono.dsaudio.INNER_LOGIN_FROM_EXPLORE".equals(intent.getAction())) {
            startActivity(new Intent(this, LoginActivity.class).setAction("com.zalvono.intent.action.LOGIN")
                    .setData(intent.getData()).putExtras(intent));
            // Finishes this screen so the login screen replaces it instead of sitting above it.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page", mPage);
    }

    @Override
    protected void onDestroy() {
        // Stops the player-switch subscription before the browser helper, so a switch cannot build
        // a new connection while the screen goes away.
        mDisposableSwitchPlayer.dispose();
        if (mediaBrowserHelper != null) {
            mediaBrowserHelper.onStop();
        }
        super.onDestroy();
    }

    private void startMediaBrowserConnection() {
        // Stops the old helper first so that only one browser connection is live at a time.
        if (mediaBrowserHelper != null) {
            mediaBrowserHelper.onStop();
        }
        mediaBrowserHelper = new MediaBrowserHelper(this, playerStatusManager, playingQueueManager, classProvider.get());
        mediaBrowserHelper.onStart();
    }

    private void showPage(int page) {
        if (page == PAGE_SETTINGS) {
            openSettings();
            return;
        }
        mPage = page;
        // Empties the back stack of containers opened on the previous page, so Back after a page
        // change does not return into them.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment fragment;
        switch (page) {
            case PAGE_HOME:
                fragment = new HomePagePinsFragment();
                break;
            case PAGE_FOLDER:
                fragment = new FileSongFragment();
                break;
            case PAGE_PLAYLIST:
                fragment = new PlaylistFragment();
                break;
            case PAGE_RADIO:
                fragment = new RadioFragment();
                break;
            // PAGE_LIBRARY lands here; the last argument tells the pager whether a session is
            // open.
            default:
                fragment = Pager2Fragment.newInstance(Pager2Fragment.PagerParent.MAIN_ACTIVITY, null, Common.isLogin());
                break;
        }
        // The tab strip belongs to the library pager alone.
        getTab().setVisibility(page == PAGE_LIBRARY ? android.view.View.VISIBLE : android.view.View.GONE);
        setTitle(PAGE_TITLES[page]);
        getSupportFragmentManager().beginTransaction().replace(R.id.Main_container, fragment).commit();
        // The menu depends on the new page through isPlayable, isEditable and canSetView, so it is
        // built again.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean grid = "grid".equals(getViewMode());
        menu.findItem(grid ? R.id.menu_view_grid : R.id.menu_view_list).setChecked(true);
        // Download all needs a playable list and a session, since offline songs are already
        // downloaded.
        menu.findItem(R.id.menu_download_all).setVisible(isPlayable() && Common.isLogin());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_view_list || item.getItemId() == R.id.menu_view_grid) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(PREF_VIEW_MODE, item.getItemId() == R.id.menu_view_grid ? "grid" : "list").apply();
            // Shows the page again from scratch, which also empties its back stack of opened
            // containers.
            showPage(mPage);
            return true;
        }
        ContentFragment content = currentContent();
        if (content != null && (item.getItemId() == R.id.menu_play_all || item.getItemId() == R.id.menu_add_all)) {
            // Play all queues the list and plays it at once; add all only appends it to the queue.
            content.playAll(item.getItemId() == R.id.menu_play_all ? Common.PlaybackAction.PLAY_NOW : Common.PlaybackAction.ADD_ONLY);
            return true;
        }
        if (content != null && item.getItemId() == R.id.menu_download_all) {
            content.downloadAll();
            return true;
        }
        if (content != null && (item.getItemId() == R.id.menu_edit || item.getItemId() == R.id.menu_reorder)) {
            content.startEdit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String getViewMode() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getString(PREF_VIEW_MODE, "list");
    }

    /** The list shown now: the page's own, or the one of the library pager's current tab. */
    private ContentFragment currentContent() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.Main_container);
        // The pager hosts one list per tab, so its current tab's list is the one shown.
        if (fragment instanceof Pager2Fragment) {
            fragment = ((Pager2Fragment) fragment).getCurrentFragment();
        }
        return fragment instanceof ContentFragment ? (ContentFragment) fragment : null;
    }

    @Override
    protected boolean isEditable() {
        ContentFragment content = currentContent();
        return content != null && content.isEditable();
    }

    @Override
    protected boolean canSetView() {
        // The view mode choice applies only to the library page.
        return mPage == PAGE_LIBRARY;
    }

    @Override
    protected boolean isPlayable() {
        ContentFragment content = currentContent();
        return content != null && content.isPlayable();
    }

    @Override
    protected boolean isReorderable() {
        ContentFragment content = currentContent();
        return content != null && content.isReorderable();
    }

    @Override
    protected boolean handleBack() {
        // Back is handled in this order: close the drawer, leave action mode, then let the list,
        // then the pager step back, then pop an opened container; false leaves Back to the caller.
        if (getDrawerLayout().isDrawerOpen(GravityCompat.START)) {
            getDrawerLayout().closeDrawer(GravityCompat.START);
            return true;
        }
        if (getActionMode() != null) {
            leaveActionMode();
            return true;
        }
        ContentFragment content = currentContent();
        if (content != null && content.handleBack()) {
            return true;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.Main_container);
        if (fragment instanceof Pager2Fragment && ((Pager2Fragment) fragment).handleBack()) {
            return true;
        }
        return getSupportFragmentManager().popBackStackImmediate();
    }

    public Stack<Bundle> getBundleStack() {
        return null;
    }

    public void onUpdateTitle() {
        // Home with nothing pinned (also once the last pin is unpinned) shows the library's genres
        if (currentContent() instanceof HomePagePinsFragment && !currentContent().isEditable()) {
            // commitAllowingStateLoss still swaps the page if this runs after the state was saved;
            // the genre list is not put on the back stack.
            getSupportFragmentManager().beginTransaction().replace(R.id.Main_container, ContentFragment.newInstance(
                    ContentFragment.createBundle(ContentFragment.MODE_DEFAULT_GENRE, null))).commitAllowingStateLoss();
        }
        invalidateOptionsMenu();
    }

    public void doUpdateTitle() {
        invalidateOptionsMenu();
    }

    /** A container opened from a page of its own (folder, playlist, pin) replaces it; Back returns. */
    public void onContainerItemClick(Bundle bundle) {
        // Put on the back stack so Back pops to the page it was opened from; showPage clears these
        // entries on a page change.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.Main_container, ContentFragment.newInstance(bundle)).addToBackStack(null).commit();
    }

    /** A playlist the editor created, renamed or shared: the list shown reads it again. */
    @Override
    public void onUpdatePlaylist() {
        ContentFragment content = currentContent();
        if (content != null) {
            // The list reads its items from the server again to show the editor's change.
            content.reload();
        }
    }

    public void onFinishLoading(Common.ContainerType type, int count) {
    }

    public ConnectionManager provideConnectionManager() {
        // Hands fragments the connection manager the base activity holds.
        return connectionManager;
    }
}
