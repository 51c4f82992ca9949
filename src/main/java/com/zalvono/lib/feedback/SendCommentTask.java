/*
 * Posts the submitted feedback form as a URL-encoded body to the form handler and returns the
 * response text. The constructor reads email and app name from the form JSON. getHttpPost copies
 * every string-valued field into form parameters and appends an app token derived from those two
 * values. doNetworkAction builds a fresh client with 15-second timeouts and an https scheme backed
 * by TlsSniSocketFactory, then executes the post and reads the whole body as a string.
 */
package com.zalvono.lib.feedback;

import com.zalvono.lib.net.NetworkTask;
import com.zalvono.lib.tls.TlsSniSocketFactory;
import com.zalvono.lib.util.Utilities;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This task is used to submit all information which is input for comment by the
 * end user. For support feature, please see the SendSupportTask.
 */
public class SendCommentTask extends NetworkTask<Void, Void, String> {
    /**
     * Same handler address that SendSupportTask posts to.
     */
    private static final String POST_URL = "https://www.zalvono.com/mobile/mform/control/MobileFormHandler.php";
    /**
     * Both timeouts are in milliseconds: 15000 is 15 seconds.
     */
    private static final int SOCKET_TIMEOUT = 15000;
    private static final int CONNECTION_TIMEOUT = 15000;
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_APP_TOKEN = "app_token";

    private String mAppName;
    private String mEmail;
    private JSONObject mJson;

    public SendCommentTask(JSONObject json) {
        mJson = json;

        // If either key is missing, both fields become empty strings, so the token is then derived
        // from two empty strings.
        try {
            mEmail = mJson.getString(KEY_EMAIL);
            mAppName = mJson.getString(KEY_APP_NAME);
        } catch (JSONException e) {
            mAppName = "";
            mEmail = "";
        }
    }

    /**
     * 
     * @see com.zalvono.lib.net.NetworkTask#doNetworkAction()
     */
    @Override
    protected String doNetworkAction() throws IOException {
        // A new client and connection manager are built on every run; execute blocks until the
        // reply arrives or a timeout fires.
        DefaultHttpClient httpClient = getHttpClient();
        HttpPost httpPost = getHttpPost();
        HttpResponse response = httpClient.execute(httpPost);

        String respStr = null;
        // The whole entity is read as text, which CommentFragmentV11 parses as JSON.
        respStr = EntityUtils.toString(response.getEntity());
        return respStr;
    }

    /**
     * 
     * @see com.zalvono.lib.net.NetworkTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    /**
     * Get default http client instance.
     */
    private DefaultHttpClient getHttpClient() {
        HttpParams parameters = new BasicHttpParams();
        SchemeRegistry schemeRegistry = new SchemeRegistry();

        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = CONNECTION_TIMEOUT;
        HttpConnectionParams.setConnectionTimeout(parameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = SOCKET_TIMEOUT;
        HttpConnectionParams.setSoTimeout(parameters, timeoutSocket);

        HttpProtocolParams.setVersion(parameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(parameters, CommentFragmentV11.CHARSET);

        // SSL Socket Factory
        schemeRegistry.register(new Scheme("https", new TlsSniSocketFactory(), 443));

        // Only https on port 443 is registered, so this client can execute only https requests.
        ClientConnectionManager clientConnMgr = new ThreadSafeClientConnManager(parameters, schemeRegistry);
        DefaultHttpClient httpClient = new DefaultHttpClient(clientConnMgr, parameters);
        // Sends the platform's default agent string taken from the http.agent system property.
        httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));

        return httpClient;
    }

    private HttpPost getHttpPost() {
        HttpPost httpPost = new HttpPost(POST_URL);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        try {
            // Only string values become parameters. For example, a form with app_name X, text hi
            // and rating 5 yields app_name, text and app_token, and rating is dropped.
            for (@SuppressWarnings("unchecked")
                 Iterator<String> i = (Iterator<String>) mJson.keys(); i.hasNext();) {
                String key = (String) i.next();
                if (mJson.get(key) instanceof String) {
                    String value = (String) mJson.get(key);
                    params.add(new BasicNameValuePair(key, value));
                }
            }

            // The token is added after all copied fields.
            params.add(new BasicNameValuePair(KEY_APP_TOKEN, getSecurityToken(mEmail, mAppName)));

            // If a field lookup or the encoding fails before this line, the trace is printed and
            // the post is returned with no body.
            httpPost.setEntity(new UrlEncodedFormEntity(params, CommentFragmentV11.CHARSET));

        } catch (JSONException jsone) {
            jsone.printStackTrace();
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }
        return httpPost;
    }

    private String getSecurityToken(String email, String appName) {
        // The token is the first 12 characters of the MD5 hash of the email's MD5 hash followed by
        // the app name.
        return Utilities.getMd5Hash(Utilities.getMd5Hash(email).concat(appName)).substring(0, 12);
    }
}
