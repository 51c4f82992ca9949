package com.zalvono.dsaudio.fragment

import androidx.appcompat.widget.SearchView
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.SearchActivity
import com.zalvono.dsaudio.fragment.MainScreenSession.titles
import com.zalvono.dsaudio.fragment.MainScreenSession.waitFor
import com.zalvono.nas.NasFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Search on the search screen: the keyword's songs, albums and artists on the server. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun tab(activity: SearchActivity, position: Int): ContentFragment = waitFor("tab $position") {
        val pager = activity.supportFragmentManager.findFragmentById(R.id.content) as? Pager2Fragment
        pager?.view?.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager)?.currentItem = position
        (pager?.currentFragment as? ContentFragment)?.takeIf { it.mBinding != null
                && it.mBinding.contentProgress.root.visibility != android.view.View.VISIBLE }
    }

    @Test
    fun keywordFindsSongsAlbumsAndArtistsAndAnEmptyOneSearchesNothing() {
        NasFixture.start(tmp.root).use { nas ->
            MainScreenSession.login(nas)
            MainScreenSession.bindPlaybackService()
            val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
            val search = activity.findViewById<SearchView>(R.id.search_view)
            search.setQuery("", true)
            assertNull(activity.supportFragmentManager.findFragmentById(R.id.content))

            search.setQuery("Song", true)
            assertEquals(listOf("First Song", "Second Song", "Third Song"), titles(tab(activity, 0)).sorted())
            search.setQuery("Album One", true)
            assertEquals(listOf("Album One"), titles(tab(activity, 1)))
            search.setQuery("Artist B", true)
            assertEquals(listOf("Artist B"), titles(tab(activity, 2)))
        }
    }
}
