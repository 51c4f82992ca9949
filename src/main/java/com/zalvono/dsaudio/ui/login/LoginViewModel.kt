/*
 * Runs the login flow in a coroutine on the IO dispatcher. It turns the typed address into
 * candidate URLs and queries them. It builds the account, checks the server's AudioStation API,
 * then reuses a tested session or logs in. Server and user details are copied into global state,
 * preferences and login history. Each status change goes out through both a LiveData and an Rx
 * subject. cancelLogin cancels the running job, posts idle and starts a logout.
 */
package com.zalvono.dsaudio.ui.login

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalvono.dsaudio.BypassSSLCert
import com.zalvono.dsaudio.CacheManager
import com.zalvono.dsaudio.Common
import com.zalvono.dsaudio.ServiceOperator
import com.zalvono.dsaudio.UDCEvent
import com.zalvono.dsaudio.ame.AMEStatusHelper
import com.zalvono.dsaudio.datasource.RequestStatus
import com.zalvono.dsaudio.datasource.network.ConnectionManager
import com.zalvono.dsaudio.datasource.network.api.SynoApiInfo
import com.zalvono.dsaudio.datasource.network.exception.ApiException
import com.zalvono.dsaudio.datasource.network.exception.InvalidUrlException
import com.zalvono.dsaudio.datasource.network.exception.NotSupportApiLoginException
import com.zalvono.dsaudio.datasource.network.item.MyAccount
import com.zalvono.dsaudio.datasource.network.vo.api.ApiAudioInfoVo
import com.zalvono.dsaudio.mediasession.QueueMaxCount
import com.zalvono.dsaudio.net.WebAPI
import com.zalvono.dsaudio.util.AudioPreference
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil
import com.zalvono.sylib.data.SynoURL
import com.zalvono.sylib.history.HistoryRecord
import com.zalvono.sylib.history.ShareHistoryManager
import com.zalvono.sylib.syapi.webapi.data.ConnectData

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.io.IOException
import java.net.URL
import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
    val connectionManager: ConnectionManager,
    private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil,
    private val shareHistoryManager: ShareHistoryManager
) : ViewModel() {

    /**
     * When true, handleUrl first asks connectionManager.testSession() and skips the explicit login
     * if that returns true.
     */
    var testSession = false
    /**
     * Only the latest job is kept, so calling login twice means cancelLogin can cancel only the
     * second.
     */
    private var mLoginJob: Job? = null

    val isBusyLiveData = MutableLiveData<RequestStatus>()
    /**
     * A PublishSubject does not replay, so subscribers see only statuses posted after they
     * subscribe. Use the LiveData when the current value is needed.
     */
    val isBusyObservable: Subject<RequestStatus> = PublishSubject.create()

    init {
        postValue(RequestStatus.idle)
    }

    @Suppress("SameParameterValue")
    private fun postValue(value: RequestStatus) {
        // postValue on LiveData is thread-safe, which matters because most calls come from the IO
        // coroutine.
        isBusyLiveData.postValue(value)
        isBusyObservable.onNext(value)
    }

    fun login(
        address: String,
        account: String,
        password: String,
        isHttps: Boolean,
        otpCode: String = "",
        trustDevice: Boolean = false
    ) {
        // Busy is posted on the caller's thread before the coroutine starts, so the UI changes
        // immediately.
        postValue(RequestStatus.busy)
        mLoginJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val trimmedAddress = address.trim()
                val urls = ConnectData(trimmedAddress, isHttps).possibleUrlList
                if (urls.isEmpty()) {
                    throw InvalidUrlException()
                }
                val result = getQueryAll(urls)
                // This local shadows the account parameter. Everything below uses the built
                // MyAccount.
                val account = MyAccount.Builder()
                    .account(account)
                    .password(password)
                    .baseUrl(result.httpUrl)
                    .userInputAddress(trimmedAddress)
                    .otpCode(otpCode)
                    .trustDevice(trustDevice)
                    .build()
                // These steps run in order. A throw in any of them skips the rest and ends in the
                // error branch.
                connectionManager.setAccountInfo(account)
                handleUrl(result)
                getInfo(account)
                onLoginSuccess()
            } catch (ex: CancellationException) {
                // ignore
            } catch (ex: Throwable) {
                // Cancellation is caught before this branch and posts nothing, since cancelLogin
                // posts idle itself.
                postValue(RequestStatus.error(ex))
            }
        }
    }

    // Login and SSL failures pass through as they are; other failures are unwrapped to their cause.
    private fun getQueryAll(urls: List<URL>): ConnectionManager.QueryResult {
        try {
            return connectionManager.queryAll(urls)
        } catch (ex: NotSupportApiLoginException) {
            throw ex
        } catch (ex: SSLHandshakeException) {
            throw ex
        } catch (ex: SSLPeerUnverifiedException) {
            throw ex
        } catch (ex: Throwable) {
            // Cancellation is rethrown unchanged. A failure with no cause becomes an IOException.
            throw if (ex is CancellationException) ex else ex.cause ?: IOException("queryAll() failed: pair == null")
        }
    }

    private suspend fun handleUrl(pair: ConnectionManager.QueryResult) {
        val queryVo = pair.queryVo
        val map = queryVo?.data
        // With no query data, the API checks are skipped and setEnvironment receives a null map.
        if (map != null) {
            if (!map.containsKey("SYNO.AudioStation.Info")) {
                throw ApiException(SynoApiInfo, -101)
            }
            val audioInfo = map["SYNO.AudioStation.Info"]
            if (audioInfo != null) {
                // For example, a maxVersion of 1 is rejected as unsupported, while 2 or higher
                // passes.
                if (audioInfo.maxVersion < 2) {
                    throw NotSupportApiLoginException()
                }
                WebAPI.newInstance().setKnownAPIs(map)
            }
        }
        connectionManager.setEnvironment(map, pair.httpUrl)
        // The && short-circuits, so the server is only probed when the testSession flag is set.
        if (testSession && connectionManager.testSession()) {
            return
        }
        connectionManager.login()
    }

    private suspend fun getInfo(account: MyAccount, testSession: Boolean = false) {
        // A result of any other type throws ClassCastException, and login reports that as an
        // error.
        val audioInfo = connectionManager.getAudioStationInfo() as ApiAudioInfoVo
        AMEStatusHelper.init(audioInfo.isManager)
        Common.setSID(audioInfo.sid)
        // the app's calls through the static client carry the session's cookie too
        Common.setCookieStore(connectionManager.cookieStore as java.net.CookieStore)
        com.zalvono.dsaudio.ConnectionManager.resetNetMgr()
        QueueMaxCount.setRemoteQueueMax(audioInfo.playingQueueMax)
        // If the stored device id differs from the server's, the pause status is saved first. If
        // it matches, isPlaying runs after the cache is cleared.
        val sameDevice = Common.getDsId() == audioInfo.dSid
        // A null baseUrl returns early after the SID, cookies and queue limit are already set.
        // Login still reports success.
        val baseUrl = account.baseUrl ?: return
        val https = baseUrl.isHttps

        if (!sameDevice) {
            ServiceOperator.savePauseStatus()
        }
        // A null host throws IllegalArgumentException here, which also ends in the error status.
        val host = SynoURL(requireNotNull<String>(baseUrl.host))
        Common.setAudioInfo(audioInfo)
        Common.setIp(host.getHost())
        Common.setPort(baseUrl.port)
        AudioPreference.setUserInputAddress(account.userInputAddress.trim())
        AudioPreference.setAccount(account.account)
        AudioPreference.setPassword(account.password)

        val saveHistory = AudioPreference.keepHistory()
        val savePassword = AudioPreference.keepLogin()
        val synoService = if (Common.isPortalPort()) {
            ShareHistoryManager.SynoService.AUDIO
        } else {
            ShareHistoryManager.SynoService.DSM
        }
        if (saveHistory && !testSession) {
            // The password goes into the record only when keepLogin is on; otherwise an empty
            // string is stored.
            val record = HistoryRecord(
                baseUrl.host,
                account.account,
                "",
                baseUrl.port,
                if (savePassword) account.password else "",
                https,
                synoService
            )
            shareHistoryManager.saveLoginInfo(record, savePassword)
        }
        CacheManager.getInstance().clearCache()
        if (sameDevice) {
            ServiceOperator.isPlaying()
        }

        if (https) {
            try {
                // Failures here are only printed, so an HTTPS login still completes.
                BypassSSLCert().bypassSSL(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onLoginSuccess() {
        val bundle = Bundle()
        bundle.putString("path", UDCEvent.LoginPathValue.WEBAPI.value)
        firebaseAnalyticsUtil.logEvent("syno_login_path", bundle)
        // The environment is stored only after every earlier step has succeeded.
        connectionManager.storeEnvironment()
        postValue(RequestStatus.complete())
    }

    fun cancelLogin() {
        // The job is null if login was never called. Calling cancel on a job that has already
        // finished has no effect.
        mLoginJob?.cancel()
        postValue(RequestStatus.idle)
        // A logout is attempted even if the login never reached the server.
        tryLogout()
    }

    fun tryLogout() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // An UninitializedPropertyAccessException from this call is ignored. Other
                // exceptions are not caught in this block.
                connectionManager.logout()
            } catch (ex: UninitializedPropertyAccessException) {
                // ignore
            }
        }
    }
}
