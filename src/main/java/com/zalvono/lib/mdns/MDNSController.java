/*
 * Discovers AirPlay services on the local network through JmDNS bound to the device's Wi-Fi
 * address. It keeps a list of resolved services and reports count changes to one listener. JmDNS
 * is created on a background thread. searchTV and stopSearchTV are queued until creation finishes
 * and then run in order on that thread; afterwards they run at once on the caller's thread. The
 * service list is shared between JmDNS callbacks and getDiscoveredServices and is guarded by
 * synchronizing on it.
 */
package com.zalvono.lib.mdns;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class MDNSController {
	private class MyServiceListener implements ServiceListener {
		@Override
		public void serviceResolved(ServiceEvent ev) {
			ServiceInfo info = ev.getInfo();
			synchronized (mServiceInfos) {
				// Removing first makes a re-resolved service replace its equal entry instead of
				// appearing twice.
				mServiceInfos.remove(info);
				mServiceInfos.add(info);
			}
			notifyServiceCountChanged();
		}

		@Override
		public void serviceRemoved(ServiceEvent ev) {

			ServiceInfo info = ev.getInfo();
			synchronized (mServiceInfos) {
				mServiceInfos.remove(info);
			}
			notifyServiceCountChanged();
		}

		@Override
		public void serviceAdded(ServiceEvent event) {
			// Added events carry only type and name, so resolution is requested with a 1 ms
			// timeout and the result arrives later through serviceResolved; the count reported
			// here does not yet include this service.
			jmdns.requestServiceInfo(event.getType(), event.getName(), 1L);
			notifyServiceCountChanged();
		}
	}

	private static final String SERVICE_NAME_AIRPLAY = "_airplay._tcp.local.";
	private JmDNS jmdns = null;

	private OnServiceCountChangedListener mServiceCountChangedListener;
	private List<ServiceInfo> mServiceInfos = new ArrayList<ServiceInfo>();

	private List<Runnable> mRunnableAfterCreateJmDNS = new ArrayList<Runnable>();

	private ServiceListener mListener = new MyServiceListener();
	
	public MDNSController(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The int address from WifiManager is formatted as a dotted IPv4 string for binding.
		final String ip = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
		new Thread(new Runnable() {

			@Override
			public void run() {
				InetAddress bindingAddress;
				try {
					bindingAddress = InetAddress.getByName(ip);
					// If creation fails, jmdns stays null; queued tasks still run below but skip
					// their work through their null checks.
					jmdns = JmDNS.create(bindingAddress);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Run the tasks queued while JmDNS was being created
				synchronized (mRunnableAfterCreateJmDNS) {
					// Running the queue while holding the lock makes concurrent
					// assumeRunAfterCreateJmDNS callers wait until it is drained, keeping tasks in
					// order.
					for (Runnable runnable : mRunnableAfterCreateJmDNS) {
						if (runnable != null)
							runnable.run();
					}
					mRunnableAfterCreateJmDNS.clear();
				}
			}
		}).start();
	}

	public void close() {
		clearListeners();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Closing runs on its own thread so the caller is not blocked by JmDNS shutdown.
				if (jmdns != null) {
					try {
						jmdns.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					jmdns = null;
				}
			}
		}).start();
	}

	public  void setOnServiceCountChangedListener(
			OnServiceCountChangedListener listener) {
		mServiceCountChangedListener = listener;
	}

	private void notifyServiceCountChanged() {
		// This runs on whichever JmDNS thread delivered the event, not necessarily the caller's
		// thread.
		if (mServiceCountChangedListener != null)
			mServiceCountChangedListener.onChange(mServiceInfos.size());
	}

	public void clearListeners() {
		mServiceCountChangedListener = null;
	}

	/**
	 * The jmdns check happens under the same lock the creation thread holds while draining, so a
	 * task is either queued before draining or run after it.
	 */
	private void assumeRunAfterCreateJmDNS(Runnable runnable) {
		synchronized (mRunnableAfterCreateJmDNS) {
			if (jmdns == null) {
				mRunnableAfterCreateJmDNS.add(runnable);
			} else {
				runnable.run();
			}
		}
	}

	public void stopSearchTV() {
		assumeRunAfterCreateJmDNS(new Runnable() {

			@Override
			public void run() {
				if (jmdns != null) {
					jmdns.removeServiceListener(SERVICE_NAME_AIRPLAY, mListener);
				}
			}
		});
	}

	public void searchTV() {
		assumeRunAfterCreateJmDNS(new Runnable() {

			@Override
			public void run() {
				if (jmdns != null) {
					jmdns.addServiceListener(SERVICE_NAME_AIRPLAY, mListener);
				}
			}
		});
	}

	public List<MDNSServiceInfo> getDiscoveredServices() {
		// Returns a new list of wrappers copied under the lock, so callers can iterate it while
		// discovery continues.
		List<MDNSServiceInfo> ret = new ArrayList<MDNSServiceInfo>();
		synchronized (mServiceInfos) {
			for (ServiceInfo serviceInfo : mServiceInfos) {
				ret.add(new MDNSServiceInfo(serviceInfo));
			}
		}
		return ret;
	}

	public interface OnServiceCountChangedListener {
		void onChange(int count);
	}
}
