/*
 * Holds login details for one server account and is created only through Builder, since both
 * constructors are private. Builder collects each field with chained setters, and build copies
 * them into a new instance whose properties are read-only from outside. As a Parcelable it carries
 * only the base URL, account and password. An instance recreated from a parcel has an empty user
 * input address, an empty OTP code and trust-device off.
 */
package com.zalvono.dsaudio.datasource.network.item

import android.os.Parcel
import android.os.Parcelable
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class MyAccount : Parcelable {
    var baseUrl: HttpUrl? = null
        /**
         * When no URL was stored, the getter falls back to parsing an empty string instead of
         * returning the stored null.
         */
        private set
        get() {
            return field ?: "".toHttpUrlOrNull()
        }
    var userInputAddress: String = ""
        private set
    var account: String = ""
        private set
    var password: String = ""
        private set
    var otpCode: String = ""
        private set
    var isTrustDevice: Boolean = false
        private set

    private constructor(builder: Builder) {
        baseUrl = builder.baseUrl
        userInputAddress = builder.userInputAddress
        account = builder.account
        password = builder.password
        otpCode = builder.otpCode
        isTrustDevice = builder.trustDevice
    }

    class Builder {
        var baseUrl: HttpUrl? = null
            private set
        var userInputAddress = ""
            private set
        var account = ""
            private set
        var password = ""
            private set
        var otpCode = ""
            private set
        var trustDevice = false
            private set

        fun baseUrl(baseUrl: HttpUrl?): Builder {
            this.baseUrl = baseUrl
            return this
        }

        fun userInputAddress(userInputAddress: String): Builder {
            this.userInputAddress = userInputAddress
            return this
        }

        fun account(account: String): Builder {
            this.account = account
            return this
        }

        fun password(password: String): Builder {
            this.password = password
            return this
        }

        fun otpCode(otpCode: String): Builder {
            this.otpCode = otpCode
            return this
        }

        fun trustDevice(trustDevice: Boolean): Builder {
            this.trustDevice = trustDevice
            return this
        }

        fun build(): MyAccount {
            return MyAccount(this)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null URL is written as an empty string. These three writes must stay in the same order
        // as the reads in the parcel constructor.
        dest.writeString(if (baseUrl == null) "" else baseUrl.toString())
        dest.writeString(account)
        dest.writeString(password)
    }

    private constructor(source: Parcel) {
        // readString may yield null, which the safe call turns into a null baseUrl; an unparsable
        // string also gives null.
        baseUrl = source.readString()?.toHttpUrlOrNull()
        account = source.readString() ?: ""
        password = source.readString() ?: ""
    }

    companion object CREATOR : Parcelable.Creator<MyAccount> {
        override fun createFromParcel(parcel: Parcel): MyAccount {
            return MyAccount(parcel)
        }

        override fun newArray(size: Int): Array<MyAccount?> {
            return arrayOfNulls(size)
        }
    }
}
