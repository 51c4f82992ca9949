/*
 * Holds per-app login settings (https flag, service, save-password flag and session) and
 * per-service HTTP/HTTPS port pairs. Apps on the same service therefore share one pair of ports.
 * Lookups by app fall back in steps: an app with no entry gets a service chosen from its package
 * name, and a service with no entry gets that service's default ports. update merges another
 * instance's data for one app. It replaces the app's settings but changes only the port of the
 * protocol that app uses. Several methods allow for a null map.
 */
package com.zalvono.sylib.history;

import com.zalvono.sylib.history.ShareHistoryManager.SynoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HistoryExtraData {
	private Map<String, Ports> mServicePorts;
	private Map<String, AppLoginData> mAppDatas;

	public HistoryExtraData(String app, SynoService service, int httpPort, int httpsPort, boolean isHttps, boolean isSavePassword, String session) {
		mServicePorts = new HashMap<String, Ports>();
		mServicePorts.put(getServiceKey(service), new Ports(httpPort, httpsPort));
		mAppDatas = new HashMap<String, AppLoginData>();
		AppLoginData data = new AppLoginData(service, isHttps, isSavePassword, session);
		mAppDatas.put(app, data);

	}

	/**
	 * Ports are recorded per SynoService, so applications using the same
	 * service share the same ports.
	 *
	 * @return KEY for mServicePorts
	 * */
	private static String getServiceKey(SynoService service) {
		// Locale.US keeps the key independent of the device locale, for example the Turkish dotted
		// and dotless i.
		return service.toString().toLowerCase(Locale.US);
	}

	public void addServicePorts(SynoService service, Ports ports) {
		if (mServicePorts == null)
			mServicePorts = new HashMap<String, HistoryExtraData.Ports>();
		mServicePorts.put(getServiceKey(service), ports);
	}

	/**
	 * Default ports are built fresh for each call and never stored in the map.
	 */
	private Ports getServicePorts(SynoService service) {
		Ports ports;
		if (mServicePorts == null)
			ports = new Ports(service.getDefaultHttpPort(), service.getDefaultHttpsPort());
		else{
			ports = mServicePorts.get(getServiceKey(service));
			if(ports == null)
				ports = new Ports(service.getDefaultHttpPort(), service.getDefaultHttpsPort());
		}

		return ports;
	}

	public boolean getIsHttpsByApp(String app) {
		if (mAppDatas != null) {
			AppLoginData data = mAppDatas.get(app);
			// An app with no entry counts as plain HTTP.
			return data != null ? data.IsHttps() : false;
		}
		return false;
	}

	public int getHttpPortByApp(String app) {
		return getPortsByApp(app).getHttpPort();
	}

	public int getHttpsPortByApp(String app) {
		return getPortsByApp(app).getHttpsPort();
	}

	public Ports getPortsByApp(String app) {
		SynoService synoService = getServiceByApp(app);
		return getServicePorts(synoService);
	}

	public SynoService getServiceByApp(String app) {
		SynoService service;
		AppLoginData data = mAppDatas.get(app);

		if(data == null) {
			// Only this package name falls back to PHOTO; every other unknown app falls back to
			// DSM.
			if("com.zalvono.dsphoto".equals(app)) {
				service = SynoService.PHOTO;
			} else {
				service = SynoService.DSM;
			}
		} else {
			service = data.getService();
		}
		return service;
	}

	public boolean getIsSavePasswordByApp(String app){
		if (mAppDatas != null) {
			AppLoginData data = mAppDatas.get(app);
			return data != null ? data.IsSavePassword() : false;
		}
		return false;
	}

	public AppLoginData getAppLoginData(String app){
		return mAppDatas.get(app);
	}

	public List<AppLoginData> listAppLoginData() {
		return new ArrayList<AppLoginData>(mAppDatas.values());
	}

	public void update(String synoapp, HistoryExtraData newExtra) {
		// The incoming app settings replace the current ones whole.
		mAppDatas.put(synoapp, newExtra.getAppLoginData(synoapp));

		SynoService service = newExtra.getServiceByApp(synoapp);
		Ports oldPorts = mServicePorts.get(getServiceKey(service));
		Ports newPorts = newExtra.getPortsByApp(synoapp);
		if(oldPorts == null) {
			mServicePorts.put(getServiceKey(service), newPorts);
		} else {
			// Only the port for the protocol in use is taken over. With stored ports 5000/5001 and
			// an incoming https app with ports 80/443, the result is 5000/443.
			if(newExtra.getIsHttpsByApp(synoapp))
				oldPorts.setHttpsPort(newPorts.getHttpsPort());
			else
				oldPorts.setHttpPort(newPorts.getHttpPort());

			mServicePorts.put(getServiceKey(service), oldPorts);
		}
	}


	/**
	 * Mutable, so update changes a stored pair in place, and the change is seen by every app that
	 * shares the service.
	 */
	public static class Ports {
		private int mHttpPort;
		private int mHttpsPort;

		public Ports(int httpPort, int httpsPort) {
			mHttpPort = httpPort;
			mHttpsPort = httpsPort;
		}

		public int getHttpPort() {
			return mHttpPort;
		}

		public void setHttpPort(int port) {
			mHttpPort = port;
		}

		public int getHttpsPort() {
			return mHttpsPort;
		}

		public void setHttpsPort(int port) {
			mHttpsPort = port;
		}
	}

	public static class AppLoginData {
		private boolean mIsHttps;
		private String mService;
		private boolean mIsSavePassword; //note: for history record level
		private String mSession;

		public AppLoginData(SynoService service, boolean isHttps, boolean isSavePassword, String session) {
			// Stored as the enum name, so an unknown or renamed value survives and is resolved
			// only when read.
			mService = service.toString();
			mIsHttps = isHttps;
			mIsSavePassword = isSavePassword;
			mSession = session;
		}

		public String getSession() {
			return mSession;
		}

		public void setSession(String session) {
			mSession = session;
		}

		public boolean IsHttps() {
			return mIsHttps;
		}

		public void setIsHttps(boolean isHttps) {
			mIsHttps = isHttps;
		}

		public boolean IsSavePassword() {
			return mIsSavePassword;
		}

		public void setIsSavePassword(boolean isSavePassword) {
			mIsSavePassword = isSavePassword;
		}

		public SynoService getService() {
			SynoService service;
			try {
				// valueOf throws on a null or unknown name, and either case falls back to DSM.
				service = SynoService.valueOf(mService);
			} catch (Exception ex) {
				service = SynoService.DSM;
			}

			return service;
		}

		public void setSynoService(SynoService service) {
			mService = service.toString();
		}
	}
}
