/*
 * Models the relay endpoint's reply about one server: the header fields version, command and
 * errno, plus two optional blocks. The Server block holds DDNS, gateway, network interfaces,
 * external IP and IPv6 tunnel addresses; the Service block holds ports and the relay endpoint. The
 * top-level parseJson fills the header and creates Server and Service only when their keys appear,
 * and each then parses its own sub-object. The inner classes are non-static, so they share the
 * outer key constants. Server.parseJson writes the outer server ID, falling back to the ID given
 * to the constructor.
 */
package com.zalvono.lib.relay;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerInfo {
	public static final int IMPLEMENT_VERSION = 1;
	private static final String VERSION = "version";
	private static final String COMMAND = "command";
	private static final String ERRNO = "errno";
	private static final String SERVER = "server";
	private static final String SERVERID = "serverID";
	private static final String DDNS = "ddns";
	private static final String GATEWAY = "gateway";
	private static final String INTERFACE = "interface";
	private static final String IP = "ip";
	private static final String MASK = "mask";
	private static final String NAME = "name";
	private static final String IPv6 = "ipv6";
	private static final String IPv6_ADDR = "address";
	private static final String EXTERNAL = "external";
	private static final String IPv6_TUNNEL = "ipv6_tunnel";
	private static final String SERVICE = "service";
	private static final String ID = "id";
	private static final String PORT = "port";
	private static final String EXT_PORT = "ext_port";
	private static final String RELAY_IP = "relay_ip";
	private static final String RELAY_PORT = "relay_port";


	private int mVersion = 0;
	private Errno mErrno = Errno.RELAY_ERR_UNKNOWN;
	private CommandName mCommand = CommandName.NOT_DEFINIED;
	/**
	 * Used only when the reply's server block lacks "serverID".
	 */
	private String mDefaultServerID = "";
	/**
	 * Stays empty if the reply has no "server" block, since only Server.parseJson sets it.
	 */
	private String mServerID = "";
	/**
	 * Both stay null when their keys are absent, so callers must check before use.
	 */
	private Server mServer = null;
	private Service mService = null;

	public class Server {
		protected String mDDNS = "";
		protected String mGateway = "";
		protected String mExternalIP = "";
		protected final List<Interface> mInterface = new LinkedList<>();
		protected final List<Inet6Address> mIPv6TunnelList = new LinkedList<>();

		public List<Interface> getInterface() {
			return mInterface;
		}

		public String getExternalIP() {
			return mExternalIP;
		}

		public List<Inet6Address> getIPv6TunnelList() {
			return mIPv6TunnelList;
		}

		public boolean parseJson(JSONObject json) {
			try {

				// serverID may be absent; fall back to the requested one
				if (json.has(SERVERID)) {
					mServerID = json.getString(SERVERID);
				} else {
					mServerID = mDefaultServerID;
				}

				if (json.has(DDNS)) {
					mDDNS = json.getString(DDNS);
				}

				if (json.has(GATEWAY)) {
					mGateway = json.getString(GATEWAY);
				}

				// Clearing first keeps a second parse from appending duplicates.
				mInterface.clear();
				if (json.has(INTERFACE)) {
					JSONArray array = json.getJSONArray(INTERFACE);
					for (int i = 0; i < array.length(); i++) {
						Interface obj = new Interface();
						// An entry without "ip" is still added, holding empty fields.
						obj.parseJson(array.getJSONObject(i));
						mInterface.add(obj);
					}
				}

				if (json.has(EXTERNAL)) {
					JSONObject object = json.getJSONObject(EXTERNAL);
					if (object.has(IP)) {
						mExternalIP = object.getString(IP);
					}
				}

				mIPv6TunnelList.clear();
				if (json.has(IPv6_TUNNEL)) {
					JSONArray array = json.getJSONArray(IPv6_TUNNEL);
					for (int i = 0; i < array.length(); i++) {
						// An entry lacking "address" throws here, outside the inner try. The outer
						// catch then returns false with the list only partly filled.
						String addr = array.getJSONObject(i).getString(IPv6_ADDR);
						try {
							// getByName on an IPv4 literal yields an Inet4Address, and the cast
							// then throws ClassCastException. This catch logs and skips such
							// entries, as well as names that cannot be resolved.
							Inet6Address net = (Inet6Address) InetAddress.getByName(addr);
							mIPv6TunnelList.add(net);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				return true;

			} catch (Exception e) {
				return false;
			}
		}
	}

	public class Interface {
		protected String mIP = "";
		protected String mMask = "";
		protected String mName = "";
		protected final List<Inet6Address> mIPv6List = new LinkedList<>();

		public String getIP() {
			return mIP;
		}

		public List<Inet6Address> getIPv6List() {
			return mIPv6List;
		}

		public boolean parseJson(JSONObject json) {

			try {
				if (json.has(IP)) {
					mIP = json.getString(IP);
				} else {
					// Without an IP the rest of the entry is ignored, and the parse still counts
					// as a success.
					return true;
				}

				if (json.has(MASK)) {
					mMask = json.getString(MASK);
				}

				if (json.has(NAME)) {
					mName = json.getString(NAME);
				}

				mIPv6List.clear();
				if (json.has(IPv6)) {
					JSONArray array = json.getJSONArray(IPv6);
					for (int i = 0; i < array.length(); i++) {
						String addr = array.getJSONObject(i).getString(IPv6_ADDR);
						try {
							Inet6Address net = (Inet6Address) InetAddress.getByName(addr);
							mIPv6List.add(net);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				return true;

			} catch (Exception e) {
				return false;
			}
		}
	}

	public class Service {
		protected String mID = "";
		protected int mPort = 0;
		protected int mExtPort = 0;
		protected String mRelayIP = "";
		protected int mRelayPort = 0;

		public boolean hasRelayInfo() {
			// Both parts are needed: a relay_ip that is set with relay_port 0 gives false.
			return mRelayIP.length() > 0 && mRelayPort > 0;
		}

		public String getRelayIP() {
			return mRelayIP;
		}

		public int getRelayPort() {
			return mRelayPort;
		}

		public int getPort() {
			return mPort;
		}

		public int getExternalPort() {
			return mExtPort;
		}

		public boolean parseJson(JSONObject json) {

			try {
				if (json.has(ID)) {
					mID = json.getString(ID);
				}

				if (json.has(PORT)) {
					mPort = json.getInt(PORT);
				}

				if (json.has(EXT_PORT)) {
					mExtPort = json.getInt(EXT_PORT);
				}

				if (json.has(RELAY_IP)) {
					mRelayIP = json.getString(RELAY_IP);
				}

				if (json.has(RELAY_PORT)) {
					mRelayPort = json.getInt(RELAY_PORT);
				}


				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * defaultServerID is the requested ID, kept for replies whose server block omits it.
	 */
	public ServerInfo(String defaultServerID) {
		mDefaultServerID = defaultServerID;
	}

	public int getVersion() {
		return mVersion;
	}

	public Errno getErrno() {
		return mErrno;
	}

	public CommandName getCommand() {
		return mCommand;
	}

	public String getServerID() {
		return mServerID;
	}

	public Server getServer() {
		return mServer;
	}

	public Service getService() {
		return mService;
	}

	public boolean parseJson(JSONObject json) {
		try {

			if (json.has(VERSION)) {
				mVersion = json.getInt(VERSION);
			}

			if (json.has(COMMAND)) {
				try{
					mCommand = CommandName.parseString(json.getString(COMMAND));

				}catch(IllegalArgumentException e){
					mCommand = CommandName.NOT_DEFINIED;
				}

			}

			if (json.has(ERRNO)) {
				mErrno = Errno.getById(json.getInt(ERRNO));
			}

			if (json.has(SERVER)) {
				mServer = new Server();
				// The child's boolean result is ignored, so a failed sub-parse still leaves a
				// partly filled Server and a true return.
				mServer.parseJson(json.getJSONObject(SERVER));
			}

			if (json.has(SERVICE)) {
				mService = new Service();
				mService.parseJson(json.getJSONObject(SERVICE));
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
