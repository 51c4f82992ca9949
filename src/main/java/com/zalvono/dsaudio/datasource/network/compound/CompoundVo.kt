package com.zalvono.dsaudio.datasource.network.compound

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.zalvono.dsaudio.datasource.network.vo.BaseVo

class CompoundVo : BaseVo() {
    @SerializedName("data")
    var data: CompoundData? = null

    class CompoundData {
        /**
         * A boolean that is true if any compounded method failed
         */
        @SerializedName("has_fail")
        var hasFail = false
        /**
         * Gson matches this by its field name "result". Each entry stays a raw JsonObject for the
         * caller to parse into its own type.
         */
        var result: List<JsonObject>? = null
    }
}
