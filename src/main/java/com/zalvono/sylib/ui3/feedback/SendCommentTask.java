/*
 * Background network task that posts a submitted feedback form as URL-encoded fields. The
 * constructor reads email and app_name from the JSON and configures a client with 15-second
 * connect and read timeouts. doNetworkAction copies each string-valued JSON entry into a form
 * field, appends an app_token derived from the email and app name, and returns the raw response
 * body text. abort cancels the request by its tag, POST_URL, before calling the base abort.
 */
package com.zalvono.sylib.ui3.feedback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zalvono.sylib.net.NetworkTask;
import com.zalvono.sylib.syhttp.SyHttpClient;
import com.zalvono.sylib.syhttp.requestBody.SyFormEncodingBuilder;
import com.zalvono.sylib.syhttp.requestBody.SyRequestBody;
import com.zalvono.sylib.syhttp.tuple.BasicKeyValuePair;
import com.zalvono.sylib.util.HashUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCommentTask extends NetworkTask<Void, Void, String> {
    private final JSONObject mJson;
    private SyHttpClient mHttpClient;
    private String mEmail = "";
    private String mAppName = "";

    private static final String POST_URL =
            "https://mobile.vendor.example/mform/control/MobileFormHandler.php";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_APP_TOKEN = "app_token";
    private static final int CONNECTION_TIMEOUT = 15; // second
    private static final int SOCKET_TIMEOUT = 15; // second

    public SendCommentTask(JSONObject json) {
        mJson = json;
        try {
            // When a key is missing the exception is printed and the unread fields keep ""; a
            // missing email also leaves app_name unread.
            mEmail = mJson.getString(KEY_EMAIL);
            mAppName = mJson.getString(KEY_APP_NAME);
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        mHttpClient = new SyHttpClient();
        mHttpClient.setConnectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        mHttpClient.setReadTimeout(SOCKET_TIMEOUT, TimeUnit.SECONDS);
    }

    @Override
    public void abort() {
        if (mHttpClient != null) {
            // Cancels by tag; doNetworkAction tags its request with POST_URL so this matches it.
            mHttpClient.cancel(POST_URL);
        }
        super.abort();
    }

    @Override
    protected String doNetworkAction() throws IOException {
        List<BasicKeyValuePair> params = new ArrayList<>();
        for (Iterator<String> iter = mJson.keys(); iter.hasNext();) {
            String key = iter.next();
            try {
                // Only String values become form fields; numbers, booleans, nulls and nested
                // objects or arrays are skipped.
                if (mJson.get(key) instanceof String) {
                    String value = (String) mJson.get(key);
                    params.add(new BasicKeyValuePair(key, value));
                }
            } catch (JSONException jsone) {
                jsone.printStackTrace();
            }
        }

        // Appended after the JSON fields, so a JSON "app_token" string would also be sent as an
        // earlier field of the same name.
        params.add(new BasicKeyValuePair(KEY_APP_TOKEN, getSecurityToken(mEmail, mAppName)));
        SyRequestBody requestBody = new SyFormEncodingBuilder().addAll(params).build();
        Request request = new Request.Builder().url(POST_URL).tag(POST_URL).post(requestBody).build();
        Response response = mHttpClient.newCall(request).execute();
        // The status code is not checked; the body text is returned as is for the caller to parse.
        return response.body().string();
    }

    // Token is the first 12 hex digits of md5(md5(email) + appName)
    private String getSecurityToken(String email, String appName) {
        String md5Hash1 = HashUtils.getMD5Hash(email);
        // Example of the order: the hash of the email comes first and the app name is appended to
        // that hex text before the second hash.
        String concat1 = md5Hash1.concat(appName);
        String md5Hash2 = HashUtils.getMD5Hash(concat1);
        return md5Hash2.substring(0, 12);
    }
}
