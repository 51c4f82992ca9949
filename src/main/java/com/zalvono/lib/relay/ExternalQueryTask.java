/*
 * Queries a relay endpoint for DS information in a single background step. doNetworkAction
 * registers a scheme for the configured protocol and port, obtains a ConnectionClient, and asks
 * the OnConnectionAction listener to build the POST request. It then executes that request and
 * parses the trimmed response body as JSON. Protocol and the listener must be set before the task
 * runs, because doNetworkAction dereferences both directly.
 */
package com.zalvono.lib.relay;

import android.util.Log;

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

public class ExternalQueryTask extends NetworkTask<Void, Void, JSONObject> {


    public static final String TAG = ExternalQueryTask.class.getSimpleName();

    private String protocol;
    private String ip;
    private int port;

    private RelayManager.OnConnectionAction conneActionListener;



    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setOnConnectionAction(RelayManager.OnConnectionAction listener) {
        conneActionListener = listener;
    }


    @Override
    protected JSONObject doNetworkAction() throws IOException {
        JSONObject dsInformation = null;

        SchemeRegistry schemeRegistry = new SchemeRegistry();

        // The match ignores case, so "HTTPS" selects the https scheme, while any other value, such
        // as "http" or "ftp", gets a plain http scheme on the same port.
        if(protocol.equalsIgnoreCase("https")){
            schemeRegistry.register(new Scheme("https", new FakeSocketFactory(), port));
        } else {
            schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), port));
        }

        ConnectionClient httpClient=ConnectionClient.getClient(schemeRegistry);

        // The listener builds the request from protocol, ip and port. If it yields null, or no
        // client was obtained, the network call is skipped and the method returns null.
        HttpPost httpPost = conneActionListener.getQueryDSRequest(protocol, ip, port);
        if(httpPost != null && httpClient != null) {
            httpClient.setConnectionTimeout(5000);	// 5sec

            HttpResponse response = httpClient.execute(httpPost);

            // The client is released as soon as execute returns, before the response entity is
            // read.
            httpClient.release();

            HttpEntity entity = response.getEntity();

            String strRet = EntityUtils.toString(entity);
            strRet = strRet.trim();

            Log.d(TAG, "strRet: " + strRet);

         // Extract received DS information data.
            try {
                dsInformation = new JSONObject(strRet);
            }
            catch (JSONException jsone) {
                Log.e(TAG, "JSONException:", jsone);
                // Malformed JSON, including an empty body after trimming, is rethrown as an
                // IOException, so callers only handle the one declared exception type.
                throw new IOException("JSONException");
            }
        }

        return dsInformation;
    }


}
