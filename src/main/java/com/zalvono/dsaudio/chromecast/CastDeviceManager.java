/*
 * Keeps a list of cast devices in step with a DeviceManager built from the app's cast context.
 * Devices are added when they come online and removed when they go offline, and the whole list is
 * cleared when the scan state is 2. After each change the optional DataSetChangedListener is told,
 * and the caller then reads getDeviceList again.
 */
package com.zalvono.DSaudio.chromecast;

import com.google.cast.CastDevice;
import com.google.cast.DeviceManager;
import com.zalvono.App;
import com.zalvono.SynoLog;

import java.util.ArrayList;

public class CastDeviceManager {
	private final static String LOG       = CastDeviceManager.class.getSimpleName();
	
	private DeviceManager mDeviceManager;
	private DataSetChangedListener mDataChangedListener;
	/**
	 * Filled only by the listener callbacks below, and getDeviceList hands out this same list
	 * object.
	 */
	private ArrayList<CastDevice>  mDevieList;
	
	public CastDeviceManager(DataSetChangedListener listener) {
		mDataChangedListener = listener;
		mDevieList = new ArrayList<CastDevice>();
		mDeviceManager    = new DeviceManager(App.getSingleton().getCastContext());
		mDeviceManager.addListener(new DeviceManager.Listener() {

			@Override
			public void onScanStateChanged(int state) {
				SynoLog.i(LOG, "onScanStateChanged : " + state);
				// On scan state 2 every known device is dropped, so later onDeviceOnline calls
				// rebuild the list from empty.
				if (state == 2) {
					mDevieList.clear();
					notifyChange();
				}
			}

			@Override
			public void onDeviceOnline(CastDevice device) {
				SynoLog.i(LOG, "onDeviceOnline : " + device.getFriendlyName());
				mDevieList.add(device);
				notifyChange();
			}

			@Override
			public void onDeviceOffline(CastDevice device) {
				SynoLog.i(LOG, "onDeviceOffline : " + device.getFriendlyName());
				// Removal matches by CastDevice equality; a device not in the list leaves it
				// unchanged, but listeners are still notified.
				mDevieList.remove(device);
				notifyChange();
			}
		});
		
	}

	private void notifyChange() {
		if(mDataChangedListener != null) {
			mDataChangedListener.notifyDataChanged();
		}
	}

	public void stopScan() {
		mDeviceManager.stopScan();
	}
	
	public ArrayList<CastDevice> getDeviceList() {
		return mDevieList;
	}
	
	public interface DataSetChangedListener {
		public void notifyDataChanged();
	}
	
	
}
