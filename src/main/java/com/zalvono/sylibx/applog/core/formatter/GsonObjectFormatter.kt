package com.zalvono.sylibx.applog.core.formatter

import com.elvishew.xlog.formatter.message.`object`.ObjectFormatter
import com.google.gson.Gson

/**
 * Logs any object as its JSON form.
 */
class GsonObjectFormatter : ObjectFormatter<Any> {

    /**
     * One Gson is reused for all calls. Gson instances can be shared across threads.
     */
    private val mGson = Gson()

    override fun format(data: Any?): String = mGson.toJson(data)
}
