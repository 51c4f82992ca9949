/*
 * Hosts a search screen: a toolbar SearchView whose submitted query builds a Pager2Fragment of
 * results, with back handling, action mode and analytics for searches and playback. onCreate
 * inflates the binding, configures the search view and opens a media browser connection, which is
 * reopened each time playerStatusManager.switchPlayer emits; onDestroy disposes that subscription
 * and stops the connection. Back presses, from either the toolbar or the key, first close an
 * active action mode, then let the pager fragment step back, and only then fall through to the
 * default behavior. playContainer forwards playback to BaseActivity and then logs which kind of
 * result was played, unless the request came from a menu.
 */
package com.zalvono.dsaudio

import android.content.Context
import android.os.Bundle
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.zalvono.dsaudio.activity.BaseActivity
import com.zalvono.dsaudio.databinding.ActivitySearchBinding
import com.zalvono.dsaudio.datasource.network.ConnectionManager
import com.zalvono.dsaudio.fragment.ContentFragment
import com.zalvono.dsaudio.fragment.Pager2Fragment
import com.zalvono.dsaudio.item.SongItem
import com.zalvono.dsaudio.mediasession.client.MediaBrowserHelper
import com.zalvono.dsaudio.model.data.PlayingQueueManager
import com.zalvono.dsaudio.util.CustomizeViewUtils
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil
import io.reactivex.disposables.Disposable
import java.util.Stack
import javax.inject.Inject

class SearchActivity : BaseActivity(), ContentFragment.ContentCallback, ContentFragment.ActionModeCallback, Pager2Fragment.Callbacks, BaseActivity.ContainerPlayer {

    @Inject
    lateinit var firebaseAnalyticsUtil: FirebaseAnalyticsUtil
    @Inject
    lateinit var mPlayingQueueManager: PlayingQueueManager

    private lateinit var mBinding: ActivitySearchBinding
    private val mToolbar: Toolbar
        get() = mBinding.toolbar
    /**
     * Public, unlike the other views; set in onCreate to the binding's TabLayout and null before
     * that.
     */
    var tab: TabLayout? = null
    private val mSearchView: SearchView
        get() = mBinding.searchView
    /**
     * Null until the first query is submitted; each submission replaces it.
     */
    private var mPagerFrag: Pager2Fragment? = null
    private var mDisposableSwitchPlayer: Disposable? = null
    /**
     * Non-null while an action mode started by enterActionMode is showing; handleBack checks it
     * first.
     */
    private var mActionMode: ActionMode? = null

    /**
     * Always null for this activity; playContainer reads the pager fragment's stack instead.
     */
    override val bundleStack: Stack<Bundle?>?
        get() = null

    override fun onUpdateTitle() {
        invalidateOptionsMenu()
    }

    override fun onContainerItemClick(bundle: Bundle) {}
    override fun onFinishLoading(type: Common.ContainerType, count: Int) {}
    override fun doUpdateTitle() {
        invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySearchBinding.inflate(layoutInflater)
        tab = mBinding.tab
        setContentView(mBinding.root)

        setSupportActionBar(mToolbar)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        mSearchView.setIconifiedByDefault(false)
        // Clearing the drawable hides the magnifier icon; the null check covers a layout that
        // lacks this view id.
        val searchIcon = mSearchView.findViewById<ImageView>(R.id.search_mag_icon)
        searchIcon?.setImageDrawable(null)
        // The hint depends on login state, matching the isLogin flag passed to the pager in init.
        mSearchView.queryHint = getString(if (Common.isLogin()) R.string.search_hint else R.string.search_hint_local)
        mSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                init(s)
                // Returning false tells SearchView the listener did not fully handle the submit,
                // so its default action still runs.
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                return false
            }
        })
        mSearchView.requestFocus()
        // Each emission rebuilds the media browser connection; the call below opens the first one
        // without waiting for an emission.
        mDisposableSwitchPlayer = playerStatusManager.switchPlayer
            .subscribe {
                startMediaBrowserConnection()
            }
        startMediaBrowserConnection()
    }

    /**
     * Each submit replaces whatever is in R.id.content, which discards an earlier query's results,
     * and logs one search-count event.
     */
    private fun init(key: String?) {
        mPagerFrag = Pager2Fragment.newInstance(
                Pager2Fragment.PagerParent.SEARCH_ACTIVITY,
                key,
                Common.isLogin())
        supportFragmentManager.beginTransaction()
                .replace(R.id.content, mPagerFrag as Fragment)
                .commit()

        val bundle = Bundle()
        bundle.putString("search_action", "count")
        firebaseAnalyticsUtil.logEvent("syno_search", bundle)
    }

    override fun onDestroy() {
        // Stops switchPlayer emissions from reopening a connection after the activity is gone.
        if (mDisposableSwitchPlayer != null) mDisposableSwitchPlayer!!.dispose()

        mediaBrowserHelper?.onStop()
        super.onDestroy()
    }

    private fun startMediaBrowserConnection() {
        // Stops any previous connection before replacing it, so only one helper is active at a
        // time.
        mediaBrowserHelper?.onStop()
        mediaBrowserHelper = MediaBrowserConnection(this)
        mediaBrowserHelper?.onStart()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        // Every item of search_menu is inflated but hidden; this runs again on each
        // invalidateOptionsMenu from the title callbacks.
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            item.isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (android.R.id.home == item.itemId) {
            // The home arrow goes through the same handleBack chain as the back key and leaves via
            // onBackPressed only when nothing consumed it.
            if (!handleBack())
                onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun provideConnectionManager(): ConnectionManager = connectionManager

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (handleBack()) return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns true when the back action was consumed: an open action mode is closed first;
     * otherwise the pager fragment decides, and a missing fragment counts as not handled.
     */
    private fun handleBack(): Boolean {
        if (null != mActionMode) {
            leaveActionMode()
            return true
        }
        return mPagerFrag?.handleBack() == true
    }

    override fun playContainer(action: Common.PlaybackAction, songs: List<SongItem>, position: Int, fromMenu: Boolean) {
        super.playContainer(action, songs, position, fromMenu)
        val bundle = Bundle()
        // Scans the pager's stack from bottom to top, and a later match overwrites an earlier one.
        // Example: an artist-mode entry followed by an album-mode entry logs ALBUMS.
        if(mPagerFrag?.bundleStack != null){
            mPagerFrag?.bundleStack?.forEach { type ->
                if(type != null){
                    val containerTypeValue = type.getString("ContainerType", "")
                    if (containerTypeValue.contains("SEARCH_ARTIST_MODE")) {
                        bundle.putString("playback", UDCEvent.ContainerValue.ARTIST.value)
                    } else if(containerTypeValue.contains("SEARCH_ALBUM_MODE")){
                        bundle.putString("playback", UDCEvent.ContainerValue.ALBUMS.value)
                    }
                }
            }
        }
        // When no artist or album entry was found, the playback is counted as songs.
        if (bundle.keySet().isEmpty()) {
            bundle.putString("playback", UDCEvent.ContainerValue.SONG.value)
        }

        // do not count playback from menu
        if (!fromMenu) {
            firebaseAnalyticsUtil.logEvent("syno_search", bundle)
        }
    }

    override fun enterActionMode(actionModeCallback: ActionMode.Callback): ActionMode {
        // Returns the existing mode instead of starting a second one, so repeated calls share one
        // ActionMode.
        if (null != mActionMode) return mActionMode!!
        mActionMode = mToolbar.startActionMode(actionModeCallback)
        // leaveActionMode calls the same helper with false to reverse this.
        CustomizeViewUtils.customizeActionOverflowButtonWithLightTheme(this, true)
        return requireNotNull(mActionMode)
    }

    /**
     * With no active mode, only the overflow-button helper runs.
     */
    override fun leaveActionMode() {
        if (null != mActionMode) {
            mActionMode?.finish()
            mActionMode = null
        }
        CustomizeViewUtils.customizeActionOverflowButtonWithLightTheme(this, false)
    }

    /**
     * Ties MediaBrowserHelper to this activity's player status, its playing queue and the class
     * from classProvider; startMediaBrowserConnection creates a new one each time.
     */
    private inner class MediaBrowserConnection(context: Context) : MediaBrowserHelper(
            context,
            playerStatusManager,
            mPlayingQueueManager,
            classProvider.get() as Class<*>?
    )
}
