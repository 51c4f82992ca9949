/*
 * Drives the app's settings screens under Robolectric as a user would, then checks the effect
 * through the code that reads each setting. Screens open as DisplayPreferenceActivity from a type
 * string, preferences are tapped by key, and the main looper is idled so any screen, dialog or
 * activity a tap starts is in place before the next step. The companion's open, screen and click
 * helpers are also used by the equalizer test. The tests cover login and main settings, the
 * developer-mode app log against a NAS fixture, the help and support entries, and a passcode that
 * is set, changed, checked on return and turned off.
 */
package com.zalvono.dsaudio.ui.settings

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.zalvono.dsaudio.fragment.MainScreenSession
import com.zalvono.nas.NasFixture
import com.zalvono.sylibx.passcode.ui.PassCodeActivity
import com.zalvono.sylibx.passcode.ui.PassCodePreferenceActivity
import com.zalvono.sylibx.passcode.ui.PassCodePreferenceFragment
import com.zalvono.sylibx.passcode.utils.PassCodeSettings
import java.time.Duration
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsaudio.App
import com.zalvono.dsaudio.MainActivity
import com.zalvono.dsaudio.HostProviders
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.download.TaskManager
import com.zalvono.dsaudio.fragment.MainScreenSession.waitFor
import com.zalvono.dsaudio.util.AudioPreference
import com.zalvono.dsaudio.util.ShareAnalyticUtils
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.ui.activity.AppLogMainActivity
import com.zalvono.sylibx.applog.ui.adapter.AppLogFileAdapter
import com.zalvono.sylibx.ui.documents.activity.DocumentActivity
import com.zalvono.sylibx.ui.documents.data.DocumentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.zalvono.sylibx.applog.ui.R as LogR
import com.zalvono.sylibx.passcode.R as PassR

/** The settings screens as the app opens them, and what the code that reads them then sees. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * This is a getter rather than a stored value, so each use returns the application of the test
     * now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Gives the NAS fixture a fresh folder for each test, which JUnit deletes afterwards.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * The host providers run before any screen is built in a test.
     */
    @Before
    fun startProviders() = HostProviders.start()

    companion object {
        // Indexed by digit value, so DIGITS[7] is the id of the passcode screen's 7 button;
        // passcode relies on this order.
        private val DIGITS = intArrayOf(PassR.id.number0, PassR.id.number1, PassR.id.number2, PassR.id.number3, PassR.id.number4,
            PassR.id.number5, PassR.id.number6, PassR.id.number7, PassR.id.number8, PassR.id.number9)

        /** The settings of the type, opened as the openSettings extension opens them. */
        fun open(type: Int): DisplayPreferenceActivity = Robolectric.buildActivity(DisplayPreferenceActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DisplayPreferenceActivity::class.java)
                .putExtra("type", RuntimeEnvironment.getApplication().getString(type))).setup().get()

        // Looks in the container on every call, so it returns whichever preference screen is shown
        // at that moment and not the first one opened.
        fun screen(activity: DisplayPreferenceActivity) =
            activity.supportFragmentManager.findFragmentById(R.id.container) as PreferenceFragmentCompat

        /** Taps the entry of the screen shown, as a user does, and lets the screen it opens come up. */
        fun click(activity: DisplayPreferenceActivity, key: String): Preference {
            // The key must exist on the screen shown now, or the !! throws and fails the test.
            val preference = screen(activity).findPreference<Preference>(key)!!
            preference.performClick()
            // Runs what the tap posted to the main looper, such as fragment changes or started
            // activities, before the caller checks anything.
            shadowOf(Looper.getMainLooper()).idle()
            return preference
        }
    }

    @Test
    fun changedSettingsReachTheCodeThatReadsThem() {
        // One tap toggles each setting, and the asserts read the result through the classes that
        // use it rather than through the stored preference.
        val login = open(R.string.type_login_settings)
        click(login, "verify_certificate")
        click(login, "keep_history")
        assertTrue((app as App).connectionManager.preferenceManager.isVerifyCertification)
        assertFalse(AudioPreference.keepHistory())

        val main = open(R.string.type_settings)
        // The first tap opens the screen that holds auto_download, and screen() finds the second
        // key there.
        click(main, "download_automatic")
        click(main, "auto_download")
        assertTrue(TaskManager.isAutoDownloadEnabled())
        // Back returns to the top screen where version is listed; idling lets the pop finish
        // before the next lookup.
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // developer mode shows after the fifth tap on the version
        repeat(5) { click(main, "version") }
        // The fifth version tap makes developer_mode appear, and that entry opens the screen
        // holding enable_remote_controller.
        click(main, "developer_mode")
        click(main, "enable_remote_controller")
        assertTrue(AudioPreference.enableRemoteController(app))

        // A new activity starts again from the top screen, not from the developer screen left open
        // above.
        val analytics = open(R.string.type_settings)
        click(analytics, "share_analytics_screen")
        click(analytics, "share_analytics")
        assertTrue(ShareAnalyticUtils.isEnableShareAnalytics(app))
    }

    @Test
    fun appLogFromDeveloperModeListsReadsAndSharesTheAppsOwnLinesWhileLoggingIsOn() = NasFixture.start(tmp.root).use { nas ->
        val main = open(R.string.type_settings)
        // The same five taps unlock developer mode, which holds the app_log entry.
        repeat(5) { click(main, "version") }
        click(main, "developer_mode")
        // The intent the app_log preference carries is reused, so every logScreen call builds a
        // new log activity from it.
        val intent = click(main, "app_log").intent
        // A RecyclerView creates no child rows until it is measured and laid out; the fixed 480 by
        // 2000 layout leaves room for the rows the test taps.
        fun list(root: android.view.View) = root.findViewById<RecyclerView>(LogR.id.recyclerView).apply {
            measure(0, 0); layout(0, 0, 480, 2000)
        }
        // Idling after setup lets the log screen's fragments attach before lookups.
        fun logScreen() = Robolectric.buildActivity(AppLogMainActivity::class.java, intent).setup().get().also {
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The settings list inside the log screen: its row with switch_enable turns logging on or
        // off.
        fun settings(log: AppLogMainActivity) = list(log.findViewById(LogR.id.fragment_container))

        // logging on, then log in and open the main screen: the app's own lines reach the log file
        settings(logScreen()).findViewById<android.view.View>(LogR.id.switch_enable).performClick()
        // Logging in and showing the main screen makes the app write the onPrepareOptionsMenu line
        // below.
        MainScreenSession.start(nas)
        val line = "MainActivityKT: onPrepareOptionsMenu"
        val file = SyLog.getLogFile(SyLog.getCurrentFileName())
        // waitFor polls because the test does not assume the line has been written when start
        // returns.
        waitFor("app's line") { file.takeIf { it.exists() && it.readText().contains(line) } }

        // the "Logs" row of the settings list, then the first file, then "View"
        val log = logScreen()
        // The Logs row is the one with a layout_root but no switch, which tells it apart from the
        // logging switch row.
        val rows = settings(log)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<android.view.View>(LogR.id.switch_enable) == null && it.findViewById<android.view.View>(LogR.id.layout_root) != null }
            .performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The file list is taken to be the last fragment added after the row tap.
        val files = log.supportFragmentManager.fragments.last().requireView()
        list(files).getChildAt(0).findViewById<android.view.View>(LogR.id.layout_root).performClick()
        // View is pressed only after the adapter reports a selected file.
        waitFor("file chosen") { (list(files).adapter as AppLogFileAdapter).getSelectedFileNames().takeIf { it.isNotEmpty() } }
        files.findViewById<android.view.View>(LogR.id.btn_view_log).performClick()

        // Polls until the last fragment has a view whose share button is enabled; before that the
        // view may be null or the button disabled.
        val content = waitFor("merged log") {
            log.supportFragmentManager.fragments.last().view?.takeIf { it.findViewById<android.view.View>(LogR.id.btn_share).isEnabled }
        }
        // Lines are read from the adapter's current list rather than the drawn rows, so lines
        // outside the laid-out area also count.
        val lines = (list(content).adapter as ListAdapter<*, *>).currentList
        assertTrue(lines.any { it.toString().contains(line) })
        content.findViewById<android.view.View>(LogR.id.btn_share).performClick()
        // Share starts a chooser, so the send intent is taken from its EXTRA_INTENT, and the file
        // travels as EXTRA_STREAM.
        val share = shadowOf(log).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Reading through the content resolver checks the content a share receiver would get.
        assertTrue(app.contentResolver.openInputStream(uri)!!.bufferedReader().readText().contains(line))

        // logging off: the main screen's lines no longer reach the file
        settings(logScreen()).findViewById<android.view.View>(LogR.id.switch_enable).performClick()
        // A second tap on the switch, from a new log screen, turns logging off.
        assertFalse(SyLog.enabled)
        // The sleeps let any pending writes finish before the snapshot and after the main screen
        // starts, so an unchanged file means no new lines were written.
        Thread.sleep(500)
        val before = file.readText()
        // Starting the main activity would write its menu line if logging were still on.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500)
        assertEquals(before, file.readText())
    }

    @Test
    fun helpDocumentsAndSupportOpenTheirPages() {
        val main = open(R.string.type_settings)
        // help is a page of the app's own assets, shown by DocumentActivity
        val help = screen(main).findPreference<Preference>("help")!!.intent!!
        // Help must open DocumentActivity, and the English local page of its document type must
        // exist.
        assertEquals(DocumentActivity::class.java.name, help.component!!.className)
        assertTrue(DocumentType.checkUrlExist(app, DocumentType.getType(help.getStringExtra("type")).getLocalUrlByLocale("en")))

        // the support form's address is the one the app asks for; nothing is fetched
        assertEquals("mobile.vendor.example", screen(main).findPreference<Preference>("support")!!.intent!!.data!!.host)

        // contact_support shows a dialog, and only its positive button starts the support page.
        click(main, "contact_support")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Uri.parse("http://127.0.0.1/support/global"), shadowOf(app).nextStartedActivity.data)
    }

    /** Types the code on the passcode screen the intent opens, as the app opens it. */
    private fun passcode(intent: Intent, code: String): PassCodeActivity {
        // A new passcode activity for each code; each character picks its button by c - '0', so a
        // code must hold only the digits 0 to 9.
        val screen = Robolectric.buildActivity(PassCodeActivity::class.java, intent).setup().get()
        code.forEach { screen.findViewById<android.view.View>(DIGITS[it - '0']).performClick() }
        return screen
    }

    /**
     * Each passcode step opens the next one for a result, and this reads that intent.
     */
    private fun nextForResult(activity: android.app.Activity) = shadowOf(activity).nextStartedActivityForResult.intent

    @Test
    fun passcodeSetChangedAndTurnedOffFromSettingsLocksTheAppOnReturn() {
        // Opens the passcode settings with the intent of the main screen's passcode entry.
        val settings = Robolectric.buildActivity(PassCodePreferenceActivity::class.java,
            screen(open(R.string.type_settings)).findPreference<Preference>("passcode")!!.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val passcodeScreen = settings.supportFragmentManager.findFragmentByTag(PassCodePreferenceFragment.TAG) as PassCodePreferenceFragment
        // set: the code, then its confirmation
        passcodeScreen.findPreference<Preference>("passcode_enable")!!.performClick()
        // Setting a passcode takes two screens: the first starts the confirmation screen, which
        // must get the same code.
        passcode(nextForResult(passcodeScreen.requireActivity()), "1234").let { passcode(nextForResult(it), "1234") }
        assertTrue(PassCodeSettings.passCodeEnable)
        // change: the old code, the new one, its confirmation
        passcodeScreen.findPreference<Preference>("passcode_change")!!.performClick()
        // Changing it takes three screens, each started by the one before: old code, new code,
        // confirmation. The first is started by the settings activity.
        passcode(nextForResult(settings), "1234").let { passcode(nextForResult(it), "5678") }.let { passcode(nextForResult(it), "5678") }

        // androidx.startup's provider (manifest) attaches the process lifecycle at a device's start; Robolectric starts it on first use only
        ProcessLifecycleOwner::class.java.getMethod("attach\$lifecycle_process_release", Context::class.java)
            .invoke(ProcessLifecycleOwner.get(), app)
        // Empties the queue of started activities so that earlier passcode screens are not read
        // back as the lock screen.
        shadowOf(app).clearNextStartedActivities()
        val main = Robolectric.buildActivity(DisplayPreferenceActivity::class.java).setup()
        // Pausing and stopping the only activity sends the process to the background; idling one
        // second lets the process lifecycle's delayed background event run.
        main.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Returning to the foreground is what makes the app start the lock screen with the CHECK
        // action.
        main.start().resume()
        val lock = shadowOf(main.get()).nextStartedActivity
        assertEquals("CHECK", lock.getStringExtra(PassCodeActivity.KEY_ACTION))
        // The old code no longer unlocks, so the lock screen stays open.
        assertFalse(passcode(lock, "1234").isFinishing)
        val opened = passcode(lock, "5678")
        assertTrue(opened.isFinishing)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(opened).resultCode)

        // off: the code once more
        passcodeScreen.findPreference<Preference>("passcode_enable")!!.performClick()
        // Turning the passcode off asks for the code once, through a plain start and not one for a
        // result.
        passcode(shadowOf(settings).nextStartedActivity, "5678")
        assertFalse(PassCodeSettings.passCodeEnable)
    }
}
