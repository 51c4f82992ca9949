/*
 * Stores the selected provider name and an enabled flag in a private SharedPreferences file. Call
 * init or migrateEnableStatus first, because only these two create the preferences. Every other
 * member reads mPrefs, which throws while it is still unset. init writes the provider's name on
 * each call and replaces any earlier value.
 */
package com.zalvono.sylibx.udcutil.core.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.zalvono.sylibx.udcutil.core.interfaces.UdcProviderType
import com.zalvono.sylibx.udcutil.core.internal.stub.UdcProviderTypeStub

internal object UdcPrefs {
    private const val PREFS_NAME = "sylibx_udcutil_prefs"
    private const val KEY_UDC_PROVIDER = "udc_provider"
    private const val KEY_IS_ENABLED = "isEnabled"

    private lateinit var mPrefs: SharedPreferences

    fun init(context: Context, type: UdcProviderType) {
        initPrefs(context)
        setProvider(type.name)
    }

    private fun initPrefs(context: Context) {
        // Double-checked locking makes concurrent first calls create the SharedPreferences only
        // once; later calls skip the lock.
        if (!::mPrefs.isInitialized) {
            synchronized(this) {
                if (!::mPrefs.isInitialized) {
                    mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                }
            }
        }
    }

    /**
     * Reads false when the flag has never been written.
     */
    val isEnabled: Boolean get() = mPrefs.getBoolean(KEY_IS_ENABLED, false)

    fun setEnabled(value: Boolean) {
        mPrefs.edit {
            putBoolean(KEY_IS_ENABLED, value)
        }
    }

    /**
     * Falls back to the stub provider's name when nothing is stored or the stored value is null.
     */
    private fun getProvider(): String = mPrefs.getString(KEY_UDC_PROVIDER, UdcProviderTypeStub.name) ?: UdcProviderTypeStub.name

    private fun setProvider(value: String) {
        mPrefs.edit {
            putString(KEY_UDC_PROVIDER, value)
        }
    }

    /**
     * To migrate the enable status.
     * @param context context
     */
    internal fun migrateEnableStatus(context: Context, status: Boolean) {
        initPrefs(context)
        setEnabled(status)
    }
}
