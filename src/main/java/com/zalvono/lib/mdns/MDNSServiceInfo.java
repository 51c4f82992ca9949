package com.zalvono.lib.mdns;

import javax.jmdns.ServiceInfo;

/**
 * Wraps a JmDNS ServiceInfo, exposing only name, host address and port; only this package can
 * construct one.
 */
public class MDNSServiceInfo {
	private ServiceInfo mServiceInfo;
	MDNSServiceInfo(ServiceInfo serviceInfo) {
		mServiceInfo = serviceInfo;
	}
	public String getName() {
		return mServiceInfo.getName();
	}
	public String getHostAddress() {
		return mServiceInfo.getHostAddress();
	}
	public int getPort() {
		return mServiceInfo.getPort();
	}
}
