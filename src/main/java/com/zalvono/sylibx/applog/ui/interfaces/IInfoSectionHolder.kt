/*
 * Lets an activity supply InfoSection lists, which the log view fragment reads; Argument carries
 * such a list and is Serializable through FragmentArguments.
 */
package com.zalvono.sylibx.applog.ui.interfaces

import com.zalvono.sylibx.applog.ui.data.InfoSection

interface IInfoSectionHolder {
    fun getInfoSectionList(): List<InfoSection>

    class Argument : FragmentArguments {
        val infoList: ArrayList<InfoSection> = arrayListOf()
    }
}
