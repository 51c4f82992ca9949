/*
 * Resolves host names for OkHttp and reorders the system's address list so that the IP family last
 * used for that host, as reported by ResolveCache, comes first.
 */
package com.zalvono.sylib.syhttp3.domainintercepter

import android.content.Context
import android.text.TextUtils

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

import okhttp3.Dns

class CustomDns(private val applicationContext: Context) : Dns {

    /**
     * An empty name, or any exception while resolving, falls back to OkHttp's system resolver.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        return if (TextUtils.isEmpty(hostname)) {
            Dns.SYSTEM.lookup(hostname)
        } else try {
            getInetAddressList(hostname)
        } catch (e: Exception) {
            Dns.SYSTEM.lookup(hostname)
        }
    }

    @Throws(UnknownHostException::class)
    private fun getInetAddressList(hostname: String): List<InetAddress> {
        val addresses = InetAddress.getAllByName(hostname)
        val result = ArrayList<InetAddress>()
        // Preferred-family addresses are inserted at the front, so they end up reversed: with IPV4
        // cached, [v4a, v6a, v4b] becomes [v4b, v4a, v6a]. Any other cached value prefers IPv6.
        if (ResolveCache.getLastUsedIPAddressType(applicationContext, hostname) == ResolveCache.IPAddressType.IPV4) {
            for (address in addresses) {
                when (address) {
                    is Inet4Address -> result.add(0, address)
                    else -> result.add(address)
                }
            }
        } else {
            for (address in addresses) {
                when (address) {
                    is Inet6Address -> result.add(0, address)
                    else -> result.add(address)
                }
            }
        }
        return result
    }
}
