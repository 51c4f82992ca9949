package com.zalvono.sylibx.applog.core.formatter

import com.elvishew.xlog.formatter.thread.ThreadFormatter

/**
 * Formats the thread info as "[name:id]".
 */
class SyThreadFormatter : ThreadFormatter {
    /**
     * e.g. a thread "worker" with id 42 gives "[worker:42]".
     */
    override fun format(data: Thread): String = "[${data.name}:${data.id}]"
}
