/*
 * Logs in and out against SYNO.API.Auth. getLoginResponse picks the highest auth version the
 * server's entry allows and assembles the login fields, adding the OTP and device-trust values
 * only when present. It passes them through connectionManager.getEncryptMap and posts them with
 * the client time. Any reply whose success is not true becomes an ApiException. getLogoutCall
 * builds, but does not run, a version 1 logout Call that carries the session id.
 */
package com.zalvono.dsaudio.datasource.network.api

import com.zalvono.dsaudio.datasource.network.ConnectionManager
import com.zalvono.dsaudio.datasource.network.exception.ApiException
import com.zalvono.dsaudio.datasource.network.vo.BaseVo
import com.zalvono.dsaudio.datasource.network.vo.LoginVo
import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object SynoApiAuth : BaseWebApi() {
    private const val API = "SYNO.API.Auth"
    const val AUTH_VERSION = 1

    const val AUTH_TRUST_DEVICE = 6
    private const val AUTH_VERSION_OTP_ENFORCED = 5
    private const val AUTH_VERSION_PORTAL = 4

    private const val METHOD_LOGIN = "login"
    private const val METHOD_LOGOUT = "logout"
    private const val VALUE_SESSION = "AudioStation"
    private const val KEY_ACCOUNT = "account"
    private const val KEY_PASSWD = "passwd"
    private const val KEY_SESSION = "session"
    private const val KEY_OTP_CODE = "otp_code"
    private const val KEY_SESSION_ID = "_sid"

    private const val KEY_ENABLE_DEVICE_TOKEN = "enable_device_token"
    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_DEVICE_NAME = "device_name"

    const val KEY_CLIENT_TIME = "client_time"

    override fun name() = "SYNO.API.Info"

    suspend fun getLoginResponse(
        connectionManager: ConnectionManager,
        account: String?,
        password: String?,
        otpCode: String?,
        isTrustDevice: Boolean?
    ): Response<LoginVo> {
        val authApi = connectionManager.createApiService(AuthApiRequests::class.java)
        // Set to "yes" only when isTrustDevice is true; false or null leaves the flag out.
        val enableDeviceToken = if (isTrustDevice == true) "yes" else null
        val deviceId = connectionManager.otpDeviceId
        // With no OTP device id, neither the id nor the name is sent. Otherwise the name is the
        // manager's device name with " - DS audio" appended.
        val deviceName = if (deviceId == null) null else "${connectionManager.deviceName} - DS audio"
        // requireNotNull throws IllegalArgumentException when there is no entry, so login fails
        // before any request is made.
        val api = requireNotNull(connectionManager.retrieve(API))
        // Use the highest auth version the server supports
        val version = when {
            api.maxVersion >= AUTH_TRUST_DEVICE -> AUTH_TRUST_DEVICE
            api.maxVersion >= AUTH_VERSION_OTP_ENFORCED -> AUTH_VERSION_OTP_ENFORCED
            api.maxVersion >= AUTH_VERSION_PORTAL -> AUTH_VERSION_PORTAL
            else -> AUTH_VERSION
        }

        // api, method and version sit in the same list as the credentials, so they also pass
        // through getEncryptMap.
        val params = mutableListOf(
                BasicKeyValuePair("api", API),
                BasicKeyValuePair("method", METHOD_LOGIN),
                BasicKeyValuePair("version", version.toString()),
                BasicKeyValuePair(KEY_ACCOUNT, account),
                BasicKeyValuePair(KEY_PASSWD, password),
                BasicKeyValuePair(KEY_SESSION, VALUE_SESSION)
        ).apply {
            if (!otpCode.isNullOrEmpty()) {
                add(BasicKeyValuePair(KEY_OTP_CODE, otpCode))
            }

            if (!enableDeviceToken.isNullOrEmpty()) {
                add(BasicKeyValuePair(KEY_ENABLE_DEVICE_TOKEN, enableDeviceToken))
            }

            // This checks the chosen version, not isTrustDevice. A trusted-device login on a
            // server below version 6 therefore sends enable_device_token without a device id or
            // name.
            if (version >= AUTH_TRUST_DEVICE) {
                    if (!deviceId.isNullOrEmpty()) {
                        add(BasicKeyValuePair(KEY_DEVICE_ID, deviceId))
                    }

                    if (!deviceName.isNullOrEmpty()) {
                        add(BasicKeyValuePair(KEY_DEVICE_NAME, deviceName))
                    }
            }
        }

        val encryptedAccountParams = connectionManager.getEncryptMap(params)

        // client_time is whole seconds since the epoch, so 12,345,678 ms becomes "12345". It is
        // sent as its own field, outside the map from getEncryptMap.
        val authResponse = authApi.login(api.path, encryptedAccountParams, (System.currentTimeMillis() / 1000).toString())
        val loginVo = authResponse.body()
        if (loginVo?.success == true) {
            return authResponse
        } else {
            // A null body, which Retrofit gives for non-2xx replies, or a body without an error
            // code yields -1.
            val error = loginVo?.error?.code ?: -1
            throw ApiException(this, error)
        }
    }

    fun getLogoutCall(connectionManager: ConnectionManager, sessionId: String): Call<BaseVo>? {
        val authApi = connectionManager.createApiService(AuthApiRequests::class.java)
        // Returns null instead of throwing when the entry or its path is missing. The Call is not
        // executed here, so the caller must execute or enqueue it.
        val api = connectionManager.retrieve(API) ?: return null
        return api.path?.let {
            authApi.logout(it, API, METHOD_LOGOUT, AUTH_VERSION, sessionId)
        }
    }

    private interface AuthApiRequests {
        @FormUrlEncoded
        @POST("{path}")
        suspend fun login(
            @Path(value = "path") path: String,
            @FieldMap encryptedParams: Map<String, String>,
            @Field(KEY_CLIENT_TIME) clientTime: String
        ): Response<LoginVo>

        @FormUrlEncoded
        @POST("{path}")
        fun logout(
            @Path(encoded = true, value = "path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(KEY_SESSION_ID) sessionId: String
        ): Call<BaseVo>
    }
}
