package com.zalvono.lib.relay;

import android.util.Log;

import com.zalvono.lib.net.ConnectionClient;
import com.zalvono.lib.net.NetworkTask;
import com.zalvono.lib.relay.RelayManager.ServiceID;
import com.zalvono.lib.tls.TlsSniSocketFactory;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerInfoTask extends NetworkTask<Void, Void, ServerInfo> {
	public static final String TAG = ServerInfoTask.class.getSimpleName();

	private String serverID;
	private ServiceID serviceID;
	private String relayServer;
	private ConnectionClient httpClient;

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public void setServiceID(ServiceID serviceID) {
		this.serviceID = serviceID;
	}

	public void setRelayServer(String relayServer) {
		this.relayServer = relayServer;
	}

	/**
	 * Reached only through getConnectionClient, whose lock keeps two threads from each building a
	 * client.
	 */
	private ConnectionClient buildConnectionClient() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Registers schemes for both http and https
		schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", new TlsSniSocketFactory(), 443));

		httpClient = ConnectionClient.getClient(schemeRegistry);
		return httpClient;
	}

	/**
	 * For explicitly closing http client when aborting this task
	 *
	 * @return ConnectionClient
	 */
	public synchronized ConnectionClient getConnectionClient() {
		if (httpClient == null) {
			buildConnectionClient();
		}
		return httpClient;
	}

	@Override
	public void abort() {
		super.abort();
		// Calls release on the same client the running request uses. If no client exists yet, one
		// is created just to be released.
		getConnectionClient().release();
	}

	@Override
	protected ServerInfo doNetworkAction() throws IOException {
		HttpPost httpPost = new HttpPost("https://" + relayServer + "/Serv.php");
		JSONObject params;

		try {
			params = new JSONObject();
			params.put("version", ServerInfo.IMPLEMENT_VERSION);
			params.put("command", CommandName.GET_SERVER_INFO.getString());
			params.put("serverID", serverID);
			// serviceID must be set first: a null value throws NullPointerException here, which
			// the JSONException handler does not catch.
			params.put("id", serviceID.toString());
			httpPost.setEntity(new StringEntity(params.toString()));
			HttpResponse httpResponse = getConnectionClient().execute(httpPost);

			HttpEntity entity = httpResponse.getEntity();
			String strRet = EntityUtils.toString(entity);
			strRet = strRet.trim();

			Log.d(TAG, "strRet: " + strRet);

			JSONObject jObject = new JSONObject(strRet);
			// The requested serverID becomes the fallback when the reply's server block omits its
			// own.
			ServerInfo serverInfo = new ServerInfo(serverID);
			serverInfo.parseJson(jObject);
			return serverInfo;

		} catch (JSONException e) {
			Log.e(TAG, "JSONException:", e);

			// A reply that is not one JSON object surfaces to the caller as IOException.
			throw new IOException("JSONException");
		}
	}
}
