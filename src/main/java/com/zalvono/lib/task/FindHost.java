package com.zalvono.lib.task;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

/**
 * Javadoc To find NAS in one subnet.
 */
public class FindHost extends AbstractThreadWork {
	/**
	 * Sends a discovery broadcast to UDP port 9999 and collects replies on the same port for about
	 * 4.8 s.
	 */
	public static final String TAG = "FindHost";
	public static final int CLIENT_TIMEOUT = 800;
	public static final int SERVER_TIMEOUT = 4800;
	private static final int BROADCAST_COUNT = 4;
	private boolean isWorking = false;

	/*
	 * 0x12345678 0x53594E4F 0x01040100 0x0000A404 0x00000201
	 */
	private static byte[] clientData = { 18, 52, 86, 120, 83, 89, 78, 79, 1, 4, 1, 0, 0, 0, (byte) 164, 4, 0, 0, 2, 1 };

	/**
	 * Written by the listener thread and closed from postWork(); closing it makes receive() throw,
	 * which ends the listener loop.
	 */
	DatagramSocket socketServer;

	// NAS info received by the server listener, keyed by MAC address
	private Map<String, NASInfo> mapDSInfo = new HashMap<String, NASInfo>();

	@Override
	public void preWork() {
		// create server listener to receive NAS info
		AbstractThreadWork server = new AbstractThreadWork() {

			@Override
			public void onWorking() {
				try {
					// Binding port 9999 fails if another socket already holds it, and then no
					// replies are collected.
					socketServer = new DatagramSocket(9999);
					while (true) {
						byte[] buffer = new byte[6936];
						DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
						try {
							NASInfo nasInfo = new NASInfo();
							socketServer.receive(packet);
							nasInfo.readData(packet.getData(), packet.getLength());
							// Replies are keyed by MAC, so the first reply from each device wins
							// and later duplicates are dropped.
							String strMac = new String(nasInfo.szMac).trim();
							// The map is filled from the listener thread, so readers of
							// getDSInfoList() should synchronize on the returned map.
							synchronized (mapDSInfo) {
								if (!mapDSInfo.containsKey(strMac)) {
									mapDSInfo.put(strMac, nasInfo);
								}
							}
						} catch (IOException e) {
							break;
						}
					}

				}
				catch (SocketException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		server.startWork();
	}

	@Override
	public void postWork() {
		// stop server listener
		if (socketServer != null && socketServer.isBound())
			socketServer.close();
	}

	@Override
	public void onWorking() {
		// With an 800 ms gap and a 300 ms sleep, broadcasts go out at about 0, 900, 1800 and 2700
		// ms, and the loop ends shortly after 4800 ms.
		long startTime = System.currentTimeMillis();
		long clientTime = 0;
		int countBroadCast = BROADCAST_COUNT;
		isWorking = true;

		while (true) {
			// broadcast up to 4 times, at most once every 0.8s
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
				Thread.sleep(300);
			} catch (InterruptedException E) {
				break;
			}
		}
		isWorking = false;
	}

	public boolean isWorking() {
		return this.isWorking;
	}

	/**
	 * get DS info list which is gathered by server listener
	 * 
	 * @return Map with MAC address as key and NASInfo as value
	 */
	public Map<String, NASInfo> getDSInfoList() {
		return mapDSInfo;
	}

	// do the broadcast
	private void doBroadCast() {
		try {
			DatagramSocket socketBroadCast = new DatagramSocket();
			socketBroadCast.setBroadcast(true);
			byte[] data = getClientInfo();
			DatagramPacket p = new DatagramPacket(data, data.length, getBroadcastAddress(), 9999);
			socketBroadCast.send(p);
			socketBroadCast.close();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Javadoc client send data
	 * 
	 * @return
	 */
	public static byte[] getClientInfo() {
		return clientData;
	}

	/**
	 * Javadoc Calculates the broad cast address
	 * 
	 * @return InetAddress for broadcast address
	 */
	InetAddress getBroadcastAddress() throws IOException {
		byte[] quads = new byte[4];
		{
			int i;
			for (i = 0; i < quads.length; i++)
				quads[i] = (byte) 0xFF;
		}

		return InetAddress.getByAddress(quads);
	}

}
