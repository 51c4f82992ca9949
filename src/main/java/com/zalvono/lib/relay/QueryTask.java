/*
 * Runs one POST query as a NetworkTask and returns the response body parsed as a JSONObject. The
 * connection listener builds the request from the stored protocol, ip and port. The request is
 * sent through a ConnectionClient that is built lazily on first use, so setPort only affects the
 * client if called before that. setOnConnectionAction must be called before the task runs, because
 * doNetworkAction uses the listener without a null check.
 */
package com.zalvono.lib.relay;

import com.zalvono.lib.net.ConnectionClient;
import com.zalvono.lib.net.NetworkTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The async task to query DS with IP and Port.
 */
public class QueryTask extends NetworkTask<Void, Void, JSONObject> {

	private final String ip;
	private final String protocol;
	private int port;

	private RelayManager.Connectivity type;
	private RelayManager.OnConnectionAction conneActionListener;

	private ConnectionClient httpClient;

	/**
	 * Registers exactly one scheme: "https" with FakeSocketFactory when protocol matches
	 * case-insensitively, otherwise "http" with PlainSocketFactory. For example, "HTTPS" with port
	 * 8443 registers https on 8443. The result is also kept in httpClient.
	 */
	private ConnectionClient buildConnectionClient() {
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		if (this.protocol.equalsIgnoreCase("https")) {
			schemeRegistry
			    .register(new Scheme("https", new FakeSocketFactory(), port));
		} else {
			schemeRegistry.register(new Scheme("http", new PlainSocketFactory(),
			    port));
		}

		httpClient = ConnectionClient.getClient(schemeRegistry);
		return httpClient;
	}

	public QueryTask(String protocol, String ip, int port) {
		this.protocol = protocol;
		this.ip = ip;
		this.port = port;
	}

	public String getIP() {
		return this.ip;
	}

	public int getPort() {
		return this.port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public RelayManager.Connectivity getType() {
		return type;
	}

	public void setType(RelayManager.Connectivity type) {
		this.type = type;
	}

	public void setOnConnectionAction(
	    RelayManager.OnConnectionAction conneActionListener) {
		this.conneActionListener = conneActionListener;
	}

	/**
	 * Synchronized so concurrent callers share one built client; later port changes never rebuild
	 * it.
	 */
	public synchronized ConnectionClient getConnectionClient() {
		if (this.httpClient == null) {
			buildConnectionClient();
		}
		return this.httpClient;
	}

	@Override
	public void abort() {
		super.abort();
		// Goes through getConnectionClient, so aborting before any request still builds a client
		// just to release it.
		getConnectionClient().release();
	}

	@Override
	protected JSONObject doNetworkAction() throws IOException {
		final HttpPost httpPost = conneActionListener.getQueryDSRequest(
		    this.protocol, this.ip, this.port);
		final HttpResponse httpResponse = getConnectionClient().execute(
		    httpPost);
		final HttpEntity entity = httpResponse.getEntity();

		String strRet = EntityUtils.toString(entity);
		// Trimming keeps surrounding whitespace in the body away from the JSON parser.
		strRet = strRet.trim();

		try {
			final JSONObject json = new JSONObject(strRet);
			return json;
		} catch (JSONException e) {
			// A parse failure becomes the IOException that doNetworkAction declares; the original
			// JSONException and its message are dropped.
			throw new IOException("JSONException");
		}
	}
}
