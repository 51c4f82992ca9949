/*
 * Sends one form-encoded POST to a web API endpoint and keeps the parsed JSON result. A caller
 * constructs the request and adds parameters with setParameter. It then calls startSynchronous,
 * which blocks while the call runs, and reads isApiSuccess and getApiResponse. prepareRequest
 * takes the address from the WebAPI object and packs api, method, version and the parameters into
 * the body. finalizeRequest reads the reply envelope and, for the API-info query, copies each
 * entry into the WebAPI's known-API table.
 */
package com.zalvono;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebAPIRequest {

    public static final String SZK_WEBAPI_REQ_API = "api";
    public static final String SZK_WEBAPI_REQ_METHOD = "method";
    public static final String SZK_WEBAPI_REQ_VERSION = "version";

    /**
     * A plain string map; setting a key again replaces its value.
     */
    public static class Parameters extends HashMap<String, String> {
        private static final long serialVersionUID = 731337509460829869L;
    }

    private DefaultHttpClient mClient = null;
    /**
     * mResponse and mSuccess stay null and false until startSynchronous runs, and every failure
     * resets them to those values.
     */
    private JSONObject mResponse = null;
    private Parameters mParameter = null;
    private WebAPI mWebapi = null;
    private String mApi = null;
    private String mMethod = null;
    private int mVersion = 0;
    private boolean mSuccess = false;

    public WebAPIRequest(WebAPI wenapi, String api, String method, int version) {
        // Assign values
        mWebapi  = wenapi;
        mApi     = api;
        mMethod  = method;
        mVersion = version;

        mParameter = new Parameters();

        // Create HTTP client
        mClient = getHttpClient();
    }

    /**
     * Sets HTTP/1.1 with UTF-8 as the content charset. The registered schemes give the default
     * port for URLs without one: 5000 for http and 5001 for https. The thread-safe connection
     * manager lets the returned client serve calls from several threads.
     */
    public static DefaultHttpClient getHttpClient() {
        HttpParams paramsApi = new BasicHttpParams();
        SchemeRegistry schemeRegistry = new SchemeRegistry();

        HttpProtocolParams.setVersion(paramsApi, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(paramsApi, HTTP.UTF_8);

        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 5000));
        schemeRegistry.register(new Scheme("https", FakeSocketFactory.getSocketFactory(), 5001));
        ClientConnectionManager cm = new ThreadSafeClientConnManager(paramsApi, schemeRegistry);
        return new DefaultHttpClient(cm, paramsApi);
    }

    /* Getter & setter methods */
    public WebAPI getWebAPI() {
        return mWebapi;
    }

    public String getApi() {
        return mApi;
    }

    public String getMethod() {
        return mMethod;
    }

    public int getVersion() {
        return mVersion;
    }

    public boolean isApiSuccess() {
        return mSuccess;
    }

    public JSONObject getApiResponse() {
        return mResponse;
    }

    public String getParameter(String key) {
        return mParameter.get(key);
    }

    public void setParameter(String key, String value) {
        mParameter.put(key, value);
    }

    /* Request & response methods */
    private HttpPost prepareRequest() throws Exception {
        String address = mWebapi.getAddress(mApi, mVersion);
        HttpPost httpPost = null;

        // A null address yields a null request instead of an exception.
        if (null == address) {
            // Null object
            httpPost = null;
        } else {
            // Create HTTP POST object
            httpPost = new HttpPost(address);

            // Create parameter list
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The three fixed fields come first, then the caller's parameters in HashMap iteration
            // order, which is unspecified.
            nameValuePairs.add(new BasicNameValuePair(SZK_WEBAPI_REQ_API, mApi));
            nameValuePairs.add(new BasicNameValuePair(SZK_WEBAPI_REQ_METHOD, mMethod));
            nameValuePairs.add(new BasicNameValuePair(SZK_WEBAPI_REQ_VERSION, Integer.toString(mVersion)));

            for (String key : mParameter.keySet())
                nameValuePairs.add(new BasicNameValuePair(key, mParameter.get(key)));

            // Encodes every pair as an application/x-www-form-urlencoded body in UTF-8.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
        }

        return httpPost;
    }

    private void finalizeRequest(HttpResponse response) {
        // Process response message
        try {
            // Transfer message content
            JSONObject jsonData;
            // A null response makes getEntity throw, and a body that is not a JSON object throws
            // here. Both end in the catch below.
            jsonData = new JSONObject(EntityUtils.toString(response.getEntity()));

            // Fill attributes of this object
            mSuccess = (jsonData.has("success") && jsonData.getBoolean("success"));
            // Success needs a "success" key whose value is true; a missing key counts as failure.
            // The reply must then carry a "data" object on success or an "error" object otherwise,
            // or getJSONObject throws.
            if (mSuccess) {
                mResponse = jsonData.getJSONObject("data");
            } else {
                mResponse = jsonData.getJSONObject("error");
            }
        } catch (Exception e) {
            // Fail
            mSuccess = false;
            // Both fields are reset, so a success flag set just before a missing "data" object
            // throws does not survive.
            mResponse = null;
        }

        if (mSuccess) {
            // Only the query method of the info API updates the known-API table, one put per key
            // of the "data" object.
            if ("SYNO.API.Info".equals(mApi) && "query".equals(mMethod)) {
                // Get all query data
                JSONObject object = null;
                Iterator< ? > iter = mResponse.keys();
                WebAPI.KnownAPI knownapi = mWebapi.getKnownAPI();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    try {
                        // Entries whose value is not a JSON object throw here and are skipped,
                        // leaving the other entries stored.
                        object = mResponse.getJSONObject(key);
                        knownapi.put(key, object);
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    /**
     * Blocks the calling thread until the reply is read. Any exception while preparing or
     * executing leaves response null, which finalizeRequest turns into a failed result.
     */
    public void startSynchronous() {
        HttpResponse response = null;

        try {
            // Prepare request
            HttpPost httpPost = prepareRequest();

            // Execute
            response = mClient.execute(httpPost);
        } catch (Exception e) {
        }

        // Finalize request
        finalizeRequest(response);
    }

}
