/*
 * Holds only constant fields for an API-info query; name() returns that API name.
 */
package com.zalvono.dsaudio.datasource.network.api

object SynoApiInfo : BaseWebApi() {
        const val API = "SYNO.API.Info"
        const val VERSION = 1
        const val KEY_QUERY = "query"
        const val VALUE_ALL = "all"
        const val METHOD_QUERY = "query"

    override fun name() = API
}
