/*
 * Sends a user feedback message to a fixed HTTPS endpoint as a multipart POST and returns the
 * server's response body as the task result. doNetworkAction builds a client with fixed timeouts,
 * then calls getHttpPost. getHttpPost reads the app name and version from the PackageManager,
 * writes a device info text file into the cache directory, and attaches it with the optional log
 * file and the form fields. The device file is kept in mDeviceInfo so onPostExecute can delete it
 * once the request is over, which means getHttpPost must have run for that cleanup to happen.
 */
package com.zalvono.lib.feedback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zalvono.sylib.net.NetworkTask;
import com.zalvono.lib.util.Utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class SendFeedbackTask extends NetworkTask<Void, Void, String>{
	/**
	 * Both timeouts are 15 seconds; a stalled connect or read makes execute throw, and the
	 * IOException leaves doNetworkAction uncaught.
	 */
	private static final int CONNECTION_TIMEOUT = 15000;// connection timeout in millisecond
	private static final int SOCKET_TIMEOUT = 15000;// socket timeout in millisecond
	Context mContext;
	String mEmail, mMessage;
	/**
	 * Optional full path of a log file; null, or a path to a file that does not exist, means no
	 * log part is sent.
	 */
	String mLogPath=null;
	boolean mIsContactSupport;
	/**
	 * Written by getHttpPost and read by onPostExecute; stays null when the file could not be
	 * written.
	 */
	File mDeviceInfo = null;
	
	public SendFeedbackTask(Context context, String email, String message, String fullPathName, boolean isContactSupport) {
		mContext = context;
		mEmail = email;
		mMessage = message;
		mLogPath = fullPathName;
		mIsContactSupport = isContactSupport;
	}
	
	@Override
	protected String doNetworkAction() throws IOException {
		String result = "";
		DefaultHttpClient httpclient = getHttpClient();
		HttpPost httppost = getHttpPost();
		
		// The status code is not inspected here; whatever body the server returns becomes the
		// result.
		HttpResponse response = httpclient.execute(httppost);
		result = EntityUtils.toString(response.getEntity());
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The file is removed only after the request has run, because the multipart body reads it
		// while execute sends it.
		if (mDeviceInfo!=null && mDeviceInfo.exists())
			mDeviceInfo.delete();
	}

	private DefaultHttpClient getHttpClient(){
		HttpParams httpParams = new BasicHttpParams();
		SchemeRegistry registry = new SchemeRegistry();
		
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
		
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		// Only the https scheme is registered, on port 443, so this client can reach HTTPS
		// addresses and no others.
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// Each call to getHttpClient builds a new client with its own thread-safe connection
		// manager.
		ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(httpParams, registry);

		return new DefaultHttpClient(clientConnectionManager, httpParams);
	}
	private HttpPost getHttpPost() {
		String URI = "https://feedback.example/mobile/app_feedback.php";
		// Sent as the text "true" or "false".
		String contactMe = String.valueOf(mIsContactSupport);
		
		PackageManager pm = mContext.getApplicationContext().getPackageManager();
		ApplicationInfo ai = null;
		PackageInfo pi = null;
		try {
			ai = pm.getApplicationInfo(mContext.getPackageName(), 0);
			pi = pm.getPackageInfo(mContext.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException ex) {
			ai = null;
		}
		
		String appName = (ai != null)? (String)pm.getApplicationLabel(ai): "unknown";
		// Joins version name and code with a hyphen, e.g. name 2.1 and code 14 give "2.1-14".
		String appVersion = ((pi != null)? pi.versionName: "unknow") + "-" + ((pi != null)? pi.versionCode: "0");
		
		HttpPost httpPost = new HttpPost(URI);
		// A new device file is written each time a request is built; if writing fails this is null
		// and its part is skipped.
		mDeviceInfo = getDeviceInfoFile();
		File log = null;
		if (mLogPath!=null)
			log = new File(mLogPath);
		MultipartEntity reqEntity = new MultipartEntity();
		try {
			reqEntity.addPart("email", new StringBody(mEmail, Charset.forName("UTF-8")));
			reqEntity.addPart("feedback", new StringBody(mMessage, Charset.forName("UTF-8")));
			reqEntity.addPart("app_name", new StringBody(appName, Charset.forName("UTF-8")));
			reqEntity.addPart("app_version", new StringBody(appVersion, Charset.forName("UTF-8")));
			reqEntity.addPart("app_token", new StringBody(getSecurityToken(mEmail, appName), Charset.forName("UTF-8")));
			reqEntity.addPart("platform", new StringBody("Android", Charset.forName("UTF-8")));
			reqEntity.addPart("contact_me", new StringBody(contactMe, Charset.forName("UTF-8")));
			if (mDeviceInfo!=null)
				reqEntity.addPart("upload_file_1", new FileBody(mDeviceInfo));
			if (log!=null && log.exists())
				reqEntity.addPart("upload_file_2", new FileBody(log));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpPost.setEntity(reqEntity);
		return httpPost;
	}
	private String getSecurityToken(String mail, String appName) {
		// Hashes the email, appends the app name, hashes that string again and keeps the first 12
		// characters, so the token changes if either value changes.
		return Utilities.getMd5Hash(Utilities.getMd5Hash(mail).concat(appName)).substring(0, 12);
	}
	
	private File getDeviceInfoFile(){
		File f = null;
		try {
			String cacheDirPath = mContext.getCacheDir().getAbsolutePath();
			f = new File(cacheDirPath + "/deviceInfo.txt");
			// Removes any file left by an earlier request before writing a fresh one.
			if(f.exists())
				f.delete();
			f.createNewFile();
			FileWriter fw = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write("CODENAME: " + Build.VERSION.CODENAME + "\n");
			bw.write("INCREMENTAL: " + Build.VERSION.INCREMENTAL + "\n");
			bw.write("RELEASE: " + Build.VERSION.RELEASE + "\n");
			bw.write("SDK_INT: " + Build.VERSION.SDK_INT + "\n");
			bw.write("BOARD: " + Build.BOARD + "\n");
			bw.write("CPU_ABI: " + Build.CPU_ABI + "\n");
			bw.write("DISPLAY: " + Build.DISPLAY + "\n");
			bw.write("FINGERPRINT: " + Build.FINGERPRINT + "\n");
			bw.write("HOST: " + Build.HOST + "\n");
			bw.write("ID: " + Build.ID + "\n");
			bw.write("MANUFACTURER: " + Build.MANUFACTURER + "\n");
			bw.write("MODEL: " + Build.MODEL + "\n");
			bw.write("PRODUCT: " + Build.PRODUCT + "\n");
			bw.write("TAGS: " + Build.TAGS + "\n");
			bw.write("TIME: " + Build.TIME + "\n");
			bw.write("TYPE: " + Build.TYPE + "\n");
			bw.write("USER: " + Build.USER + "\n");
			
			// These three Build fields exist only from API 8, so older devices leave them out.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
				bw.write("BOOTLOADER: " + Build.BOOTLOADER + "\n");
				bw.write("CPU_ABI2: " + Build.CPU_ABI2 + "\n");
				bw.write("HARDWARE: " + Build.HARDWARE + "\n");
			}
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On any write failure the method returns null, so no device part is attached.
			f = null;
		}
		return f;
	}
}
