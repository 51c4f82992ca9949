/*
 * Fetches the server's encryption info with a version 1 getinfo call to SYNO.API.Encryption. The
 * POST path comes from the connection manager's entry, and the raw Response is returned.
 */
package com.zalvono.dsaudio.datasource.network.api

import com.zalvono.dsaudio.datasource.network.ConnectionManager
import com.zalvono.dsaudio.datasource.network.vo.EncryptVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object SynoApiEncryption : BaseWebApi() {
    private const val API = "SYNO.API.Encryption"
    private const val METHOD_GET_INFO = "getinfo"
    private const val VERSION = 1

    override fun name() = "SYNO.API.Info"


    suspend fun getInfoResponse(connectionManager: ConnectionManager): Response<EncryptVo> {
        val authApi = connectionManager.createApiService(EncryptApiRequests::class.java)
        // requireNotNull throws IllegalArgumentException when the entry or its path is absent,
        // before any request is made.
        val path = requireNotNull(connectionManager.retrieve(API)?.path)

        return authApi.encryption(path, API, METHOD_GET_INFO, VERSION)
    }

    /**
     * Public, unlike the other request interfaces shown; connectionManager.createApiService builds
     * its implementation.
     */
    interface EncryptApiRequests {
        @FormUrlEncoded
        @POST("{path}")
        suspend fun encryption(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int
        ): Response<EncryptVo>
    }
}
