/*
 * Asks the global relay endpoint for the list of relay sites and returns their host strings.
 * doNetworkAction builds an HTTP client that handles both http and https. It posts a JSON body
 * with the protocol version and the get_site_list command, then hands the trimmed reply to
 * RelayServersInfo for parsing.
 */
package com.zalvono.lib.relay;

import android.util.Log;

import com.zalvono.lib.net.ConnectionClient;
import com.zalvono.lib.net.NetworkTask;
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

public class RelayServersInfoTask extends NetworkTask<Void, Void, String[]> {
	public static final String TAG = RelayServersInfoTask.class.getSimpleName();

	@Override
	protected String[] doNetworkAction() throws IOException {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Registers schemes for both http and https
		schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", new TlsSniSocketFactory(), 443));
		ConnectionClient httpClient = ConnectionClient.getClient(schemeRegistry);

		HttpPost httpPost = new HttpPost(RelayServersInfo.GLOBAL_URL);
		JSONObject params;

		try {

			params = new JSONObject();
			// The body sent is {"version":1,"command":"get_site_list"}.
			params.put("version", RelayServersInfo.IMPLEMENT_VERSION);
			params.put("command", RelayServersInfo.Command.GET_SITE_LIST.toString());
			httpPost.setEntity(new StringEntity(params.toString()));
			HttpResponse httpResponse = httpClient.execute(httpPost);

			HttpEntity entity = httpResponse.getEntity();
			String strRet = EntityUtils.toString(entity);
			// Trimming drops surrounding whitespace and line breaks before the text is parsed as
			// one JSON object.
			strRet = strRet.trim();

			Log.d(TAG, "strRet: " + strRet);

			JSONObject jObject = new JSONObject(strRet);
			RelayServersInfo relayServersInfo = new RelayServersInfo();
			// The parse result is not checked, so a partly read reply still returns whatever sites
			// were read. A reply without a "sites" key makes the task return null.
			relayServersInfo.parseJson(jObject);
			return relayServersInfo.getRelayServers();

		} catch (JSONException e) {
			Log.e(TAG, "JSONException:", e);

			// Reply text that is not valid JSON is reported as IOException, the checked exception
			// this method declares.
			throw new IOException("JSONException");
		}

	}
}
