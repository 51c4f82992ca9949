package com.zalvono.sylib.utilities.util

import android.content.Context
import android.util.Log
import com.zalvono.sylib.utilities.R
import java.io.UnsupportedEncodingException

/**
 * A util can get avatar color from 16 different colors.
 */
object AvatarColorUtil {
    private const val TAG = "AvatarColorUtil"

    private val numbers = intArrayOf(
        R.color.avatarColor1,
        R.color.avatarColor2,
        R.color.avatarColor3,
        R.color.avatarColor4,
        R.color.avatarColor5,
        R.color.avatarColor6,
        R.color.avatarColor7,
        R.color.avatarColor8,
        R.color.avatarColor9,
        R.color.avatarColor10,
        R.color.avatarColor11,
        R.color.avatarColor12,
        R.color.avatarColor13,
        R.color.avatarColor14,
        R.color.avatarColor15,
        R.color.avatarColor16
    )

    /**
     * Get a color from resources via context.
     */
    @JvmStatic
    fun getAvatarColor(account: String?, context: Context): Int {
        return context.getColor(getAvatarColorRes(account))
    }

    /**
     * Get a color res by mapping the account string, if the account is invalid, it will return the default color.
     */
    @JvmStatic
    fun getAvatarColorRes(account: String?): Int {
        // A null account maps to the first color. An empty string sums to 0 and lands there too.
        account ?: return numbers.first()
        val sum = getStringHexSum(account)
        // Bytes are signed, so non-ASCII UTF-8 bytes add -128..-1 and the sum can be negative, and
        // % keeps that sign. "a" gives 97 % 16 = 1, which is avatarColor2. "é" gives -61 + -87 =
        // -148, and -148 % 16 = -4, so the check below falls back to the first color.
        val index = sum % numbers.size
        return if (index > -1 && index < numbers.size) {
            numbers[index]
        } else numbers.first()
    }

    private fun getStringHexSum(oriStr: String): Int {
        var count = 0
        try {
            val srcBuff = oriStr.toByteArray(Charsets.UTF_8)
            srcBuff.forEach { srcInfo ->
                count += srcInfo.toInt()
            }
        } catch (u: UnsupportedEncodingException) {
            Log.e(TAG, u.toString())
        }
        return count
    }
}
