/*
 * Groups CustomItems under a section title and parcels them as the title, then the item count,
 * then each item through CustomItem's own writeToParcel. The creator reads them back in that same
 * order. The list grows through either add overload, and items exposes the live list as read-only.
 */
package com.zalvono.sylibx.applog.ui.data

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable

data class CustomSection(
    val title: String,
    val mItems: ArrayList<CustomItem> = arrayListOf()
):  Parcelable {

    fun add(item: CustomItem) {
        // Stores a data-class copy, whose PendingIntent is the same reference as in the passed
        // item.
        mItems.add(item.copy())
    }

    fun add(title: String, pendingIntent: PendingIntent?) {
        mItems.add(CustomItem(title, pendingIntent))
    }

    val hasItem: Boolean get() = mItems.isNotEmpty()
    val items: List<CustomItem> get() = mItems

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(mItems.size)
        mItems.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        const val KEY_CUSTOM_ARGUMENTS = "custom_arguments"

        @JvmField
        val CREATOR: Parcelable.Creator<CustomSection> = object : Parcelable.Creator<CustomSection> {
            override fun newArray(size: Int): Array<CustomSection?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): CustomSection {
                return CustomSection(
                    parcel.readString()!!,
                    parcel.readInt().let {
                        (0 until it).mapTo(arrayListOf()) {
                            CustomItem.CREATOR.createFromParcel(parcel)
                        }
                    }
                )
            }
        }
    }
}
