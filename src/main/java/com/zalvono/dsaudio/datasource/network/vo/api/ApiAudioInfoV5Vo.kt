/*
 * Keeps the data payload typed as the V5 status and returns it under the base status type.
 */
package com.zalvono.dsaudio.datasource.network.vo.api

class ApiAudioInfoV5Vo : ApiAudioInfoVo() {

    private var data: ApiAudioInfoVo.WebAPIData<AMEStatusV5Vo>? = null

    override fun getData(): ApiAudioInfoVo.WebAPIData<BaseAMEStatusVo>? {
        return data as ApiAudioInfoVo.WebAPIData<BaseAMEStatusVo>?
    }
}
