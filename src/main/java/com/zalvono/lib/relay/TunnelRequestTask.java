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

public class TunnelRequestTask extends NetworkTask<Void, Void, ServerInfo> {

	public static final String TAG = TunnelRequestTask.class.getSimpleName();

	private String relayServer;
	private String serverId;
	private ServiceID serviceId;
	private String location;
	private String platform;

	public void setRelayServer(String relayServer) {
		this.relayServer = relayServer;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServiceId(ServiceID serviceId) {
		this.serviceId = serviceId;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Null until first requested through getConnectionClient; both the request and abort use this
	 * one instance.
	 */
	private ConnectionClient httpClient;

	private ConnectionClient buildConnectionClient() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Registers schemes for both http and https
		schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", new TlsSniSocketFactory(), 443));

		httpClient = ConnectionClient.getClient(schemeRegistry);
		return httpClient;
	}

	public synchronized ConnectionClient getConnectionClient() {
		if (httpClient == null) {
			buildConnectionClient();
		}
		return httpClient;
	}

	@Override
	public void abort() {
		super.abort();
		// Calls release on the client the request uses. An abort before the request starts creates
		// a client only to release it.
		getConnectionClient().release();
	}

	@Override
	protected ServerInfo doNetworkAction() throws IOException {
		final HttpPost httpPost = new HttpPost("https://" + relayServer + "/Serv.php");
		JSONObject params;

		try {

			params = new JSONObject();
			// The literal 1 equals ServerInfo.IMPLEMENT_VERSION, which ServerInfoTask sends for
			// the same field.
			params.put("version", 1);
			params.put("command", CommandName.REQUEST_TUNNEL.getString());
			params.put("serverID", serverId);
			// serviceId must be set first; a null value throws NullPointerException, which the
			// JSONException handler does not catch.
			params.put("id", serviceId.toString());
			params.put("location", location);
			params.put("platform", platform);
			httpPost.setEntity( new StringEntity(params.toString()) );

			final HttpResponse httpResponse = getConnectionClient().execute(httpPost);
			final HttpEntity entity = httpResponse.getEntity();

			String strRet = EntityUtils.toString(entity);
			strRet = strRet.trim();

			Log.d(TAG, "strRet: " + strRet);

			JSONObject json = new JSONObject(strRet);

			// serverId is passed as the fallback ID for a reply whose server block lacks
			// "serverID". The result of parseJson is not checked.
			final ServerInfo serverInfo = new ServerInfo(serverId);
			serverInfo.parseJson(json);
			return serverInfo;

		} catch (JSONException e) {
			Log.e(TAG, "JSONException:", e);
			// Reply text that cannot be parsed is rethrown as IOException, the checked exception
			// doNetworkAction declares.
			throw new IOException("JSONException");
		}
	}
}
