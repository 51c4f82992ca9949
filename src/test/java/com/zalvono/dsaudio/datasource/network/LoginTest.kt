/*
 * Checks login and server probing against a NasFixture server. A login through PlayerAreaSession
 * gives a session that ConnectionManager reports live until logout. queryAll takes the address
 * that answers, or fails with a cause that ExceptionInterpreter maps to the network error text
 * when none answers.
 */
package com.zalvono.dsaudio.datasource.network

import com.zalvono.dsaudio.App
import com.zalvono.dsaudio.PlayerAreaSession
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.datasource.network.exception.ExceptionInterpreter
import com.zalvono.nas.NasFixture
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
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.ExecutionException

/** The login of LoginViewModel against the NAS stand-in, through the App's ConnectionManager. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val context get() = RuntimeEnvironment.getApplication() as App

    @Test
    fun rightPasswordGivesSessionUntilLogout() {
        NasFixture.start(tmp.root).use { nas ->
            PlayerAreaSession.login(nas)
            val cm = context.connectionManager
            // getAudioStationInfo is a suspend call, so runBlocking waits for it on the test
            // thread; a null result fails at the !!.
            val info = runBlocking { cm.getAudioStationInfo() }!!

            assertTrue(cm.isLinked)
            assertTrue(info.isManager)
            assertTrue(runBlocking { cm.testSession() })
            cm.logout()
            // After logout the same session check must fail.
            assertFalse(runBlocking { cm.testSession() })
        }
    }

    @Test
    fun theUrlThatAnswersIsTakenAndNoneAnsweringIsANetworkError() {
        // Binding port 0 gets a free port; use closes the socket, which leaves an address that
        // refuses connections.
        val closed = ServerSocket(0).use { URL("http://127.0.0.1:${it.localPort}") }
        NasFixture.start(tmp.root).use { nas ->
            val cm = context.connectionManager
            val result = cm.queryAll(listOf(closed, URL("http://127.0.0.1:${nas.nas.port()}")))
            assertEquals(nas.baseUrl(), result.httpUrl.toString())
            assertTrue(result.queryVo!!.data.containsKey("SYNO.AudioStation.Info"))

            try {
                // With only the closed address, queryAll throws an ExecutionException whose cause
                // the interpreter turns into the network error text.
                cm.queryAll(listOf(closed))
                fail("query passed")
            } catch (ex: ExecutionException) {
                assertEquals(context.getString(R.string.error_network_not_available),
                    ExceptionInterpreter.interpret(context, ex.cause))
            }
        }
    }
}
