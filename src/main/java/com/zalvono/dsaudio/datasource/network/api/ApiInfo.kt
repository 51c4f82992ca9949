/*
 * Fetches AudioStation info with a getinfo request. The connection manager supplies the API entry:
 * its path becomes the POST target and its maxVersion caps the version sent. A Retrofit service
 * the manager creates then performs the call, and the raw Response is returned.
 */
package com.zalvono.dsaudio.datasource.network.api

import com.zalvono.dsaudio.datasource.network.ConnectionManager
import com.zalvono.dsaudio.datasource.network.exception.ApiException
import com.zalvono.dsaudio.datasource.network.vo.api.ApiAudioInfoVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object ApiInfo : BaseWebApi() {
    private const val API = "SYNO.AudioStation.Info"
    private const val API_VERSION = 6
    private const val METHOD_GET_INFO = "getinfo"

    override fun name() = API

    suspend fun getGetCall(connectionManager: ConnectionManager): Response<out ApiAudioInfoVo> {
        // A missing entry raises noSuchApi before any service is created.
        val api = connectionManager.retrieve(API) ?: throw ApiException.noSuchApi(this)
        val path = api.path

        // Sends the smaller of the server's maxVersion and 6, so a server reporting 4 gets 4 and
        // one reporting 8 gets 6.
        return connectionManager.createApiService(InfoRequests::class.java)
            .get(path, API, METHOD_GET_INFO, api.maxVersion.coerceAtMost(API_VERSION))
    }

    private interface InfoRequests {
        @FormUrlEncoded
        @POST("{path}")
        suspend fun get(
            @Path(encoded = true, value = "path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int
        ): Response<ApiAudioInfoVo>
    }
}
