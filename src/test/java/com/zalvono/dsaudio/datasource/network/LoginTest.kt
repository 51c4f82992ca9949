package com.zalvono.dsaudio.datasource.network

import android.app.Application
import com.google.gson.Gson
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.datasource.network.exception.ApiException
import com.zalvono.dsaudio.datasource.network.exception.ExceptionInterpreter
import com.zalvono.dsaudio.datasource.network.item.MyAccount
import com.zalvono.dsaudio.util.DataKeyStoreHelper
import com.zalvono.nas.NasFixture
import com.zalvono.sylib.syapi.webapi.data.ConnectData
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.ExecutionException

/** The login of LoginViewModel against the NAS stand-in, step by step through ConnectionManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val context: Application = RuntimeEnvironment.getApplication()

    private fun connectionManager(): ConnectionManager {
        val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
        val cookies = CipherPersistentCookieStore(context)
        return ConnectionManager(context, PreferenceManager(prefs), cookies, Gson(), MyHttpClient(cookies, false, 30L),
            LoginInfoManager(context, prefs, DataKeyStoreHelper(context)), ApiManager(prefs))
    }

    /** LoginViewModel.login: the possible URLs, the API table, the login, then the audio info. */
    private fun login(cm: ConnectionManager, nas: NasFixture, password: String, otp: String = "", trust: Boolean = false) =
        runBlocking {
            val address = "127.0.0.1:${nas.nas.port()}"
            val result = cm.queryAll(ConnectData(address, false).possibleUrlList)
            cm.setAccountInfo(MyAccount.Builder().account(NasFixture.ACCOUNT).password(password)
                .baseUrl(result.httpUrl).userInputAddress(address).otpCode(otp).trustDevice(trust).build())
            cm.setEnvironment(result.queryVo?.data, result.httpUrl)
            cm.login()
            requireNotNull(cm.getAudioStationInfo())
        }

    private fun loginError(cm: ConnectionManager, nas: NasFixture, password: String, otp: String = ""): ApiException {
        try {
            login(cm, nas, password, otp)
        } catch (ex: ApiException) {
            return ex
        }
        fail("login passed")
        throw AssertionError()
    }

    @Test
    fun rightPasswordGivesSessionUntilLogout() {
        NasFixture.start(tmp.root).use { nas ->
            val cm = connectionManager()
            val info = login(cm, nas, NasFixture.PASSWORD)

            assertTrue(cm.isLinked)
            assertTrue(info.sid!!.isNotEmpty())
            assertTrue(info.isManager)
            assertTrue(runBlocking { cm.testSession() })
            cm.logout()
            assertFalse(runBlocking { cm.testSession() })
        }
    }

    @Test
    fun theUrlThatAnswersIsTakenAndNoneAnsweringIsANetworkError() {
        val closed = ServerSocket(0).use { URL("http://127.0.0.1:${it.localPort}") }
        NasFixture.start(tmp.root).use { nas ->
            val cm = connectionManager()
            val result = cm.queryAll(listOf(closed, URL("http://127.0.0.1:${nas.nas.port()}")))
            assertEquals(nas.baseUrl(), result.httpUrl.toString())
            assertTrue(result.queryVo!!.data.containsKey("SYNO.AudioStation.Info"))

            try {
                cm.queryAll(listOf(closed))
                fail("query passed")
            } catch (ex: ExecutionException) {
                assertEquals(context.getString(R.string.error_network_not_available),
                    ExceptionInterpreter.interpret(context, ex.cause))
            }
        }
    }

    @Test
    fun wrongPasswordGivesTheAuthMessage() {
        NasFixture.start(tmp.root).use { nas ->
            val ex = loginError(connectionManager(), nas, "wrong")

            assertEquals(400, ex.errorCode)
            assertFalse(ex.isNeedOtpError)
            assertEquals(context.getString(R.string.error__login__wrong_account_password__action),
                ExceptionInterpreter.interpret(context, ex))
        }
    }

    @Test
    fun twoStepAccountAsksForTheCodeUntilTheDeviceIsTrusted() {
        NasFixture.start(tmp.root, "--otp", "123456").use { nas ->
            val cm = connectionManager()
            val none = loginError(cm, nas, NasFixture.PASSWORD)
            assertEquals(403, none.errorCode)
            assertTrue(none.isNeedOtpError)
            val wrong = loginError(cm, nas, NasFixture.PASSWORD, "654321")
            assertEquals(404, wrong.errorCode)
            assertTrue(wrong.isNeedOtpError)

            login(cm, nas, NasFixture.PASSWORD, "123456", trust = true)
            login(connectionManager(), nas, NasFixture.PASSWORD)
        }
    }
}
