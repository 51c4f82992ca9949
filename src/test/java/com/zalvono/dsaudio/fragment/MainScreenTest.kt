/*
 * Drives MainActivity against a NasFixture built in a temporary folder, using MainScreenSession's
 * helpers. Each test starts the fixture, logs in, binds the playback service and builds the
 * activity through MainScreenSession.start. It then acts through the menu, the drawer, the rows or
 * the pin editor. Before asserting titles, it waits through content or waitFor for the
 * ContentFragment in the container to finish loading. The pin test writes the fixture's data file
 * before the fixture starts; unpinning every pin brings back the genre list that the test without
 * pins sees.
 */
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
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsaudio.MainActivity
import com.zalvono.dsaudio.fragment.MainScreenSession.waitFor
import java.io.File

/** The main screen: the view mode chosen in the menu, the home page (pins, or the genres without pins). */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * A fresh root for each test, so the nas-data.json written by one test is never read by
     * another.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun gridViewModeFromTheMenuShowsTheLibraryAsAGrid() {
        NasFixture.start(tmp.root).use { nas ->
            val activity = MainScreenSession.start(nas)
            // Drawer position 1 leads to the artist list; waiting for it makes sure the view-mode
            // choice acts on that list.
            drawer(activity, 1)
            content(activity, ContentFragment.MODE_ARTIST)
            // onOptionsItemSelected returns true only if the activity handled the menu id.
            assertTrue(activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_view_grid)))
            // Waits again because the grid choice gives a list that has to load anew; content
            // returns whichever artist list has finished loading.
            val artists = content(activity, ContentFragment.MODE_ARTIST)
            assertTrue(artists.mBinding.recyclerView.layoutManager is GridLayoutManager)
            assertEquals(listOf("Artist A", "Artist B"), titles(artists))
        }
    }

    /**
     * The phone-size qualifier matters to shown, which keeps only rows that fit whole in a window
     * of that size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun homeWithoutPinsListsTheGenresAndAGenreOpensItsAlbums() {
        NasFixture.start(tmp.root).use { nas ->
            val activity = MainScreenSession.start(nas)
            // The home page is open at start; with no pins in the fixture it lists the genres.
            assertEquals("Home", activity.supportActionBar!!.title)
            val genres = content(activity, ContentFragment.MODE_DEFAULT_GENRE)
            // Both genres fit whole on a 640dp-high screen.
            assertEquals(listOf("Jazz", "Rock"), MainScreenSession.shown(genres))
            // click falls back to onItemClick when the row has no view holder yet.
            MainScreenSession.click(genres, "Rock")
            assertEquals(listOf("Album One"), titles(content(activity, ContentFragment.MODE_ALBUM)))
        }
    }

    /**
     * content accepts a list of any mode, so this outer wait keeps polling until a reorder or
     * rename reaches the titles in the expected order. Each try may itself wait up to 10 s inside
     * content.
     */
    private fun pins(activity: MainActivity, vararg expected: String) =
        waitFor("pins ${expected.toList()}") { content(activity).takeIf { titles(it) == expected.toList() } }

    /** Edit from the menu: marks the row at mark, does the step on the rows, then the editor toolbar's action. */
    private fun edit(activity: MainActivity, action: Int, mark: Int? = null, step: (RecyclerView) -> Unit = {}) {
        // The edit menu puts the pin editor in as the second child of the content fragment's root
        // view.
        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_edit)))
        val editor = (content(activity).requireView() as ViewGroup).getChildAt(1)
        val rows = editor.findViewById<RecyclerView>(R.id.recycler_view)
        // Runs pending layout so the editor toolbar can be checked on screen and its rows have
        // view holders. The !! below throws for a row that was not laid out.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MainScreenSession.onScreen(editor.findViewById(R.id.toolbar)))
        // A tap on a row marks it for the toolbar action.
        mark?.let { rows.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        step(rows)
        // The toolbar action runs after the step, so a drag or any extra marks are part of it.
        editor.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(action, 0)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    fun homePagePinsOpenTheirListAndAreReorderedRenamedAndUnpinned() {
        // Written before NasFixture.start reads the folder. The pins appear on the home page in
        // this order.
        File(tmp.root, "nas-data.json").writeText("""{"pins":[
            {"id":"pin_1","name":"Album One","type":"album","criteria":{"album":"Album One","album_artist":"Artist A"}},
            {"id":"pin_2","name":"Rock","type":"genre","criteria":{"genre":"Rock"}},
            {"id":"pin_3","name":"Artist B","type":"artist","criteria":{"artist":"Artist B"}}]}""")
        NasFixture.start(tmp.root).use { nas ->
            val activity = MainScreenSession.start(nas)
            // Opening the genre pin shows the same albums as the genre row does.
            MainScreenSession.click(pins(activity, "Album One", "Rock", "Artist B"), "Rock")
            assertEquals(listOf("Album One"), titles(content(activity, ContentFragment.MODE_ALBUM)))
            // Back returns to the home page, whose pins are checked again before editing.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null))

            // the last pin dragged onto the first, as the drag handle's touch helper moves it
            pins(activity, "Album One", "Rock", "Artist B")
            // The drag helper's callback lives in ItemTouchHelper's private mCallback field, and
            // the helper is the rows' first item decoration. Calling onMove directly stands in for
            // the drag gesture.
            edit(activity, R.id.menu_pin_done) { rows ->
                val helper = rows.getItemDecorationAt(0) as ItemTouchHelper
                val drag = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
                    .get(helper) as ItemTouchHelper.Callback
                drag.onMove(rows, rows.findViewHolderForAdapterPosition(2)!!, rows.findViewHolderForAdapterPosition(0)!!)
            }
            // Moving row 2 onto row 0 makes the two pins change places, while Rock stays in the
            // middle.
            pins(activity, "Artist B", "Rock", "Album One")

            // Row 1 (Rock) is marked, and the rename action opens a dialog with the name field.
            edit(activity, R.id.menu_pin_rename, mark = 1)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            dialog.findViewById<EditText>(R.id.pin_item_name).setText("Rock Hits")
            dialog.findViewById<View>(R.id.btn_done).performClick()
            pins(activity, "Artist B", "Rock Hits", "Album One")

            // Unpinning row 2 (Album One) leaves two pins.
            edit(activity, R.id.menu_pin_unpin, mark = 2)
            pins(activity, "Artist B", "Rock Hits")
            // Row 0 is marked and the step also marks row 1, so both remaining pins go at once.
            edit(activity, R.id.menu_pin_unpin, mark = 0) { it.findViewHolderForAdapterPosition(1)!!.itemView.performClick() }
            // With no pins left, the home page falls back to the genre list.
            assertEquals(listOf("Jazz", "Rock"), titles(content(activity, ContentFragment.MODE_DEFAULT_GENRE)))
        }
    }
}
