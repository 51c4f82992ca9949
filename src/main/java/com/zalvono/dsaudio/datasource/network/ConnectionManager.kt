package com.zalvono.dsaudio.datasource.network

import android.content.Context
import com.zalvono.dsaudio.injection.qualifier.ApplicationContext
import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonDeserializer
import com.zalvono.dsaudio.datasource.network.api.ApiCoreDesktopTimeout
import com.zalvono.dsaudio.datasource.network.api.ApiInfo
import com.zalvono.dsaudio.datasource.network.api.SynoApiAuth
import com.zalvono.dsaudio.datasource.network.api.SynoApiEncryption
import com.zalvono.dsaudio.datasource.network.api.SynoApiInfo
import com.zalvono.dsaudio.datasource.network.exception.ApiException
import com.zalvono.dsaudio.datasource.network.item.MyAccount
import com.zalvono.dsaudio.datasource.network.vo.api.ApiAudioInfoV5Vo
import com.zalvono.dsaudio.datasource.network.vo.api.ApiAudioInfoV6Vo
import com.zalvono.dsaudio.datasource.network.vo.api.ApiAudioInfoVo
import com.zalvono.sylib.syapi.webapi.net.Api
import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import com.zalvono.sylib.syapi.webapi.vos.response.ApiResponseVo
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore
import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair
import com.zalvono.sylib.syhttp3.util.CgiEncryption
import java.io.IOException
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The app's connection to the server's web API: finds the address that answers (queryAll), keeps
 * the server's API table and the base URL `<server>/webapi/`, and logs in and out. Calls are made
 * with Retrofit on the app's HTTP client, whose cookie store keeps the session cookie.
 */
@Singleton
class ConnectionManager @Inject constructor(
    @ApplicationContext private val context: Context,
    val preferenceManager: PreferenceManager,
    val cookieStore: CipherPersistentCookieStore,
    private val gson: Gson,
    private val httpClient: MyHttpClient,
    private val loginInfoManager: LoginInfoManager,
    private val apiManager: ApiManager
) {
    /** The base URL that answered the API query, and its reply (the API table). */
    class QueryResult(val httpUrl: HttpUrl, val queryVo: ApiResponseVo?)

    /**
     * Set from the saved address at start or by setEnvironment; reading it before either throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var baseUrl: HttpUrl
    /**
     * Built on first use from baseUrl and cleared whenever the base URL or the client setting
     * changes, so the next call builds it again.
     */
    private var retrofit: Retrofit? = null
    private var account: MyAccount? = null
    private var sessionId: String? = null

    /** True from a login (or a session found still valid) until logout. */
    var isLinked = false
        private set

    /** The device token this account got when its device was trusted, if any. */
    val otpDeviceId: String?
        get() = account?.let { loginInfoManager.getDeviceId(it) }

    val deviceName: String
        get() = Build.MODEL

    init {
        // An address that does not parse leaves baseUrl unset.
        loginInfoManager.baseUrl?.toHttpUrlOrNull()?.let { baseUrl = it }
    }

    fun retrieve(apiName: String): Api? = apiManager.retrieve(apiName)

    fun <T> createApiService(service: Class<T>): T {
        // Reuses the Retrofit until setEnvironment or resetClient clears it.
        val current = retrofit ?: createRetrofit(baseUrl).also { retrofit = it }
        return current.create(service)
    }

    private fun createRetrofit(url: HttpUrl): Retrofit {
        // The shape of the audio info depends on the version asked for (min(maxVersion, 6)).
        val apiGson = gson.newBuilder()
            .registerTypeAdapter(ApiAudioInfoVo::class.java, JsonDeserializer { json, _, context ->
                val version = retrieve(ApiInfo.name())?.maxVersion ?: 0
                // The version is read at each reply, so a new API table takes effect without
                // rebuilding. Example: maxVersion 6 or more reads V6; 5, or an API missing from
                // the table (0), reads V5.
                context.deserialize<ApiAudioInfoVo>(json,
                    if (version >= 6) ApiAudioInfoV6Vo::class.java else ApiAudioInfoV5Vo::class.java)
            })
            .create()
        return Retrofit.Builder()
            .baseUrl(url)
            .client(httpClient.client)
            .addConverterFactory(GsonConverterFactory.create(apiGson))
            .build()
    }

    /**
     * Asks each possible URL at once for the server's API table (SYNO.API.Info query=all) and
     * gives the first that answers. When none does, throws the ExecutionException of the last
     * one, whose cause says why.
     */
    fun queryAll(urls: List<URL>): QueryResult {
        // One thread per URL so all are asked at once; an empty list throws
        // IllegalArgumentException here.
        val pool = Executors.newFixedThreadPool(urls.size)
        try {
            val completion = ExecutorCompletionService<QueryResult>(pool)
            urls.forEach { url -> completion.submit(Callable { query(url) }) }
            var failure: ExecutionException? = null
            // take() gives results in the order they finish, so the fastest URL that answers wins;
            // failures are passed over until every URL has reported.
            repeat(urls.size) {
                try {
                    // This return leaves queryAll itself, as repeat's lambda is inline.
                    return completion.take().get()
                } catch (ex: ExecutionException) {
                    failure = ex
                }
            }
            throw failure ?: IOException("queryAll(): no URL")
        } finally {
            // Interrupts the queries still running once one has answered.
            pool.shutdownNow()
        }
    }

    private fun query(url: URL): QueryResult {
        val httpUrl = (url.toString().trimEnd('/') + "/webapi/").toHttpUrl()
        // A Retrofit of its own for each URL, since baseUrl is not chosen yet.
        val response = createRetrofit(httpUrl).create(QueryRequests::class.java)
            .query(SynoApiInfo.API, SynoApiInfo.METHOD_QUERY, SynoApiInfo.VERSION, SynoApiInfo.VALUE_ALL)
            .execute()
        val queryVo = response.body()
        // Retrofit gives no body for a non-2xx reply; that and a failed envelope both count as no
        // answer, so queryAll tries the others.
        if (queryVo == null || !queryVo.isSuccess) {
            throw IOException("$httpUrl: no API table (HTTP ${response.code()})")
        }
        return QueryResult(httpUrl, queryVo)
    }

    fun setEnvironment(apis: Map<String, ApiVo>?, httpUrl: HttpUrl) {
        // A null table keeps the one already known, but the base URL still changes.
        if (apis != null) {
            apiManager.setKnownApiVos(apis)
        }
        baseUrl = httpUrl
        // Drops the Retrofit bound to the old base URL.
        retrofit = null
    }

    /** Keeps the API table and the base URL for the next start. */
    fun storeEnvironment() {
        apiManager.store()
        // baseUrl must have been set by now.
        loginInfoManager.baseUrl = baseUrl.toString()
    }

    fun setAccountInfo(account: MyAccount) {
        this.account = account
    }

    /** Builds the client again on the next call, with the certificate setting as it is now. */
    fun resetClient() {
        httpClient.setVerifyCertificate(preferenceManager.isVerifyCertification)
        retrofit = null
        // The session counts as unknown until testSession or login.
        isLinked = false
    }

    /** Whether the session cookie still names a live session (SYNO.Core.Desktop.Timeout). */
    suspend fun testSession(): Boolean {
        // A missing body counts as no live session.
        isLinked = ApiCoreDesktopTimeout.testSession(this).body()?.success == true
        return isLinked
    }

    /**
     * Logs in with the account set by setAccountInfo; the server sets the session cookie. A
     * device token in the reply is kept for the next login of this account. Throws ApiException
     * with the server's error code when the login is refused.
     */
    suspend fun login() {
        // Throws IllegalArgumentException when setAccountInfo was never called.
        val account = requireNotNull(account)
        val data = SynoApiAuth.getLoginResponse(
            this, account.account, account.password, account.otpCode, account.isTrustDevice
        ).body()?.data
        // With no sid, logout later sends nothing to the server.
        sessionId = data?.sid
        val deviceId = data?.did
        // An empty token means the device was not trusted; any token stored before is kept.
        if (!deviceId.isNullOrEmpty()) {
            loginInfoManager.setDeviceId(account, deviceId)
        }
        isLinked = true
    }

    /** Ends the session on the server, if there is one; a failure to reach it is ignored. */
    fun logout() {
        val sid = sessionId
        // Cleared before the call, so the app is logged out even when the server cannot be
        // reached.
        isLinked = false
        sessionId = null
        if (sid != null) {
            try {
                // A null call sends nothing.
                SynoApiAuth.getLogoutCall(this, sid)?.execute()
            } catch (ex: IOException) {
                // best effort
            }
        }
    }

    /**
     * The parameters encrypted with the server's key (SYNO.API.Encryption) as one field; in plain
     * when the server gives no usable key.
     */
    suspend fun getEncryptMap(params: List<BasicKeyValuePair>): Map<String, String> {
        val data = SynoApiEncryption.getInfoResponse(this).body()?.data
        // Stays the plain list unless the key is read.
        var result = params
        if (data != null) {
            val encryption = CgiEncryption()
            encryption.cipherText = data.cipherKey
            encryption.cipherToken = data.cipherToken
            // A key that does not parse leaves the parameters in plain.
            if (encryption.setPublicKeyFromB64PKCS(data.publicKey)) {
                // Seconds by which the server clock runs ahead of the device. Example: server
                // 1000, device 990 gives 10.
                encryption.timeBias = data.serverTime - (System.currentTimeMillis() / 1000).toInt()
                result = encryption.encryptFromParamList(params)
            }
        }
        // A null value is sent as an empty string; for a repeated name, the last value wins.
        return result.associate { it.first to (it.second ?: "") }
    }

    /** The audio service's info (session, manager, queue size, media-extension status). */
    suspend fun getAudioStationInfo(): ApiAudioInfoVo? {
        val info = ApiInfo.getGetCall(this).body()
        // A reply with no body throws with code -1.
        if (info?.success != true) {
            throw ApiException(ApiInfo, info?.error?.code ?: -1)
        }
        return info
    }

    /**
     * Used only by query, on a Retrofit whose base is the URL being tried.
     */
    private interface QueryRequests {
        @FormUrlEncoded
        @POST("query.cgi")
        fun query(
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(SynoApiInfo.KEY_QUERY) query: String
        ): Call<ApiResponseVo>
    }
}
