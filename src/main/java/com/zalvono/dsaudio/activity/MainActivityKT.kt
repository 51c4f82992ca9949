/*
 * Abstract base for the drawer-based main screen. It inflates the drawer binding, shows or hides
 * the mini player as the playing queue changes, and keeps the player controls in step with
 * playback broadcasts between onStart and onStop. Subclasses answer the abstract hooks that decide
 * which menu items are visible and whether back is handled before the exit dialog. A single
 * actionMode field makes entering action mode reuse a running mode and keeps the drawer locked
 * until it is left. The player chooser is started for a result, and the result decides whether the
 * toolbar icon is refreshed or the player state is reset.
 */
package com.zalvono.dsaudio.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.tabs.TabLayout
import com.zalvono.dsaudio.Common
import com.zalvono.dsaudio.PlayerChooserActivity
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.SearchActivity
import com.zalvono.dsaudio.ServiceOperator
import com.zalvono.dsaudio.databinding.MainDrawerBinding
import com.zalvono.dsaudio.fragment.ContentFragment
import com.zalvono.dsaudio.model.data.PlayingQueueManager
import com.zalvono.dsaudio.playing.PlayerControlHelper
import com.zalvono.dsaudio.util.AudioPreference
import com.zalvono.dsaudio.util.SynoLog
import com.zalvono.dsaudio.util.extension.openSettings
import com.zalvono.dsaudio.util.extension.registerReceiver
import com.zalvono.dsaudio.util.extension.toVisibility
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider

abstract class MainActivityKT : BaseActivity(), ContentFragment.ActionModeCallback, PlayerChooser {

    @Inject
    lateinit var playingQueueManager: PlayingQueueManager

    @Inject
    lateinit var firebaseAnalyticsUtil: FirebaseAnalyticsUtil

    /**
     * Assigned in onCreate. The view getters below read it, so they only work after this class's
     * onCreate has run.
     */
    protected lateinit var binding: MainDrawerBinding

    protected val mainLayout: ViewGroup
        get() = binding.MainContainer

    protected val toolbar: Toolbar
        get() = binding.toolbarLayout.toolbar

    protected val drawerLayout: DrawerLayout
        get() = binding.drawerLayout

    protected val coordinatorLayout: View
        get() = binding.coordinatorLayout

    val tab: TabLayout
        get() = binding.toolbarLayout.tab

    /**
     * Not assigned in this class. onOptionsItemSelected reads it first, so a subclass must set it
     * before any menu item can be selected.
     */
    protected lateinit var mDrawerToggle: ActionBarDrawerToggle

    /**
     * Subclass hooks that onPrepareOptionsMenu uses to toggle item visibility.
     */
    protected abstract fun isEditable(): Boolean
    protected abstract fun canSetView(): Boolean
    protected abstract fun isPlayable(): Boolean
    protected abstract fun handleBack(): Boolean
    protected abstract fun isReorderable(): Boolean

    /**
     * Non-null only while a mode started by enterActionMode is running. leaveActionMode resets it.
     */
    protected var actionMode: ActionMode? = null

    protected lateinit var controlPanel: View

    @Inject
    lateinit var mPlayerControlHelper: PlayerControlHelper

    /**
     * Read through the Provider on each determineMiniPlayerVisibility call rather than captured
     * once.
     */
    @Inject
    @Named("is_mobile")
    lateinit var isMobile: Provider<Boolean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MainDrawerBinding.inflate(layoutInflater)
        controlPanel = binding.MainControlPanel.root

        // Runs on every queue change: a size of 0 hides the mini player and any positive size
        // shows it.
        playingQueueManager.observeQueueChanged(this) {
            determineMiniPlayerVisibility(playingQueueManager.queueSize > 0)
        }
        playingQueueManager.progress.observe(this) { progress ->
            mPlayerControlHelper.updateSeekBar(progress.progress, progress.buffer)
        }
    }

    override fun onStart() {
        super.onStart()
        // The prepare action is included in the filter, but statusListener has no branch for it,
        // so it passes through onReceive without effect.
        val filter = IntentFilter()
        filter.addAction("com.zalvono.dsaudio.playstatechanged")
        filter.addAction("com.zalvono.dsaudio.metachanged")
        filter.addAction("com.zalvono.dsaudio.preparechanged")
        filter.addAction("com.zalvono.dsaudio.ERR_DEVICE_NOT_FOUND")
        filter.addAction("com.zalvono.dsaudio.chromecast.SESSION_ENDED")
        registerReceiver(statusListener, IntentFilter(filter), false)
        // The receiver is not registered while stopped, so state is refreshed here to cover
        // broadcasts sent in that time.
        mPlayerControlHelper.updateAll()
        mPlayerControlHelper.startPollingIfNeeded()
    }

    override fun onStop() {
        // Mirrors the registration in onStart, using the same lazily created receiver instance.
        unregisterReceiver(statusListener)
        mPlayerControlHelper.stopPolling()
        super.onStop()
    }

    /**
     * Has no effect on non-mobile devices. getDimension returns pixels and toInt truncates them,
     * so a height of 56.7 px gives a 56 px bottom margin when show is true, and a margin of 0 when
     * show is false.
     */
    protected fun determineMiniPlayerVisibility(show : Boolean) {
        if (!isMobile.get()) {
            return
        }
        // Fresh params replace the coordinator's existing layout params on every call.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.setMargins(0, 0, 0, if (show) resources.getDimension(R.dimen.mini_player_visual_height).toInt() else 0)
        findViewById<View>(R.id.coordinatorLayout).layoutParams = params
        controlPanel.visibility = show.toVisibility()
    }

    // Reuses the current action mode if one is already active; otherwise starts one and locks the drawer.
    override fun enterActionMode(actionModeCallback: ActionMode.Callback?): ActionMode? {
        if (actionMode != null) {
            return actionMode
        }
        actionMode = toolbar.startActionMode(actionModeCallback)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        return actionMode
    }

    /**
     * finish is skipped when no mode exists, but the field is still cleared and the drawer
     * unlocked, which undoes the lock set in enterActionMode.
     */
    override fun leaveActionMode() {
        actionMode?.finish()

        actionMode = null
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed: the subclass gets the first chance, otherwise a confirmation
        // dialog appears, and only "yes" marks the main page closed and finishes.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (handleBack()) {
                return true
            }
            AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.check_to_leave)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        ServiceOperator.MainPageClosed = true
                        finish()
                    }
                    .setNegativeButton(R.string.no, null)
                    .show()
            return true
        } else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            // When the user is not logged in, false lets default key handling run.
            if (Common.isLogin()) {
                startActivity(Intent(this@MainActivityKT, SearchActivity::class.java))
                return true
            }
            return false
        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && AudioPreference.enableRemoteController(this)) {
            mPlayerControlHelper.pressVolume()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        SynoLog.d(TAG, "onPrepareOptionsMenu")
        // The items come from main_menu, inflated in onCreateOptionsMenu. The sleep timer is the
        // only item that is always shown.
        val item = menu.findItem(R.id.menu_edit)
        item.isVisible = isEditable()

        var `is` = menu.findItem(R.id.menu_view)
        `is`.isVisible = canSetView()

        `is` = menu.findItem(R.id.menu_sleep_timer)
        `is`.isVisible = true

        `is` = menu.findItem(R.id.menu_reorder)
        `is`.isVisible = isReorderable()

        `is` = menu.findItem(R.id.menu_play_all)
        `is`.isVisible = isPlayable()

        `is` = menu.findItem(R.id.menu_add_all)
        `is`.isVisible = isPlayable()

        // Re-applied on each menu preparation so the chooser icon matches the current player.
        updatePlayerChooserAsset()

        return super.onPrepareOptionsMenu(menu)
    }

    protected fun openSettings() {
        this.openSettings(R.string.type_settings)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        SynoLog.d(TAG, "onOptionsItemSelected : " + item.title)
        // The drawer toggle gets the first chance so the navigation icon opens the drawer before
        // the item ids are matched.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true
        }

        when (item.itemId) {
            R.id.menu_search -> startActivity(Intent(this, SearchActivity::class.java))
            R.id.menu_player_chooser -> showPlayerChooser()
            R.id.menu_sleep_timer -> mPlayerControlHelper.showSleepTimerDialog(this)
            // The result of handleBack is ignored here; true is returned regardless.
            android.R.id.home -> handleBack()
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    /**
     * Registered as a property initializer, because registerForActivityResult must be called
     * before the activity reaches STARTED. A non-OK result clears gDeviceChanged and calls
     * setPlayerInfoStreaming.
     */
    private val playerChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            updatePlayerChooserAsset()
        } else {
            Common.gDeviceChanged = false
            playerStatusManager.setPlayerInfoStreaming()
        }
    }

    override fun showPlayerChooser() {
        playerChooserLauncher.launch(Intent(this, PlayerChooserActivity::class.java))
    }

    private fun updatePlayerChooserAsset() {
        // findItem can return null before the menu is inflated; in that case the icon update is
        // skipped.
        val item = toolbar.menu.findItem(R.id.menu_player_chooser)
        item?.let {
            val asset = if (playerStatusManager.isRemotePlayer) R.drawable.ic_toolbar_remote_on else R.drawable.ic_toolbar_remote_off
            val drawable = ContextCompat.getDrawable(this, asset)
            item.icon = drawable
        }
    }

    /**
     * Lazy creation yields one instance, so unregisterReceiver in onStop receives the same object
     * that onStart registered.
     */
    private val statusListener: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // An intent without an action is ignored.
                when (intent.action ?: return) {
                    "com.zalvono.dsaudio.playstatechanged", "com.zalvono.dsaudio.metachanged" -> {
                        // Guards against a broadcast that arrives before the injected helper is
                        // set, which would otherwise throw.
                        if (::mPlayerControlHelper.isInitialized) {
                            mPlayerControlHelper.updateAll()
                            mPlayerControlHelper.startPollingIfNeeded()
                        }
                    }
                    "com.zalvono.dsaudio.ERR_DEVICE_NOT_FOUND", "com.zalvono.dsaudio.chromecast.SESSION_ENDED" -> {
                        SynoLog.d(TAG, "onReceive : " + intent.action)
                        if (Common.isLogin()) {
                            showPlayerChooser()
                        }
                    }
                }
            }
        }
    }

    /**
     * Snackbars attach to the coordinator, whose bottom margin follows the mini player's
     * visibility.
     */
    override fun getSnackbarParent(): View {
        return coordinatorLayout
    }

    companion object {
        private const val TAG = "MainActivityKT"
    }
}
