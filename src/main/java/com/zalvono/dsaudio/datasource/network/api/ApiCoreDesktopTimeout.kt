/*
 * Sends one check request to SYNO.Core.Desktop.Timeout. The POST path comes from the connection
 * manager's entry for that API, and a Retrofit service that the manager creates makes the call.
 * The raw Response goes back to the caller, who must judge success.
 */
package com.zalvono.dsaudio.datasource.network.api

import com.zalvono.dsaudio.datasource.network.ConnectionManager
import com.zalvono.dsaudio.datasource.network.exception.ApiException
import com.zalvono.dsaudio.datasource.network.vo.BaseVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object ApiCoreDesktopTimeout : BaseWebApi() {
    private const val API = "SYNO.Core.Desktop.Timeout"
    private const val API_VERSION = 1
    private const val METHOD_CHECK = "check"

    override fun name() = API

    suspend fun testSession(connectionManager: ConnectionManager): Response<BaseVo> {
        // Throws noSuchApi when retrieve yields no entry or an entry without a path. The version
        // is always 1 and is not negotiated with the server.
        val path = connectionManager.retrieve(API)?.path ?: throw ApiException.noSuchApi(this)
        return connectionManager.createApiService(CoreDesktopTimeoutRequests::class.java)
            .check(path, API, METHOD_CHECK, API_VERSION)
    }

    private interface CoreDesktopTimeoutRequests {
        @FormUrlEncoded
        @POST("{path}")
        suspend fun check(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int
        ): Response<BaseVo>
    }
}
