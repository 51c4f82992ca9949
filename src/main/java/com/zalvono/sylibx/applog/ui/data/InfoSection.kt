/*
 * Collects title/value InfoItems under a section title, with each item bound to this section as
 * its parent, so item equality compares titles within the same section.
 */
package com.zalvono.sylibx.applog.ui.data

import java.io.Serializable

data class InfoSection(
    val title: String
): Serializable {

    private val mItems = arrayListOf<InfoItem>()

    fun add(item: InfoItem) {
        mItems.add(item.copy())
    }

    fun add(title: String, value: String) {
        mItems.add(newItem(title, value))
    }

    fun newItem(title: String, value: String): InfoItem {
        // Binds the item to this section but does not add it.
        return InfoItem(title, value, this@InfoSection)
    }

    val hasItem: Boolean get() = mItems.isNotEmpty()
    val items: List<InfoItem> get() = mItems

    companion object {
        @Suppress("ConstPropertyName")
        const val serialVersionUID = -1036766677L
    }
}
