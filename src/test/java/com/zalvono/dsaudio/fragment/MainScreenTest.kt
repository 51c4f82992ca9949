package com.zalvono.dsaudio.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.fragment.MainScreenSession.content
import com.zalvono.dsaudio.fragment.MainScreenSession.drawer
import com.zalvono.dsaudio.fragment.MainScreenSession.titles
import com.zalvono.nas.NasFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

/** The main screen's view mode, chosen in the menu. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun gridViewModeFromTheMenuShowsTheLibraryAsAGrid() {
        NasFixture.start(tmp.root).use { nas ->
            val activity = MainScreenSession.start(nas)
            drawer(activity, 1)
            content(activity, ContentFragment.MODE_ARTIST)
            assertTrue(activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_view_grid)))
            val artists = content(activity, ContentFragment.MODE_ARTIST)
            assertTrue(artists.mBinding.recyclerView.layoutManager is GridLayoutManager)
            assertEquals(listOf("Artist A", "Artist B"), titles(artists))
        }
    }
}
