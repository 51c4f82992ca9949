/*
 * Holds a titled entry with an optional PendingIntent and carries it across a Parcel;
 * writeToParcel and createFromParcel must keep the same order: the title, then the presence flag,
 * then the intent.
 */
package com.zalvono.sylibx.applog.ui.data

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable

data class CustomItem(
    val title: String,
    val pendingIntent: PendingIntent?
): Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        // A leading flag tells whether a PendingIntent follows
        if (pendingIntent != null) {
            dest.writeInt(1)
            pendingIntent.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CustomItem> {
        /**
         * Reads back in the order writeToParcel wrote. A null title makes the !! throw, and a
         * nonzero flag means an intent follows.
         */
        override fun createFromParcel(parcel: Parcel): CustomItem {
            return CustomItem(
                parcel.readString()!!,
                if (parcel.readInt() != 0) PendingIntent.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<CustomItem?> {
            return arrayOfNulls(size)
        }
    }
}
