/*
 * Holds one connection's type and address as plain strings.
 */
package com.zalvono.sylibx.applog.syhttp3.data

data class ConnectivityData(val type: String, val address: String)
