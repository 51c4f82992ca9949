package com.zalvono.dsaudio.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalvono.dsaudio.Common
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.databinding.FragmentPagerBinding
import java.util.Stack

/**
 * Tabs of lists (for a search: songs, albums, artists of the keyword) in a ViewPager2, with the
 * tab row of the activity (R.id.tab). A container opened in a tab replaces the tab's list on the
 * back stack (the activity's, else the pager's own); handleBack comes back to it.
 */
class Pager2Fragment : Fragment(), ContentFragment.ContentCallback {

    /** The activity of the pager. */
    interface Callbacks {
        /** The back stack of opened containers to share, or null for one of the pager's own. */
        val bundleStack: Stack<Bundle?>?

        fun doUpdateTitle()
    }

    /** Who shows the pager, which decides its tabs. */
    enum class PagerParent {
        MAIN_ACTIVITY,
        SEARCH_ACTIVITY
    }

    /**
     * Used when the activity is not Callbacks or gives no stack.
     */
    private var ownStack = Stack<Bundle?>()
    /**
     * The tab that the stack entries belong to; only that page shows the stack top.
     */
    private var stackPage = 0
    private lateinit var adapter: PagerAdapter
    private lateinit var binding: FragmentPagerBinding
    private var mediator: TabLayoutMediator? = null

    val bundleStack: Stack<Bundle?>
        get() = (activity as? Callbacks)?.bundleStack ?: ownStack

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPagerBinding.inflate(inflater, container, false)
        adapter = PagerAdapter()
        binding.pager.adapter = adapter
        // every tab's page stays attached and laid out: a page whose list loaded while it lay beyond the screen
        // during a scroll was parked in the pager's view cache and came back unmeasured, its list 0 px high
        binding.pager.offscreenPageLimit = modes.size
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Moving to another tab drops every opened container: the old page's id falls back
                // to page*1000, so its own list is created again.
                if (position != stackPage && bundleStack.isNotEmpty()) {
                    val page = stackPage
                    bundleStack.clear()
                    adapter.notifyItemChanged(page)
                }
                stackPage = position
                onUpdateTitle()
            }
        })
        // Without R.id.tab in the activity there is no tab row, and mediator stays null.
        mediator = requireActivity().findViewById<TabLayout>(R.id.tab)?.let { tab ->
            TabLayoutMediator(tab, binding.pager) { t, position -> t.setText(titles[position]) }.apply { attach() }
        }
        return binding.root
    }

    /** The tabs: the library's lists on the main screen, the keyword's songs, albums, artists in a search; offline only songs. */
    private val modes: Array<String>
        get() = when {
            // Offline there is only the songs tab; its title comes from TITLES, whose first entry
            // is songs.
            !requireArguments().getBoolean(KEY_ONLINE) -> arrayOf(MODES[0])
            requireArguments().getString(KEY_PARENT) == PagerParent.MAIN_ACTIVITY.name -> LIBRARY_MODES
            else -> MODES
        }
    private val titles: IntArray
        get() = if (modes === LIBRARY_MODES) LIBRARY_TITLES else TITLES

    /** The list shown in the current tab. */
    val currentFragment: Fragment?
        get() = if (::adapter.isInitialized) childFragmentManager.findFragmentByTag("f" + adapter.getItemId(binding.pager.currentItem)) else null

    override fun onDestroyView() {
        mediator?.detach()
        super.onDestroyView()
    }

    /** Steps back from an opened container; false when the tab shows its own list. */
    fun handleBack(): Boolean {
        if (bundleStack.isEmpty()) return false
        bundleStack.pop()
        // Popping lowers the page's item id, so a new fragment is made from the new top, or from
        // the tab's list.
        adapter.notifyItemChanged(stackPage)
        onUpdateTitle()
        return true
    }

    override fun onUpdateTitle() {
        (activity as? Callbacks)?.doUpdateTitle()
    }

    override fun onContainerItemClick(bundle: Bundle) {
        // A container opens in the current tab, and the stack belongs to that tab from now on.
        stackPage = binding.pager.currentItem
        bundleStack.push(bundle)
        adapter.notifyItemChanged(stackPage)
        onUpdateTitle()
    }

    override fun onFinishLoading(type: Common.ContainerType?, count: Int) {}

    private inner class PagerAdapter : FragmentStateAdapter(this@Pager2Fragment) {
        override fun createFragment(position: Int): Fragment {
            val top = if (position == stackPage) bundleStack.lastOrNull() else null
            // Passes a copy, so the fragment's arguments are not the stack's Bundle.
            if (top != null) return ContentFragment.newInstance(Bundle(top))
            val bundle = ContentFragment.createBundle(modes[position], getString(titles[position]))
            bundle.putString(ContentFragment.KEY_KEYWORD, requireArguments().getString(ContentFragment.KEY_KEYWORD))
            return ContentFragment.newInstance(bundle)
        }

        override fun getItemCount() = modes.size

        override fun getItemId(position: Int) =
                position * 1000L + if (position == stackPage) bundleStack.size else 0

        override fun containsItem(itemId: Long): Boolean {
            // Reverses getItemId: an id is kept only if its position gives that exact id now, so
            // fragments of other depths are removed.
            val position = (itemId / 1000).toInt()
            return position < modes.size && itemId == getItemId(position)
        }
    }

    companion object {
        private const val KEY_PARENT = "parent"
        private const val KEY_ONLINE = "online"
        private val MODES = arrayOf(Common.ContainerType.SEARCH_MODE.name, ContentFragment.MODE_ALBUM, ContentFragment.MODE_ARTIST)
        private val TITLES = intArrayOf(R.string.library_songs_tab, R.string.library_albums_tab, R.string.library_artists_tab)
        private val LIBRARY_MODES = arrayOf(ContentFragment.MODE_ARTIST, ContentFragment.MODE_ALBUM, ContentFragment.MODE_COMPOSER,
                ContentFragment.MODE_GENRE, ContentFragment.MODE_SONG)
        private val LIBRARY_TITLES = intArrayOf(R.string.library_artists_tab, R.string.library_albums_tab,
                R.string.library_composers_tab, R.string.library_genres_tab, R.string.library_songs_tab)

        @JvmStatic
        fun newInstance(parent: PagerParent, key: String?, online: Boolean) = Pager2Fragment().apply {
            arguments = Bundle().apply {
                putString(KEY_PARENT, parent.name)
                putString(ContentFragment.KEY_KEYWORD, key)
                putBoolean(KEY_ONLINE, online)
            }
        }
    }
}
