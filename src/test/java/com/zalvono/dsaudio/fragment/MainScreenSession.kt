package com.zalvono.dsaudio.fragment

import android.os.Looper
import com.zalvono.dsaudio.mediasession.service.PlaybackService
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsaudio.MainActivity
import com.zalvono.dsaudio.PlayerAreaSession
import com.zalvono.dsaudio.R
import com.zalvono.nas.NasFixture
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The main screen after LoginActivity's success: the login of LoginViewModel, then MainActivity as the app starts it. */
object MainScreenSession {
    fun login(nas: NasFixture) = PlayerAreaSession.login(nas)

    /** The host's part of bindService: the playback service, created as Android creates it, answers the media browser. */
    fun bindPlaybackService(): PlaybackService = PlayerAreaSession.startService()

    /**
     * Set by start(); reading it before start() throws.
     */
    lateinit var service: PlaybackService

    fun start(nas: NasFixture): MainActivity {
        login(nas)
        // The service is up before the activity, so the activity's media browser finds it.
        service = bindPlaybackService()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    fun <T> waitFor(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        // Idles the main looper, then polls; returns the first non-null value, or throws naming
        // what after 10 s.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no $what")
    }

    fun drawer(activity: MainActivity, position: Int) {
        val list = activity.findViewById<ListView>(R.id.left_drawer)
        // Clicks the drawer item with the view its adapter makes for that position.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    /** The list shown in the content area once loaded: the page's own or the pager tab's. */
    fun content(activity: MainActivity, mode: String? = null): ContentFragment = waitFor("list $mode") {
        var f: Fragment? = activity.supportFragmentManager.findFragmentById(R.id.Main_container)
        // A pager shows its current tab's fragment.
        if (f is Pager2Fragment) f = f.currentFragment
        (f as? ContentFragment)?.takeIf { (mode == null || it.mode == mode) && it.mBinding != null
                && it.mBinding.contentProgress.root.visibility != android.view.View.VISIBLE }
    }

    /** The list of the pager's tab at position once loaded, the tab tapped in the tab row as a user does (the pager in the container of that id). */
    fun tab(activity: androidx.fragment.app.FragmentActivity, container: Int, position: Int): ContentFragment {
        // Waits until the tab row has the tab, then clicks its view.
        waitFor("tab row") { activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab).getTabAt(position) }.view.performClick()
        return waitFor("tab $position") {
            val pager = activity.supportFragmentManager.findFragmentById(container) as? Pager2Fragment
            (pager?.currentFragment as? ContentFragment)?.takeIf { it.mBinding != null
                    && it.mBinding.contentProgress.root.visibility != android.view.View.VISIBLE }
        }
    }

    /** The list's rows, laid out as the host would. */
    fun rows(list: ContentFragment): RecyclerView = list.mBinding.recyclerView.apply { measure(0, 0); layout(0, 0, 480, 2000) }

    /** The titles of the list's rows that show on the screen as the window laid them out. */
    fun shown(list: ContentFragment): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        val rows = list.mBinding.recyclerView
        // Only bound child rows are checked, and of those only the ones that fit whole on the
        // screen.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.filter { onScreen(it) }
            .map { it.findViewById<android.widget.TextView>(R.id.title).text.toString() }
    }

    /** Whether the view shows whole on the screen as the host laid it out (tests at a phone's size: w360dp-h640dp). */
    fun onScreen(view: android.view.View) = android.graphics.Rect().let { view.isShown && view.getGlobalVisibleRect(it) && it.height() == view.height }

    fun titles(list: ContentFragment) = list.mItems.map { it.title }

    /** Clicks the row of the title as a user does. */
    fun click(list: ContentFragment, title: String) {
        // A title not in the list gives -1, which no row holds, so the click fails in the
        // fallback.
        val position = titles(list).indexOf(title)
        val rv = list.mBinding.recyclerView
        shadowOf(Looper.getMainLooper()).idle()
        // The holder is null for a row not laid out yet.
        val holder = rv.findViewHolderForAdapterPosition(position)
        // a row the host has not laid out yet gets the click its view would pass on
        if (holder != null) holder.itemView.performClick() else list.onItemClick(list.mItems[position])
    }
}
