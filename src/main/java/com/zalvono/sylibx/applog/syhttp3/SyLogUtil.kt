/*
 * Builds a ConnectivityData for logging from a SynoURL, made of a connection-type label and a URL.
 * A host recognized as a QuickConnect ID is resolved through its stored relay record. Any other
 * host is reported as "Direct" with the URL unchanged. Type maps the record's connectivity code to
 * a label.
 */
package com.zalvono.sylibx.applog.syhttp3

import com.zalvono.sylib.data.SynoURL
import com.zalvono.sylib.syhttp3.relay.RelayRecord
import com.zalvono.sylib.syhttp3.relay.RelayRecordKey
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil
import com.zalvono.sylibx.applog.syhttp3.data.ConnectivityData

object SyLogUtil {

    @JvmStatic
    fun getConnectionInfo(synoUrl: SynoURL): ConnectivityData {
        val quickconnectId = synoUrl.host
        return if (RelayUtil.isQuickConnectId(quickconnectId)) {
            // The record key uses the URL's own HTTPS flag.
            getQuickConnectInfo(RelayRecordKey.getInstanceWithCorrectHttps(synoUrl.host, synoUrl.isHttps))
        } else {
            ConnectivityData(Type.IP_DDNS.description, synoUrl.url.toString())
        }
    }

    @JvmStatic
    fun getConnectionInfoCloud(synoUrl: SynoURL): ConnectivityData {
        val quickconnectId = synoUrl.host
        return if (RelayUtil.isQuickConnectId(quickconnectId)) {
            // Unlike getConnectionInfo, the key is always built with HTTPS false, whatever the URL
            // says.
            getQuickConnectInfo(RelayRecordKey.getInstanceWithCorrectHttps(synoUrl.host, false))
        } else {
            ConnectivityData(Type.IP_DDNS.description, synoUrl.url.toString())
        }
    }

    private fun getQuickConnectInfo(recordKey: RelayRecordKey): ConnectivityData {
        val record = RelayUtil.getRelayRecord(recordKey)
        val connectionType = Type.fromRecord(record)
        // A missing record gives type UNKNOWN and the placeholder "------" as the URL.
        val realUrl = record?.realURL?.toString() ?: "------"
        return ConnectivityData(connectionType.description, realUrl)
    }

    enum class Type(val type: Int, val description: String) {
        UNKNOWN(-1, "Unknown"),
        NOT_CONNECTED(0, "Not connected"),
        IP_DDNS(1, "Direct"),
        QC_INTERNAL(2, "QuickConnect / LAN IP"),
        QC_DDNS(3, "QuickConnect / DDNS"),
        QC_FQDN(4, "QuickConnect / FQDN"),
        QC_EXTERMAL(5, "QuickConnect / WAN IP"),
        QC_EXTERNAL_PUNCH(6, "QuickConnect / HolePunch"),
        QC_TUNNEL(7, "QuickConnect / Tunnel");

        companion object {
            /**
             * This is a linear search on the integer code. For example, code 3 gives QC_DDNS,
             * while a null record or an unlisted code such as 9 gives UNKNOWN.
             */
            fun fromRecord(record: RelayRecord?): Type {
                if (record == null) return UNKNOWN
                values().forEach {
                    if (record.connectivity == it.type) {
                        return it
                    }
                }
                return UNKNOWN
            }
        }
    }
}
