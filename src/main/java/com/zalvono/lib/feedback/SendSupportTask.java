/*
 * Uploads a support request as a multipart POST. Each string field of the form JSON becomes a text
 * part, followed by an app token, a freshly written device-info file and, when the form asks for
 * debug info, a log file. The request goes to the form handler with protocol_ver=1 in the query
 * and the form's session id sent as a PHPSESSID cookie. getHttpPost writes the device-info file
 * into the cache directory and keeps a reference so that onPostExecute can delete it.
 * getDeviceInfo is public and static, so callers can read the same build details without creating
 * a task.
 */
package com.zalvono.lib.feedback;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zalvono.lib.net.NetworkTask;
import com.zalvono.lib.tls.TlsSniSocketFactory;
import com.zalvono.lib.util.Utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class sends the support information (app token, device info and logs)
 * to server while the support form is submitted by end user. The comment
 * information should be sent by another task.
 */
public class SendSupportTask extends NetworkTask<Void, Void, String> {
    /**
     * Same handler address as SendCommentTask; composeUrl adds the protocol version as the query.
     */
    private static final String POST_URL = "https://www.zalvono.com/mobile/mform/control/MobileFormHandler.php";
    /**
     * Both timeouts are 15000 ms, that is 15 seconds.
     */
    private static final int SOCKET_TIMEOUT = 15000;
    private static final int CONNECTION_TIMEOUT = 15000;

    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_SESSION = "session_id";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_APP_TOKEN = "app_token";

    public static final String KEY_PROTOCOL_VERSION = "protocol_ver";
    /**
     * Form flag that decides whether the log file is attached.
     */
    private static final String KEY_WITH_DEBUGINFO = "with_debuginfo";

    private static final String CHARSET = "UTF-8";

    private String mAppName;
    private String mEmail;
    private String mSession;
    private JSONObject mJson;
    private String mLogPath;
    /**
     * Sent as protocol_ver; composeUrl is its only reader.
     */
    private String mProtocolVersion = "1";
    private Context mContext;
    /**
     * Set by getHttpPost and deleted in onPostExecute; it is null before a request is built or
     * when writing the file failed.
     */
    private File mDeviceInfo = null;

    public SendSupportTask(Context context, JSONObject json, String logPath) {
        mContext = context;
        mLogPath = logPath;
        mJson = json;

        // mSession is set only when all three keys are present. If any key is missing, email and
        // app name become empty strings and the token is built from those.
        try {
            mEmail = mJson.getString(KEY_EMAIL);
            mAppName = mJson.getString(KEY_APP_NAME);
            mSession = mJson.getString(KEY_SESSION);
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
        DefaultHttpClient httpClient = getHttpClient();
        HttpPost httpPost = getHttpPost();

        try {
            // The session id is read again from the form JSON and sent as a cookie; if session_id
            // is missing, the trace is printed and the request goes without the cookie.
            httpPost.setHeader("Cookie", "PHPSESSID=" + mJson.getString(KEY_SESSION));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Blocks until the reply arrives or a 15-second timeout fires; IOExceptions propagate to
        // NetworkTask.
        HttpResponse response = httpClient.execute(httpPost);

        String respStr = null;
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

        // Removes the temporary device-info file after the base class has handled the result.
        if (mDeviceInfo != null && mDeviceInfo.exists()) {
            mDeviceInfo.delete();
        }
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
        HttpProtocolParams.setContentCharset(parameters, CHARSET);

        // SSL Socket Factory
        schemeRegistry.register(new Scheme("https", new TlsSniSocketFactory(), 443));

        // Only https on port 443 is registered, so this client cannot execute requests with any
        // other scheme.
        ClientConnectionManager clientConnMgr = new ThreadSafeClientConnManager(parameters, schemeRegistry);
        DefaultHttpClient httpClient = new DefaultHttpClient(clientConnMgr, parameters);
        httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));

        return httpClient;
    }

    private String composeUrl() {
        StringBuilder url = new StringBuilder();
        url.append(POST_URL);
        url.append("?");
        url.append(SendSupportTask.KEY_PROTOCOL_VERSION);
        url.append("=");
        // With the default version, the URL is the handler address followed by ?protocol_ver=1.
        url.append(mProtocolVersion);

        return url.toString();
    }

    private HttpPost getHttpPost() {
        HttpPost httpPost = new HttpPost(composeUrl());
        // Writes a fresh device-info file each time a post is built and keeps it for deletion in
        // onPostExecute.
        mDeviceInfo = getDeviceInfoFile();
        File log = null;
        // An empty or null log path means no log can be attached.
        if (!TextUtils.isEmpty(mLogPath)) {
            log = new File(mLogPath);
        }
        MultipartEntity mpEntity = new MultipartEntity();

        try {
            for (@SuppressWarnings("unchecked")
                 Iterator<String> i = (Iterator<String>) mJson.keys(); i.hasNext();) {
                String key = (String) i.next();
                // Only string values become text parts, so numbers, booleans and nested objects
                // are skipped; a boolean with_debuginfo is therefore read below but never sent as
                // a part.
                if (mJson.get(key) instanceof String) {
                    String value = (String) mJson.get(key);

                    mpEntity.addPart(key, new StringBody(value, Charset.forName(CHARSET)));
                }
            }

            // The token is computed from the email and app name read in the constructor, the same
            // way as in SendCommentTask.
            mpEntity.addPart(KEY_APP_TOKEN, new StringBody(getSecurityToken(mEmail, mAppName), Charset.forName(CHARSET)));
            // When writing the device-info file failed, the request goes without it.
            if (mDeviceInfo != null) {
                mpEntity.addPart("upload_file_1", new FileBody(mDeviceInfo));
            }
            // optBoolean treats a missing or non-boolean with_debuginfo as false, so the log is
            // left out.
            if (mJson.optBoolean(KEY_WITH_DEBUGINFO) && log != null && log.exists()) {
                mpEntity.addPart("upload_file_2", new FileBody(log));
            }

            // If a field lookup or a string encoding fails before this line, the trace is printed
            // and the post is returned with no body.
            httpPost.setEntity(mpEntity);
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

    private File getDeviceInfoFile() {
        File file = null;
        
        try {
            String path = mContext.getCacheDir().getAbsolutePath();
            // Uses a fixed name in the app cache directory; any existing copy is deleted first, so
            // only the current device info is sent.
            file = new File(path + "/deviceInfo.txt");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                // Writes the JSON indented by 4 spaces per level; if serialisation throws, the
                // file is left empty but is still returned.
                bw.write(getDeviceInfo().toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bw.close();

        } catch (IOException e) {
            e.printStackTrace();
            // On any I/O failure no file is returned, so getHttpPost attaches no device-info part.
            return null;
        }

        return file;
    }

    /**
     * Collects build and version fields into one JSON object; if a put fails, the trace is printed
     * and the object is returned with the fields put so far.
     */
    public static JSONObject getDeviceInfo() {
        JSONObject ret = new JSONObject();

        try {
            ret.put("CODENAME", Build.VERSION.CODENAME);
            ret.put("INCREMENTAL", Build.VERSION.INCREMENTAL);
            ret.put("RELEASE", Build.VERSION.RELEASE);
            ret.put("SDK_INT", Build.VERSION.SDK_INT);
            ret.put("BOARD", Build.BOARD);
            ret.put("CPU_ABI", Build.CPU_ABI);
            ret.put("DISPLAY", Build.DISPLAY);
            ret.put("FINGERPRINT", Build.FINGERPRINT);
            ret.put("HOST", Build.HOST);
            ret.put("ID", Build.ID);
            ret.put("MANUFACTURER", Build.MANUFACTURER);
            ret.put("MODEL", Build.MODEL);
            ret.put("PRODUCT", Build.PRODUCT);
            ret.put("TAGS", Build.TAGS);
            ret.put("TIME", Build.TIME);
            ret.put("TYPE", Build.TYPE);
            ret.put("USER", Build.USER);

            // BOOTLOADER, CPU_ABI2 and HARDWARE exist only from API level 8, so they are read only
            // on such devices.
            if (Build.VERSION.SDK_INT >= 8) {
                ret.put("BOOTLOADER", Build.BOOTLOADER);
                ret.put("CPU_ABI2", Build.CPU_ABI2);
                ret.put("HARDWARE", Build.HARDWARE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
