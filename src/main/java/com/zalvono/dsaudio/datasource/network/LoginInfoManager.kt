package com.zalvono.dsaudio.datasource.network

import android.content.Context
import com.zalvono.dsaudio.injection.qualifier.ApplicationContext
import android.content.SharedPreferences
import com.zalvono.dsaudio.datasource.network.item.MyAccount
import com.zalvono.dsaudio.util.DataKeyStoreHelper
import javax.inject.Inject

/**
 * What the login keeps between runs: the address of the server last logged in to, and the device
 * token each account got when its device was trusted (encrypted, one per address and account).
 */
class LoginInfoManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val dataKeyStoreHelper: DataKeyStoreHelper
) {

    /**
     * Null until storeEnvironment runs; setting null removes the key.
     */
    var baseUrl: String?
        get() = sharedPreferences.getString(KEY_BASE_URL, null)
        set(value) = sharedPreferences.edit().putString(KEY_BASE_URL, value).apply()

    /**
     * Null when this account has no token stored for this address.
     */
    fun getDeviceId(account: MyAccount): String? =
        sharedPreferences.getString(deviceIdKey(account), null)?.let { dataKeyStoreHelper.decrypt(it) }

    fun setDeviceId(account: MyAccount, deviceId: String) {
        sharedPreferences.edit().putString(deviceIdKey(account), dataKeyStoreHelper.encrypt(deviceId)).apply()
    }

    /**
     * Example: address NAS.local and account admin give otp_device_id/nas.local/admin. Only the
     * address is lowercased, so account names that differ in case get separate tokens.
     */
    private fun deviceIdKey(account: MyAccount) =
        "$KEY_DEVICE_ID_PREFIX${account.userInputAddress.lowercase()}/${account.account}"

    companion object {
        private const val KEY_BASE_URL = "login_base_url"
        private const val KEY_DEVICE_ID_PREFIX = "otp_device_id/"
    }
}
