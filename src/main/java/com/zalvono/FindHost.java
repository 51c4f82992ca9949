/*
 * Finds hosts on the local network over UDP port 9999. preWork starts a second AbstractThreadWork
 * that listens on that port and stores each reply, parsed as NASInfo, keyed by its trimmed MAC
 * string. onWorking sends up to four broadcasts and returns after about 4.8 seconds. postWork then
 * closes the listening socket, which makes receive fail and ends the listener loop. getDSInfoList
 * returns the live map that the listener thread fills under a lock on the map.
 */
package com.zalvono;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class FindHost extends AbstractThreadWork {

	public static final String TAG = "FindHost";
	private static final int BROADCAST_COUNT = 4;
	public static final int CLIENT_TIMEOUT = 800; // 0.8 sec
	public static final int SERVER_TIMEOUT = 4800;
	
	private boolean isWorking = false;
	private Map<String, NASInfo> mapDSInfo = new HashMap<String, NASInfo>();

	@Override
	public void preWork() {
		AbstractThreadWork server = new AbstractThreadWork() {
			@Override
			public void onWorking() {
				try {
					// socketServer is set here on the listener thread and read by postWork on the
					// handler thread.
					socketServer = new DatagramSocket(9999);
					while (true) {
						byte[] buf = new byte[6936];
						DatagramPacket dp = new DatagramPacket(buf, buf.length);
						try {							
							NASInfo nasInfo = new NASInfo();
							socketServer.receive(dp);
							nasInfo.readData(dp.getData(), dp.getLength());
							String strMac = new String(nasInfo.szMac).trim();
							
							synchronized (mapDSInfo) {
								// Only the first reply per MAC is kept; later duplicates are
								// ignored.
								if(!mapDSInfo.containsKey(strMac))
									mapDSInfo.put(strMac, nasInfo);
							}
						}
						catch (IOException ioex) {
							// Closing the socket in postWork makes receive throw a
							// SocketException, an IOException, which exits the loop.
							break;
						}
					}
				} catch (SocketException e) {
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
		if (socketServer != null && socketServer.isBound())
			socketServer.close();
	}
	
	@Override
	public void onWorking() {
		long startTime = System.currentTimeMillis();
		long clientTime = 0;
		int countBroadCast = BROADCAST_COUNT;
		isWorking = true;
		
		while(true) {
			if(countBroadCast > 0) {
				long curTime = System.currentTimeMillis();
				// clientTime starts at 0, so the first pass broadcasts at once. With 300 ms
				// polling, the next ones follow at about 0.9, 1.8 and 2.7 seconds, since each
				// needs more than 800 ms.
				if(curTime - clientTime > CLIENT_TIMEOUT) {
					doBroadCast();
					countBroadCast--;
					clientTime = curTime;
				}
			}
			
			// The loop keeps polling until 4.8 seconds after the start, leaving time for late
			// replies.
			if(SERVER_TIMEOUT < System.currentTimeMillis() - startTime)
				break;
			try {
				Thread.sleep(300);
			} catch(InterruptedException e) {
				// An interrupt from endThread ends the search early.
				break;
			}
		}
		
		isWorking = false;
	}
	
	public boolean isWorking() { return isWorking; }
	public Map<String, NASInfo> getDSInfoList() { return mapDSInfo; }

	private void doBroadCast() {
		try {
			// Each broadcast uses its own socket, closed after sending.
			DatagramSocket socketBroadCast = new DatagramSocket();

			socketBroadCast.setBroadcast(true);
			byte[] data = getClientInfo();
			DatagramPacket packet = new DatagramPacket(data, data.length, getBroadcastAddress(), 9999);
			socketBroadCast.send(packet);

			socketBroadCast.close();

		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	DatagramSocket socketServer;

	/**
	 * Returns the shared static array itself, so any change to it alters every later broadcast.
	 */
	public static byte[] getClientInfo() {
		return clientData;
	}

	private static byte clientData[] = new byte[] { (byte) 0x12, (byte) 0x34,
			(byte) 0x56, (byte) 0x78, (byte) 0x53, (byte) 0x59, (byte) 0x4E,
			(byte) 0x4F, (byte) 0x01, (byte) 0x04, (byte) 0x01, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x00,
			(byte) 0x00, (byte) 0x02, (byte) 0x01 };

	InetAddress getBroadcastAddress() throws IOException {
		byte[] quads = new byte[4];
		for (int k = 0; k < 4; k++)
			quads[k] = (byte) 0xFF;
		return InetAddress.getByAddress(quads);
	}

}
