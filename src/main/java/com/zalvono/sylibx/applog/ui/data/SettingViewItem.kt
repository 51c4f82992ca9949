/*
 * Flattens info sections and a custom section into one typed row list for a settings screen, and
 * supplies diff comparisons between rows. parse builds the rows, and isItemTheSame and
 * isContentTheSame judge them by type-specific fields.
 */
package com.zalvono.sylibx.applog.ui.data

import android.app.PendingIntent

class SettingViewItem private constructor(
    val type: Type,
    var title: String = "",
    var value: String = "",
    var parent: String = "",
    var pendingIntent: PendingIntent? = null
) {

    enum class Type {
        TOGGLE,
        SECTION,
        ITEM,
        LOGS,
        CUSTOM
    }

    fun isItemTheSame(that: SettingViewItem): Boolean {
        if (type != that.type) return false
        // Sections match by title and items by parent section and title. Other types match on type
        // alone.
        return when(type) {
            Type.SECTION -> {
                title == that.title
            }
            Type.ITEM -> {
                parent == that.parent && title == that.title
            }
            else -> true
        }
    }

    fun isContentTheSame(that: SettingViewItem): Boolean {
        // Assumes the types already matched. Other types always report a content change.
        return when(type) {
            Type.SECTION -> {
                title == that.title
            }
            Type.ITEM -> {
                parent == that.parent && title == that.title && value == that.value
            }
            else -> false
        }
    }

    companion object {

        fun parse(infoSections: List<InfoSection>, customSection: CustomSection? = null) : List<SettingViewItem> {

            val list = arrayListOf<SettingViewItem>()

            list.add(SettingViewItem(Type.TOGGLE))

            list.add(SettingViewItem(Type.LOGS))

            // Sections without items are skipped. For example, section App with a=1 and b=2, plus
            // custom section More with entry x, gives TOGGLE, LOGS, SECTION App, ITEM a, ITEM b,
            // SECTION More, CUSTOM x.
            infoSections.forEach {
                if (it.hasItem) {
                    list.add(SettingViewItem(Type.SECTION, it.title))
                    it.items.forEach { item ->
                        list.add(SettingViewItem(Type.ITEM, item.title, item.value, it.title))
                    }
                }
            }

            customSection?.also {
                list.add(SettingViewItem(Type.SECTION, it.title))
                if (it.hasItem) {
                    it.items.forEach { item ->
                        list.add(SettingViewItem(Type.CUSTOM, item.title, pendingIntent = item.pendingIntent))
                    }
                }
            }

            return list
        }
    }
}
