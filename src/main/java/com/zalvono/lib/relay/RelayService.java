/*
 * A background service that watches connectivity changes and asks RelayManager to resolve the
 * server address again. It does this only when the last connection was made by a route other than
 * direct IP or DDNS. The receiver is registered in onCreate and unregistered in onDestroy, so it
 * only runs while the service exists.
 */
package com.zalvono.lib.relay;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalvono.lib.relay.RelayManager.Connectivity;
import com.zalvono.lib.relay.RelayManager.OnConnectionAction;
import com.zalvono.lib.relay.RelayManager.ServiceID;

import java.net.URL;
import java.util.Locale;

import org.apache.http.client.methods.HttpPost;

public class RelayService extends Service {

	private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

				// get previous connection info
				RelayManager relayMan = RelayManager.getInstance(RelayService.this);

				// Connections already made by IP or DDNS, or no connection at all, need no
				// recheck.
				if (relayMan.getConnectivity() == Connectivity.FROM_IP_DDNS || relayMan.getConnectivity() == Connectivity.NOT_CONNECTED) {
					return;
				}

				String protocol = relayMan.getProtocol();
				String serverID = relayMan.getServerID();
				ServiceID serviceID = relayMan.getServiceID();

				// All three saved values are needed to repeat the lookup, so any missing one ends
				// the handler.
				if (TextUtils.isEmpty(protocol) || TextUtils.isEmpty(serverID) || serviceID == null) {
					return;
				}

				// check IP and DDNS again
				relayMan.setOnConnectionAction(new OnConnectionAction() {

					public HttpPost getQueryDSRequest(String gotProtocol, String ip, int port) {
						String host = "";
						if (gotProtocol.equalsIgnoreCase("https")) {
							host = "https://";
						} else {
							host = "http://";
						}
						host += ip + ":" + String.valueOf(port);

						final String url = String.format(Locale.ENGLISH, "%s/webman/pingpong.cgi", host);
						final HttpPost httpPost = new HttpPost(url);

						return httpPost;
					}

					public void gotAddress(String InServerID, URL url, Connectivity connectivity) {
					}

					public int failed(Errno errno) {

						return 0;
					}
				});

				// The callback is set before this call, so the lookup started here has this
				// service's probe request available.
				relayMan.getRealAddress(serverID, serviceID);
			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null refuses binding.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		IntentFilter f = new IntentFilter();
		f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mConnectivityReceiver, f);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mConnectivityReceiver);
	}
}
