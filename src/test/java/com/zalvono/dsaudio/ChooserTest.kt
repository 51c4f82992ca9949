/*
 * Drives PlayerChooserActivity under Robolectric against a NasFixture started with two players,
 * one of them protected by a password, and checks the listing, the password flow and the switch
 * back to this device. login signs in and starts the player service before any chooser is built,
 * and idleUntil pumps the main looper while background replies arrive. The one test builds three
 * chooser instances in turn and reads a single PlayingStatusManager through reflection, so its
 * steps depend on each other: a pick abandoned with Back, a wrong then a right password, then a
 * return to this device.
 */
package com.zalvono.dsaudio

import android.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import com.zalvono.dsaudio.item.RendererItem
import com.zalvono.dsaudio.playing.PlayingStatusManager
import com.zalvono.nas.NasFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The output chooser (PlayerChooserActivity from the manifest App's graph) against the NAS stand-in's players. */
@RunWith(RobolectricTestRunner::class)
class ChooserTest {
    /**
     * Gives each test a fresh directory for the fixture's data.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Called before any chooser is built: it signs the session in to the fixture, then starts the
     * player service.
     */
    private fun login(nas: NasFixture) {
        PlayerAreaSession.login(nas)
        PlayerAreaSession.startService()
    }

    /**
     * Polls done every 20 ms and idles the main looper each round so posted callbacks run. After
     * 10 s it returns without failing, so a time-out only shows up as a later failed assertion.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun listsThisDeviceAndTheNasPlayersAndAProtectedOneAsksItsPassword() {
        // The part after the colon gives Office the password that the test later enters as the
        // right one.
        NasFixture.start(tmp.root, "--player", "Kitchen", "--player", "Office:pw").use { nas ->
            login(nas)
            val activity = Robolectric.buildActivity(PlayerChooserActivity::class.java).setup().get()
            val list = activity.findViewById<ListView>(R.id.single_player_chooser)
            // Three rows are expected: this device plus the two fixture players.
            idleUntil { list.adapter.count == 3 }
            val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as RendererItem?)?.name }
            // Row 0 has no name and stands for this device, which is the checked row at start.
            assertEquals(listOf(null, "Kitchen", "Office"), names)
            assertEquals(0, list.checkedItemPosition)

            // The private playerStatusManager field is read from the activity's superclass. This
            // same manager is checked after every later chooser, so it carries the state across
            // instances.
            val status = activity.javaClass.superclass.getDeclaredField("playerStatusManager")
                .apply { isAccessible = true }.get(activity) as PlayingStatusManager

            // the right password, then Back before the NAS answers: the player stays this device
            val left = Robolectric.buildActivity(PlayerChooserActivity::class.java).setup().get()
            val leftList = left.findViewById<ListView>(R.id.single_player_chooser)
            idleUntil { leftList.adapter.count == 3 }
            leftList.setItemChecked(2, true)
            left.findViewById<android.view.View>(R.id.PlayerChooser_BtnOK).performClick()
            // This is the password prompt that OK opened for the protected row.
            val asked = ShadowAlertDialog.getLatestAlertDialog()
            asked.findViewById<EditText>(R.id.input).setText("pw")
            asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            left.findViewById<android.view.View>(R.id.PlayerChooser_BtnBack).performClick()
            // Idles for a whole second so that a late answer would have landed. The player must
            // still be this device.
            val end = System.currentTimeMillis() + 1000
            idleUntil { System.currentTimeMillis() > end }
            assertFalse(status.isRemotePlayer)

            list.setItemChecked(2, true)
            activity.findViewById<android.view.View>(R.id.PlayerChooser_BtnOK).performClick()
            // Enters the wrong password, then the right one. Each round waits until the activity
            // finishes or a new dialog replaces the old one, which is how a wrong password asks
            // again.
            for (password in listOf("wrong", "pw")) {
                val dialog = ShadowAlertDialog.getLatestAlertDialog()
                dialog.findViewById<EditText>(R.id.input).setText(password)
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                idleUntil { activity.isFinishing || ShadowAlertDialog.getLatestAlertDialog() !== dialog }
            }
            // The toast left by the wrong password is still the latest one after the right
            // password finishes the chooser.
            assertEquals(app.getString(R.string.player_password_wrong), ShadowToast.getTextOfLatestToast())
            assertTrue(activity.isFinishing)
            val office = list.adapter.getItem(2) as RendererItem
            assertEquals(office.uniqueId, RemotePlayerApi.getPlayerId())
            assertTrue(status.isRemotePlayer)

            // back to this device
            val again = Robolectric.buildActivity(PlayerChooserActivity::class.java).setup().get()
            val list2 = again.findViewById<ListView>(R.id.single_player_chooser)
            idleUntil { list2.adapter.count == 3 }
            // A new chooser opens with Office (row 2) checked, so the pick outlives the instance
            // that made it.
            assertEquals(2, list2.checkedItemPosition)
            list2.setItemChecked(0, true)
            again.findViewById<android.view.View>(R.id.PlayerChooser_BtnOK).performClick()
            // Checked straight after the click with no idling, so switching back to this device
            // takes effect at once.
            assertFalse(status.isRemotePlayer)
        }
    }
}
