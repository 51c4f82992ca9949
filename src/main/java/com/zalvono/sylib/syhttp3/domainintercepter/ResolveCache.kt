package com.zalvono.sylib.syhttp3.domainintercepter

import android.content.Context

/**
 * Remembers per host which address family (IPv4 or IPv6) was last used to reach it, in a private
 * preference file, so the resolver can put that family first.
 */
object ResolveCache {
    private const val PREF_NAME = "resolve_cache.pref"

    enum class IPAddressType { IPV4, IPV6 }

    /**
     * Null when nothing is remembered for the host.
     */
    @JvmStatic
    fun getLastUsedIPAddressType(context: Context, hostname: String): IPAddressType? {
        val name = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(hostname, null)
        // A missing value, or a name that matches no constant, gives null. Unlike valueOf, it
        // never throws.
        return IPAddressType.values().firstOrNull { it.name == name }
    }
}
