/*
 * Tests the playlist editor dialog on the main screen after logging in to NasFixture, covering
 * creating a playlist from selected songs, renaming it, turning its public link on with and
 * without a validity period and then off, and refusing bad names and dates. start must run first,
 * because it logs in, starts the service and builds MainActivity through an ActivityController,
 * which is kept so that recreate can rebuild the screen. open either shows EditPlaylistFragment
 * from the given arguments or finds the one the app itself opened under TAG_EDIT_PLAYLIST.
 * playlist and sharing read the NAS through the API, so the tests check what the server holds
 * rather than only what the dialog shows.
 */
package com.zalvono.dsaudio.publicsharing

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.zalvono.dsaudio.ConnectionManager
import com.zalvono.dsaudio.MainActivity
import com.zalvono.dsaudio.PlayerAreaSession
import com.zalvono.dsaudio.PlayerAreaSession.await
import com.zalvono.dsaudio.PlayerAreaSession.idle
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.item.Item
import com.zalvono.dsaudio.item.PlaylistItem
import com.zalvono.dsaudio.net.AudioStationAPI
import com.zalvono.dsaudio.publicsharing.fragment.EditPlaylistFragment
import com.zalvono.dsaudio.publicsharing.fragment.ShowShareLinksFragment
import com.zalvono.dsaudio.publicsharing.item.ShareLinkConfig
import com.zalvono.dsaudio.activity.MainActivityKT
import com.zalvono.dsaudio.fragment.ContentFragment
import com.zalvono.dsaudio.fragment.MainScreenSession.click
import com.zalvono.dsaudio.fragment.MainScreenSession.content
import com.zalvono.dsaudio.fragment.MainScreenSession.drawer
import com.zalvono.dsaudio.fragment.MainScreenSession.rows
import com.zalvono.dsaudio.fragment.MainScreenSession.tab
import com.zalvono.dsaudio.fragment.MainScreenSession.titles
import com.zalvono.nas.NasFixture
import android.view.ActionMode
import org.robolectric.fakes.RoboMenuItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The playlist editor (create, rename, public link) over the main screen, logged in to the NAS stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlaylistEditTest {
    /**
     * JUnit creates a fresh folder for each test, so each NasFixture starts from an empty root.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * recreate replaces main, so views found before a recreate belong to the old activity.
     */
    private lateinit var main: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Order matters: the login and the running service come before the activity is created,
     * started and resumed by setup.
     */
    private fun start(nas: NasFixture) {
        PlayerAreaSession.login(nas)
        PlayerAreaSession.startService()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
    }

    /**
     * The rebuilt activity gets back the fragments it had, which is what the share-links
     * assertions after a recreate depend on; idle lets them finish restoring.
     */
    private fun recreate() {
        main = controller.recreate().get()
        idle()
    }

    /**
     * With null args it shows nothing and returns the dialog already opened by a menu action. The
     * !! and requireView fail the test if no dialog is shown or it has no view yet.
     */
    private fun open(args: Bundle? = null): View {
        args?.let { EditPlaylistFragment.newInstance(it).show(main.supportFragmentManager, ContentFragment.TAG_EDIT_PLAYLIST) }
        idle()
        return main.supportFragmentManager.findFragmentByTag(ContentFragment.TAG_EDIT_PLAYLIST)!!.requireView()
    }

    /**
     * Becomes false once the dialog is dismissed, so await on it waits for an asynchronous submit
     * to finish.
     */
    private fun shown() = main.supportFragmentManager.findFragmentByTag(ContentFragment.TAG_EDIT_PLAYLIST) != null

    /**
     * Returns the first playlist whose name matches exactly, or null, which lets the !! calls
     * below fail when the NAS lacks the name.
     */
    private fun playlist(name: String): JSONObject? {
        val items = PlayerAreaSession.call(AudioStationAPI.SYNO_AUDIOSTATION_PLAYLIST, "list", emptyMap()).getJSONArray("items")
        return (0 until items.length()).map { items.getJSONObject(it) }.firstOrNull { it.getString("name") == name }
    }

    /**
     * The returned object is where the url, enable_sharing, enable_period and available_date
     * fields checked below are read from.
     */
    private fun sharing(id: String) = PlayerAreaSession.call(AudioStationAPI.SYNO_AUDIOSTATION_PLAYLIST, "getsharing", mapOf("id" to id))

    @Test
    fun createdFromSongsWhileEmptyAndTakenNamesAreRefused() {
        // use closes the fixture when the block ends, even after a failed assertion.
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            // the library's first two songs chosen (a long press, then a tap), then Create Playlist of the selection
            drawer(main, 1)
            val library = tab(main, R.id.Main_container, 4)
            rows(library).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
            rows(library).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            (MainActivityKT::class.java.getDeclaredField("actionMode").apply { isAccessible = true }.get(main) as ActionMode)
                .menu.performIdentifierAction(R.id.menu_create_playlist, 0)
            // No args: the Create Playlist menu action has already shown the dialog.
            var dialog = open()
            val ok = dialog.findViewById<TextView>(R.id.btn_done)
            val name = dialog.findViewById<EditText>(R.id.PlaylistNameLayout_Text)
            // Done is off for an empty name and for "a/b", and turns on for "Mix", so a slash
            // makes the name unusable.
            assertFalse(ok.isEnabled)
            name.setText("a/b")
            assertFalse(ok.isEnabled)
            name.setText("Mix")
            assertTrue(ok.isEnabled)
            ok.performClick()
            await { !shown() }
            assertFalse(shown())
            // The count of 2 matches the two songs that were selected.
            assertEquals(2, playlist("Mix")!!.getInt("count"))
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Mix"))

            // A second create with the same two songs and the taken name "Mix": the NAS answer is
            // reported as error_playlist_name_exist, and the dialog stays open.
            dialog = open(EditPlaylistFragment.generateArgumentsForCreate(false, PlayerAreaSession.songs("Song").take(2), false))
            dialog.findViewById<EditText>(R.id.PlaylistNameLayout_Text).setText("Mix")
            dialog.findViewById<View>(R.id.btn_done).performClick()
            val taken = main.getString(R.string.error_playlist_name_exist)
            await { ShadowToast.getTextOfLatestToast() == taken }
            assertEquals(taken, ShadowToast.getTextOfLatestToast())
            assertTrue(shown())
        }
    }

    @Test
    fun renamedAndSharedWithAndWithoutAPeriodThenUnshared() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            // Creates "Mix" on the NAS directly, before the screen navigates to it.
            ConnectionManager.doCreatePlaylist("", "Mix", false)
            // Edit in the menu of the playlist's songs, opened from the playlists page
            drawer(main, 3)
            click(content(main), "Mix")
            content(main, ContentFragment.MODE_PLAYLIST_SONG)
            // Sends menu_edit through the activity the way a menu tap would, then uses open() to
            // find the dialog it showed.
            fun edit(): View = main.onOptionsItemSelected(RoboMenuItem(R.id.menu_edit)).let { open() }
            val dialog = edit()
            dialog.findViewById<EditText>(R.id.PlaylistNameLayout_Text).setText("Evening")
            dialog.findViewById<CompoundButton>(R.id.toggle_enable_sharing).isChecked = true
            dialog.findViewById<View>(R.id.btn_done).performClick()
            await { !shown() }
            // single() fails if saving with sharing on left no links dialog or more than one.
            val links = main.supportFragmentManager.fragments.filterIsInstance<ShowShareLinksFragment>().single()
            val text = links.requireView().findViewById<TextView>(R.id.share_links_text).text.toString()
            val renamed = playlist("Evening")!!
            val url = sharing(renamed.getString("id")).getString("url")
            // Expected to begin with the fixture's own host and port followed by /sharing/.
            assertTrue(url.startsWith("http://127.0.0.1:${nas.nas.port()}/sharing/"))
            assertEquals("Evening:\n$url\n\n", text)
            // the links stay after the screen is recreated
            recreate()
            val restored = main.supportFragmentManager.fragments.filterIsInstance<ShowShareLinksFragment>().single()
            assertEquals(text, restored.requireView().findViewById<TextView>(R.id.share_links_text).text.toString())
            // Dismissed so that no leftover dialog sits over the navigation that follows.
            restored.dismiss()
            drawer(main, 3)
            click(content(main), "Evening")

            // the songs screen shows the new name, and Edit again the link as the NAS has it: on, then with a validity period from today
            assertEquals("Evening", content(main, ContentFragment.MODE_PLAYLIST_SONG).requireView().findViewById<TextView>(R.id.content_title).text.toString())
            var edit = edit()
            // The toggle starts checked, matching the sharing state that the NAS now holds for the
            // playlist.
            assertTrue(edit.findViewById<CompoundButton>(R.id.toggle_enable_sharing).isChecked)
            edit.findViewById<CompoundButton>(R.id.toggle_enable_period).isChecked = true
            edit.findViewById<View>(R.id.btn_done).performClick()
            // recreated before the answer comes: the answer finds the old dialog detached, and the new one stays
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val end = System.currentTimeMillis() + 10_000
            // Polls every 20 ms for up to 10 s until the NAS reports the period as on; the extra
            // 200 ms then passes before recreate, so the rebuild comes after the server has
            // changed.
            while (!sharing(renamed.getString("id")).getBoolean("enable_period") && System.currentTimeMillis() < end) Thread.sleep(20)
            Thread.sleep(200)
            recreate()
            // Formatted with Locale.US so that the expected text is yyyy-MM-dd in ASCII digits, as
            // the NAS returns it.
            assertEquals(day.format(Date()), sharing(renamed.getString("id")).getString("available_date"))
            // The edit dialog restored by the recreate is still under the same tag, and Cancel
            // closes it.
            main.supportFragmentManager.findFragmentByTag(ContentFragment.TAG_EDIT_PLAYLIST)!!.requireView().findViewById<View>(R.id.btn_cancel).performClick()
            idle()
            main.supportFragmentManager.fragments.filterIsInstance<ShowShareLinksFragment>().forEach { it.dismiss() }
            drawer(main, 3)
            click(content(main), "Evening")
            content(main, ContentFragment.MODE_PLAYLIST_SONG)

            edit = edit()
            assertTrue(edit.findViewById<CompoundButton>(R.id.toggle_enable_period).isChecked)
            // The start date is shown in the device's date format, not the NAS's yyyy-MM-dd.
            assertEquals(android.text.format.DateFormat.getDateFormat(main).format(Date()), edit.findViewById<TextView>(R.id.start_time).text.toString())
            edit.findViewById<CompoundButton>(R.id.toggle_enable_sharing).isChecked = false
            edit.findViewById<View>(R.id.btn_done).performClick()
            await { !shown() }
            // Turning sharing off is checked on the server, since the dialog is already gone.
            assertFalse(sharing(renamed.getString("id")).getBoolean("enable_sharing"))
            // Back: the playlists page lists the new name
            main.onBackPressed()
            // Only "Evening" is listed, so the rename replaced "Mix" rather than adding a second
            // playlist.
            assertEquals(listOf("Evening"), titles(content(main)))
        }
    }

    /**
     * Reads the message of the latest alert dialog, then dismisses that dialog so it does not stay
     * over the editor.
     */
    private fun error() = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().let {
        shadowOf(it).message.toString().also { _ -> it.dismiss() }
    }

    @Test
    fun aNameOver250BytesAPeriodEndedAndAStartAfterTheExpiryAreRefused() {
        NasFixture.start(tmp.root).use { nas ->
            start(nas)
            // 84 characters of 3 UTF-8 bytes: 252 bytes
            val create = open(EditPlaylistFragment.generateArgumentsForCreate(false, emptyList(), false))
            // 84 characters of 3 bytes each make 252 bytes, over the 250-byte limit; counted in
            // characters, 84 would pass.
            create.findViewById<EditText>(R.id.PlaylistNameLayout_Text).setText("\u65e5".repeat(84))
            create.findViewById<View>(R.id.btn_done).performClick()
            assertEquals(main.getString(R.string.str_playlist_name_too_long), error())
            create.findViewById<View>(R.id.btn_cancel).performClick()
            idle()

            // a link whose period ended yesterday: the submit is refused, and so is a start after that end
            val day = 24 * 3600 * 1000L
            val today = com.zalvono.dsaudio.util.Utilities.getToday().time
            // The period runs from two days before today to yesterday, with both the link and the
            // period switched on.
            val ended = ShareLinkConfig(Date(today - 2 * day), Date(today - day)).apply { isEnabled = true; isPeriodEnabled = true }
            val id = ConnectionManager.doCreatePlaylist("", "Mix", false).id
            // The ended link config travels inside the item's bundle under "share_link", so the
            // editor opens with that period.
            val item = PlaylistItem.fromBundle(PlaylistItem(Item.ItemType.PERSONAL_NORMAL, id, "Mix").bundle
                .apply { putBundle("share_link", ended.toBundle()) })
            val edit = open(EditPlaylistFragment.generateArguments(item))
            edit.findViewById<EditText>(R.id.PlaylistNameLayout_Text).setText("Evening")
            edit.findViewById<View>(R.id.btn_done).performClick()
            // A period that ended before today is refused, and the dialog stays open.
            assertEquals(main.getString(R.string.error_exp_before_today), error())
            assertTrue(shown())

            edit.findViewById<View>(R.id.image_select_start).performClick()
            idle()
            val picker = main.supportFragmentManager.findFragmentByTag(ContentFragment.TAG_EDIT_PLAYLIST)!!.childFragmentManager
                .findFragmentByTag("StartDatePicker") as androidx.fragment.app.DialogFragment
            // Tomorrow falls after the link's end of yesterday, so choosing it as the start gives
            // error_date_invalid_from_to.
            val tomorrow = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, 1) }
            (picker.dialog as android.app.DatePickerDialog).apply {
                updateDate(tomorrow.get(java.util.Calendar.YEAR), tomorrow.get(java.util.Calendar.MONTH), tomorrow.get(java.util.Calendar.DAY_OF_MONTH))
                getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            }
            idle()
            assertEquals(main.getString(R.string.error_date_invalid_from_to), error())
            // The name is still "Mix", so neither of the refused submits renamed the playlist on
            // the NAS.
            assertEquals("Mix", playlist("Mix")!!.getString("name"))
        }
    }
}
