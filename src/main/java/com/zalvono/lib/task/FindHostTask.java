/*
 * Finds hosts on the local network by broadcasting a fixed UDP request to port 9999 while a
 * separate thread listens on that same port for replies. Each reply is parsed into a NASInfo,
 * published as progress and collected in a list, and the task fails if nothing arrives. The
 * listener socket and multicast lock are shared by the search, the listener thread and abort(),
 * and each of these closes or releases them.
 */
package com.zalvono.lib.task;

import android.app.Activity;

import com.zalvono.sylib.net.NetworkTask;
import com.zalvono.lib.util.MulticastLocker;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * A task to find NAS (Java Doc)
 * 
 */
public class FindHostTask extends NetworkTask<Void, NASInfo, Void> {

	private static final String TAG = FindHostTask.class.getSimpleName();

	public static final int CLIENT_TIMEOUT = 4000;
	public static final int SERVER_TIMEOUT = 12000;

	private static final int BROADCAST_COUNT = 4;

	private static byte[] clientData = { 18, 52, 86, 120, 83, 89, 78, 79, 1, 4, 1, 0, 0, 0, (byte) 164, 4, 0, 0, 2, 1 };

	private DatagramSocket mServerSocket;

	private List<NASInfo> mArray;

	private MulticastLocker mLock = null;
	
	private Activity mActivity;
	
	/**
	 * Create a task to find local host.
	 *
	 * @param activtiy The activity used for aquire multicast lock.
	 */
	public FindHostTask(Activity activtiy) {
		super();
		mActivity = activtiy;
		mArray = new ArrayList<NASInfo>();
	}

	@Override
	protected Void doNetworkAction() throws IOException  {
		try {
			mLock = new MulticastLocker(mActivity);		
			mLock.acquire();
			
			// The listener starts before the first broadcast, so that quick replies are not
			// missed.
			receiveBroadcast();

			long startTime = System.currentTimeMillis();
			long clientTime = 0;
			int countBroadCast = BROADCAST_COUNT;

			// The first broadcast fires at once because clientTime starts at 0. With 1 s sleeps,
			// later broadcasts fire only once more than 4000 ms have passed, for example at about
			// 0, 5 and 10 s, before the 12000 ms limit ends the loop.
			while (true) {
				// broadcast up to 4 times, at most once every 4s
				if (countBroadCast > 0) {
					long curTime = System.currentTimeMillis();
					if (curTime - clientTime > CLIENT_TIMEOUT) {
						doBroadCast();
						countBroadCast--;
						clientTime = curTime;
					}
				}

				if (SERVER_TIMEOUT < System.currentTimeMillis() - startTime)
					break;

				// sleep to save cpu
				try {
					Thread.sleep(1000);
				} catch (InterruptedException E) {
					break;
				}
			}
			// A null progress value tells receivers that the search window has ended.
			publishProgress((NASInfo) null);

			if (mArray.size() == 0) {
				throw new IOException("No NAS found in " + (SERVER_TIMEOUT) + " milliseconds");
			}
			
		} finally {
			// Closing the socket makes the listener's blocked receive throw, which ends that
			// thread. The lock is also released when the search throws.
			if (mServerSocket != null && mServerSocket.isBound()) {
				mServerSocket.close();
			}
			
			if (mLock != null ) {		
				mLock.release();
			}
		}
		return null;
	}
	
	@Override
	public void abort() {
		// Stops the search early with the same cleanup as the finally block, before the base abort
		// runs.
		if (mServerSocket != null && mServerSocket.isBound()) {
			mServerSocket.close();
		}
		
		if (mLock != null ) {		
			mLock.release();
		}
		
		super.abort();
	}

	private void receiveBroadcast() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Any IOException, including a 12000 ms receive timeout or one caused by closing
				// the socket, silently ends the listener.
				try {
					mServerSocket = new DatagramSocket(9999);
					while (!mServerSocket.isClosed()) {
						byte[] buffer = new byte[6936];
						DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
						mServerSocket.setSoTimeout(SERVER_TIMEOUT);
						mServerSocket.receive(packet);
						
						NASInfo nasInfo = new NASInfo();
						nasInfo.readData(packet.getData(), packet.getLength());
						publishProgress(nasInfo);
						mArray.add(nasInfo);

					}

				} catch (IOException e) {
				}
			}
		}).start();
	}

	// do the broadcast
	private void doBroadCast() {
		try {
			DatagramSocket socketBroadCast = new DatagramSocket();
			socketBroadCast.setBroadcast(true);
			byte[] data = getClientInfo();
			DatagramPacket p = new DatagramPacket(data, data.length,
					getBroadcastAddress(), 9999);
			socketBroadCast.send(p);
			socketBroadCast.close();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static byte[] getClientInfo() {
		return clientData;
	}

	private InetAddress getBroadcastAddress() throws IOException {
		byte[] quads = new byte[4];
		int i;

		for (i = 0; i < quads.length; i++) {
			quads[i] = (byte) 0xFF;
		}

		return InetAddress.getByAddress(quads);
	}
}
