/*
 * Runs the app's start path under Robolectric, mostly against a NasFixture server on loopback:
 * splash and cache scan, wizard and analytics consent, the login form, the two-step code, links
 * and intents from other apps, HTTPS certificate trust, relay ID resolution, logout and saved
 * profiles. Before each test, newInstall resets process-wide singletons and starts the host
 * providers. loginScreen skips the wizard and answers the consent dialog, login fills in and
 * submits the form, and waitFor pumps the main looper until a condition yields a value.
 * nextStarted and opensMain read the intent each screen starts. Every fixture is closed by its use
 * block when the test ends.
 */
package com.zalvono.dsaudio

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.io.File
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLException
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.zalvono.dsaudio.activity.WizardActivity
import com.zalvono.dsaudio.provider.AudioProvider
import com.zalvono.dsaudio.provider.DatabaseAccesser
import com.zalvono.dsaudio.ui.splash.SplashActivity
import com.zalvono.dsaudio.util.AudioPreference
import com.zalvono.nas.NasFixture
import com.zalvono.nas.RelayDirectoryStandIn
import com.zalvono.dsaudio.service.ConnectivityService
import com.zalvono.dsaudio.ui.settings.DisplayPreferenceActivity
import com.zalvono.dsaudio.ui.settings.SettingsFragment
import com.zalvono.sylib.history.ui.ProfileActivity
import com.zalvono.sylib.syhttp3.relay.RelayRecordKey
import com.zalvono.sylib.syhttp3.relay.RelayResolveManager
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil
import kotlinx.coroutines.runBlocking
import com.zalvono.sylib.history.ShareHistoryManager
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylib.syhttp3.util.CertificateUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The start and the login screen as the app runs them, against the NAS stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Gives each test a fresh directory for fixture data and cache files.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * A getter, so each use reads the current application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** The helpers keep their state for the process; each test starts from a new install. */
    @Before
    fun newInstall() {
        // Each named static field is set to null by reflection so the next getInstance call builds
        // fresh state. getDeclaredField throws if a name no longer matches a private field.
        listOf(GDPRHelper::class.java to "mPrefs", ShareHistoryManager::class.java to "sInstance",
            com.zalvono.sylib.history.DistributeSyncStorage::class.java to "sInstance").forEach { (type, name) ->
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // Started after the reset, once per test.
        HostProviders.start()
    }

    /** Runs the main looper until [done] gives a value, for up to 10 s (login and splash run off it). */
    private fun <T> waitFor(done: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        // Idles before each check so the first check already sees posted work. The first non-null
        // result is returned, and the AssertionError makes a hang fail here instead of blocking.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Reading nextStartedActivity removes it from the shadow's queue, so successive calls return
     * successive intents, and waitFor retries until one is recorded.
     */
    private fun nextStarted(activity: Activity): Intent = waitFor { shadowOf(activity).nextStartedActivity }

    /**
     * Looks the consent dialog fragment up by GDPRHelper.TAG; requireView throws if the dialog has
     * no view yet.
     */
    private fun gdprButton(activity: FragmentActivity, id: Int) =
        (activity.supportFragmentManager.findFragmentByTag(GDPRHelper.TAG) as DialogFragment).requireView().findViewById<android.view.View>(id)

    /** The login screen after the wizard, with the analytics consent given or refused. */
    private fun loginScreen(intent: Intent = Intent(context, LoginActivity::class.java), agree: Boolean = true): LoginActivity {
        // Clearing the wizard flag first makes LoginActivity show the form instead of starting the
        // wizard, which only firstRunShowsTheWizardThenTheConsent exercises.
        AudioPreference.setNeedShowWizard(context, false)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // One idle lets the consent dialog attach before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // Once consent was given earlier in a test, no dialog shows and agree has no effect.
        if (GDPRHelper.isGDPRDialogShowing(activity.supportFragmentManager)) {
            gdprButton(activity, if (agree) R.id.gdpr_agree else R.id.gdpr_skip).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun LoginActivity.field(id: Int) = findViewById<EditText>(id)

    /**
     * Account and password default to the fixture's own credentials, and all three fields are set
     * before the click.
     */
    private fun LoginActivity.login(address: String, account: String = NasFixture.ACCOUNT, password: String = NasFixture.PASSWORD) {
        field(R.id.address).setText(address)
        field(R.id.account).setText(account)
        field(R.id.password).setText(password)
        findViewById<android.view.View>(R.id.btn_login).performClick()
    }

    /**
     * The address form the tests type, using the port the fixture picked.
     */
    private fun address(nas: NasFixture) = "127.0.0.1:${nas.nas.port()}"

    @Test
    fun splashScansTheCacheThenOpensTheLoginScreen() {
        // a kept song (manual cache, 5 bytes) and one whose file is gone
        val kept = tmp.newFile("kept.mp3").apply { writeBytes(ByteArray(5)) }
        // Inserts two rows: id 1 points at the 5-byte file with download_type 2, and id 2 points
        // at a path that was never created, with download_type 1.
        for ((id, path, type) in listOf(Triple("1", kept.path, 2), Triple("2", kept.path + ".gone", 1))) {
            context.contentResolver.insert(AudioProvider.SONGS_URI, android.content.ContentValues().apply {
                put("song_id", id); put("dsid", "ds1"); put("cache_path", path); put("download_type", type)
            })
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        assertEquals(LoginActivity::class.java.name, nextStarted(splash).component!!.className)
        assertTrue(splash.isFinishing)
        // After the splash scan, only the row whose file exists remains.
        assertEquals(listOf(kept.path), DatabaseAccesser.getInstance().loadAllSongs().map { it.cachePath })
        // The kept file's 5 bytes are counted as manual cache; the -1 default would show that
        // nothing was written.
        assertEquals(5L, AudioPreference.getSharedPreferences().getLong("manual_cache_size", -1))
    }

    @Test
    fun firstRunShowsTheWizardThenTheConsent() {
        // Without clearing the flag, a new install's login screen starts the wizard and clears the
        // flag itself.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val wizard = nextStarted(login)
        assertEquals(WizardActivity::class.java.name, wizard.component!!.className)
        assertFalse(AudioPreference.needShowWizard(context))
        val activity = Robolectric.buildActivity(WizardActivity::class.java, wizard).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(GDPRHelper.isGDPRDialogShowing(activity.supportFragmentManager))
    }

    @Test
    fun refusedConsentStillLetsTheLoginScreenWork() {
        loginScreen(agree = false)
        // Refusing still records an agreement; only the UDC consent stays off.
        assertTrue(GDPRHelper.getAgreementInfo(context).isAgreed())
        assertFalse(GDPRHelper.getAgreementInfo(context).isAgreeUdc())
    }

    @Test
    fun goodLoginOpensMainEmptyIsRefusedWrongPasswordShowsError() {
        NasFixture.start(tmp.root).use { nas ->
            val activity = loginScreen()
            // An empty address and then an empty account are both refused without any dialog.
            activity.login("", NasFixture.ACCOUNT)
            activity.login(address(nas), "")
            shadowOf(Looper.getMainLooper()).idle()
            // takeIf isShowing keeps an older, dismissed dialog from counting.
            assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })

            activity.login(address(nas), password = "wrong")
            // The wrong password shows an error dialog and starts no activity.
            val error = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
            assertNull(shadowOf(activity).nextStartedActivity)
            // Dismissed so it is not left showing when the next login starts.
            error.dismiss()

            activity.login(address(nas))
            assertEquals(MainActivity::class.java.name, nextStarted(activity).component!!.className)
        }
    }

    @Test
    fun twoStepCodeIsAskedThenLogsIn() {
        // The fixture asks for this one-time code at login.
        NasFixture.start(tmp.root, "--otp", "123456").use { nas ->
            val activity = loginScreen()
            activity.login(address(nas))
            val dialog = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
            dialog.findViewById<EditText>(R.id.otp)!!.setText("123456")
            // Trusting the device is what lets the second login below skip the code.
            dialog.findViewById<android.widget.CheckBox>(R.id.trust_check)!!.isChecked = true
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            opensMain(activity)
            // the trusted device is not asked again
            val again = loginScreen()
            again.login(address(nas))
            opensMain(again)
        }
    }

    @Test
    fun linkIsHandedToTheLoginScreenWhichLogsIn() {
        // The link carries the fixture address and credentials. The splash passes the address on
        // as an extra, and the login screen then logs in with no click.
        NasFixture.start(tmp.root).use { nas ->
            val splash = Robolectric.buildActivity(SplashActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse("synoaudio://admin:secret@${address(nas)}"))).setup().get()
            val login = nextStarted(splash)
            assertEquals(address(nas), login.getStringExtra("address"))
            val activity = loginScreen(login)
            assertEquals(MainActivity::class.java.name, nextStarted(activity).component!!.className)
        }
    }

    @Test
    fun loginIntentFromAnotherAppFillsInTheForm() {
        // An external login action with address, account and password extras only fills in the
        // form; keepLogin is also set.
        val intent = Intent("com.zalvono.intent.action.LOGIN").setClass(context, LoginActivity::class.java)
            .putExtra("address", "127.0.0.1:5000").putExtra("account", "admin").putExtra("password", "secret")
        val activity = loginScreen(intent)
        assertEquals("127.0.0.1:5000", activity.field(R.id.address).text.toString())
        assertEquals("secret", activity.field(R.id.password).text.toString())
        assertTrue(AudioPreference.keepLogin())
    }

    @Test
    fun offlineOpensMainWithoutSession() {
        val activity = loginScreen(agree = true)
        assertTrue(GDPRHelper.getAgreementInfo(context).isAgreeUdc())
        // Logging in offline still opens the main screen and finishes the login screen.
        activity.findViewById<android.view.View>(R.id.login_offline).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(activity).component!!.className)
        assertTrue(activity.isFinishing)
    }

    private fun opensMain(activity: Activity) =
        assertEquals(MainActivity::class.java.name, nextStarted(activity).component!!.className)

    /** A good login with "remember me", which opens the main screen. */
    private fun rememberedLogin(nas: NasFixture) = loginScreen().let {
        // Remember me is checked before submitting, which is what later starts give logins back
        // from.
        it.findViewById<android.widget.CheckBox>(R.id.remember_me).isChecked = true
        it.login(address(nas))
        opensMain(it)
    }

    @Test
    fun rememberedLoginLogsInAtTheNextStartAndProfilesListIt() {
        NasFixture.start(tmp.root).use { nas ->
            rememberedLogin(nas)
            // The saved history's first entry shows the fixture address.
            assertEquals(address(nas), ShareHistoryManager.getInstance(context, "com.zalvono.dsaudio").allHistory[0].displayAddress)
            // consent already given: the next start logs in from the saved login at once
            opensMain(Robolectric.buildActivity(LoginActivity::class.java).setup().get())
        }
    }

    @Test
    fun loginIntentWhileTheMainScreenIsOpenReachesTheLoginScreen() {
        // Two fixtures with separate data directories, so the forwarded login can be seen going to
        // the second one.
        NasFixture.start(File(tmp.root, "one")).use { one ->
            NasFixture.start(File(tmp.root, "two")).use { two ->
                rememberedLogin(one)
                // the main screen's task is there, so the splash the intent starts is not its root; both finish in onCreate
                shadowOf(context.getSystemService(android.app.ActivityManager::class.java)).setAppTasks(listOf(ShadowAppTask.newInstance()))
                val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent("com.zalvono.intent.action.LOGIN")
                    .putExtra("address", address(two)).putExtra("account", NasFixture.ACCOUNT).putExtra("password", NasFixture.PASSWORD))
                shadowOf(splash.get()).setIsTaskRoot(false)
                PlayerAreaSession.startService()
                // The main screen is only created, from the intent the splash started, and it
                // passes the login on to the login screen.
                val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted(splash.create().get())).create().get()
                val login = loginScreen(nextStarted(main))
                // The form holds the second NAS's address from the intent, but logging in still
                // needs the click below.
                assertEquals(address(two), login.field(R.id.address).text.toString())
                login.findViewById<android.view.View>(R.id.btn_login).performClick()
                opensMain(login)
            }
        }
    }

    @Test
    fun httpsTrustsTheFirstCertificateAndAsksWhenItChanges() {
        // The test reads the actual HTTPS port back through httpsPort().
        NasFixture.start(tmp.root, "--https-port", "0").use { nas ->
            val activity = loginScreen()
            activity.findViewById<android.widget.CheckBox>(R.id.login_field_https_checkbox).isChecked = true
            activity.login("127.0.0.1:${nas.nas.httpsPort()}")
            opensMain(activity)
            // the app's own client trusts it; the process-wide default still checks certificates
            assertThrows(SSLException::class.java) {
                (URL("https://127.0.0.1:${nas.nas.httpsPort()}/").openConnection() as HttpsURLConnection).inputStream
            }

            // Stores a fingerprint for the host, after which the next HTTPS login must stop at a
            // question dialog, and accepting it opens the main screen.
            CertificateUtil.putFingerprint("127.0.0.1", "00:11")
            val again = loginScreen()
            again.findViewById<android.widget.CheckBox>(R.id.login_field_https_checkbox).isChecked = true
            again.login("127.0.0.1:${nas.nas.httpsPort()}")
            val question = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
            question.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            opensMain(again)
        }
    }

    /**
     * Waits for the latest AlertDialog that is still showing.
     */
    private fun shownDialog() = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }

    /** The relay directory is the stand-in on this machine; the ID's NAS is the NAS stand-in. */
    private fun relayDirectory(nas: NasFixture): RelayDirectoryStandIn {
        // The relay directory answers for the ID with the fixture's port.
        val relay = RelayDirectoryStandIn("mynas", nas.nas.port())
        // commit writes the directory URL at once, before any login reads it.
        context.getSharedPreferences(RelayResolveManager.PREFS_RELAY, 0).edit()
            .putString(RelayResolveManager.PREF_DIRECTORY_URL, relay.url()).commit()
        return relay
    }

    @Test
    fun relayIdIsResolvedThroughTheDirectoryAndAnUnknownOneIsAnError() {
        NasFixture.start(tmp.root, "--server-id", "mynas").use { nas ->
            relayDirectory(nas).use {
                val activity = loginScreen()
                // An ID the directory does not know shows an error dialog and starts nothing.
                activity.login("othernas")
                shownDialog().dismiss()
                assertNull(shadowOf(activity).nextStartedActivity)

                // The mixed-case ID still resolves, and the stored relay record points at the
                // fixture's port.
                activity.login("MyNas")
                opensMain(activity)
                val record = RelayUtil.getRelayRecord(RelayRecordKey.getInstanceWithCorrectHttps("mynas", false))
                assertEquals(nas.nas.port(), record.realURL.port)
            }
        }
    }

    /** App's relay update (sent on coming to the foreground) goes through the receiver to the service. */
    @Test
    fun relayUpdateFindsTheNasAtItsNewAddress() {
        // Both fixtures share one server ID, so only the relay directory tells them apart.
        NasFixture.start(File(tmp.root, "old"), "--server-id", "mynas").use { old ->
            NasFixture.start(File(tmp.root, "new"), "--server-id", "mynas").use { moved ->
                relayDirectory(old).use { relay ->
                    val activity = loginScreen()
                    activity.login("mynas")
                    opensMain(activity)
                    // The directory now reports the new port, and closing the old fixture leaves
                    // only the moved one answering.
                    relay.setNasPort(moved.nas.port())
                    old.close()

                    val jobs = context.getSystemService(android.app.job.JobScheduler::class.java)
                    // A no-connectivity broadcast alone must leave job 1000 unscheduled.
                    context.sendBroadcast(Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                        .putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
                    shadowOf(Looper.getMainLooper()).idle()
                    assertNull(jobs.getPendingJob(1000))
                    // The relay update broadcast, limited to this package, is what schedules job
                    // 1000.
                    val update = Intent("com.zalvono.sylib.syhttp3.UPDATE_RELAY").setPackage(context.packageName)
                    context.sendBroadcast(update)
                    shadowOf(Looper.getMainLooper()).idle()
                    assertTrue(jobs.getPendingJob(1000) != null)

                    // the job runs the service's work on the broadcast
                    val service = Robolectric.buildService(ConnectivityService::class.java).create().get()
                    // onHandleWork is protected, so it is called by reflection with the update
                    // action in place of the scheduled job running.
                    androidx.core.app.JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
                        .apply { isAccessible = true }.invoke(service, Intent(update.action))
                    val record = RelayUtil.getRelayRecord(RelayRecordKey.getInstanceWithCorrectHttps("mynas", false))
                    // The relay record now points at the moved fixture's port.
                    assertEquals(moved.nas.port(), record.realURL.port)
                }
            }
        }
    }

    @Test
    fun logoutEndsTheSessionAndTheLoginScreenNoLongerLogsInByItself() {
        NasFixture.start(tmp.root).use { nas ->
            rememberedLogin(nas)

            // The type extra selects the settings screen holding the logout preference.
            val settings = Robolectric.buildActivity(DisplayPreferenceActivity::class.java,
                Intent(context, DisplayPreferenceActivity::class.java).putExtra("type", context.getString(R.string.type_settings))).setup().get()
            val fragment = settings.supportFragmentManager.findFragmentById(R.id.container) as SettingsFragment
            fragment.findPreference<androidx.preference.Preference>("login_logout")!!.performClick()
            shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Confirming logout sends the app back to the splash.
            assertEquals(SplashActivity::class.java.name, nextStarted(settings).component!!.className)
            val cm = (context as App).connectionManager
            // takeUnless gives null while testSession is still true, so this waits until the
            // server session has ended.
            waitFor { true.takeUnless { runBlocking { cm.testSession() } } }

            val again = loginScreen()
            // The address stays filled in, but no dialog and no started activity follow, so logout
            // turned the automatic login off.
            assertEquals(address(nas), again.field(R.id.address).text.toString())
            assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
            assertNull(shadowOf(again).nextStartedActivity)
        }
    }

    @Test
    fun aSavedProfileFillsInTheLoginAndItsMenuDeletesIt() {
        NasFixture.start(tmp.root).use { nas ->
            val first = loginScreen()
            first.login(address(nas))
            opensMain(first)

            val login = loginScreen()
            // The address is cleared so the value checked later can only come from the chosen
            // profile.
            login.field(R.id.address).setText("")
            login.findViewById<android.view.View>(R.id.profile).performClick()
            val pick = shadowOf(login).nextStartedActivityForResult
            val profiles = Robolectric.buildActivity(ProfileActivity::class.java, pick.intent).setup().get()
            val list = profiles.findViewById<android.widget.ListView>(android.R.id.list)
            // Lays out the list rows so that row clicks and getChildAt work.
            shadowOf(list).populateItems()
            shadowOf(list).performItemClick(1)
            shadowOf(login).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(profiles).resultIntent)
            assertEquals(address(nas), login.field(R.id.address).text.toString())
            assertEquals(NasFixture.ACCOUNT, login.field(R.id.account).text.toString())

            // Row 1's shortcut opens a popup menu, and its first item deletes the profile after
            // confirmation.
            list.getChildAt(1).findViewById<android.view.View>(R.id.shortcut).performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
            shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // One row remains while the history is empty, so the list keeps one row that is not a
            // history entry.
            assertEquals(1, list.adapter.count)
            assertTrue(ShareHistoryManager.getInstance(context, "com.zalvono.dsaudio").allHistory.isEmpty())
        }
    }
}
