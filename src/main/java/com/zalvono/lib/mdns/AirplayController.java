/*
 * Sends photos to an AirPlay receiver found by mDNS, using the host and port from an
 * MDNSServiceInfo. A photo goes out as an HTTP PUT of its bytes to "/photo", and stopPhoto sends a
 * POST to "/stop". One HTTP client is created lazily and reused across sends. stopPhoto shuts the
 * client down and clears it, so the next send builds a fresh one. When a password is set, it is
 * registered with user "AirPlay" for this host and port.
 */
package com.zalvono.lib.mdns;

import android.os.HandlerThread;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class AirplayController {
	private static final String sEncoding = "gzip";
	private static final String sAgent = "Synology DSphoto+";
	private static final String USERNAME_AIRPLAY = "AirPlay";

	private String mIp;
	/**
	 * The constructor always replaces this default with the service's port.
	 */
	private int mPort = 7000;
	
	private String mPassword = null;
	private String mUser = USERNAME_AIRPLAY;
	

	AbstractHttpClient mClient;
	HandlerThread mHandlerThread = new HandlerThread("http");

	public AirplayController(MDNSServiceInfo serviceInfo) {
		mIp = serviceInfo.getHostAddress();
		mPort = serviceInfo.getPort();
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public void resetPassword() {
		mPassword = null;
	}

	private HttpClient setupClient() {
		if (mClient == null) {
			mClient = new DefaultHttpClient();
		}
		return mClient;
	}

	public boolean sendPhotoToAirplay(byte[] photoByteArray)
			throws ClientProtocolException, IOException {
		boolean success = true;
		String mPath = "photo";

		String url = String.format("http://%s:%d/%s", mIp, mPort, mPath);
		HttpPut request = new HttpPut(url);
		request = new HttpPut(url);
		request.setHeader("User-Agent", sAgent);
		request.setHeader("Accept-Encoding", sEncoding);
		
		setupClient();
		
		if (mPassword != null) {
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					mUser, mPassword);
			mClient.getCredentialsProvider().setCredentials(new AuthScope(mIp, mPort), creds);
		}
		
		ByteArrayEntity entity = new ByteArrayEntity(photoByteArray);
		request.setEntity(entity);
		
		HttpResponse response = mClient.execute(request);
		// Consuming the body releases the connection so the shared client can carry the next
		// request.
		response.getEntity().consumeContent();
		// Only status 200 counts as success; other statuses return false, while transport errors
		// propagate as exceptions.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			success = false;
		}
		
		return success;
	}
	
	public void stopPhoto() throws ClientProtocolException, IOException {
		String mPath = "stop";

		String url = String.format("http://%s:%d/%s", mIp, mPort, mPath);
		HttpPost request = new HttpPost(url);
			
		// If no photo has been sent since the last stop, there is no client and nothing is sent.
		if (mClient != null) {
			HttpResponse response = mClient.execute(request);
			response.getEntity().consumeContent();
			mClient.getConnectionManager().shutdown();
			mClient = null;
		}
	}
}
