/*
 * Receives the five history broadcast actions and passes each one to the DistributeSyncStorage
 * singleton as its HistoryEventListener. Before the call, the JSON extras are decoded with Gson
 * into a HistoryRecord or a ShareHistoryVo. The public constants are the action names, extra keys
 * and permission that the sending side uses too. Because they are shared, renaming any of them
 * breaks the exchange with apps that use the old values.
 */
package com.zalvono.sylib.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

public class HistoryEventReceiver extends BroadcastReceiver {

	public static final String ACTION_ADD_OR_UPDATE = "com.zalvono.history.ADD_OR_UPDATE";
	public static final String ACTION_DELETE_ONE = "com.zalvono.history.DELETE_ONE";
	public static final String ACTION_DELETE_ALL = "com.zalvono.history.DELETE_ALL";
	public static final String ACTION_REQUEST_ALL = "com.zalvono.history.REQUEST_ALL";
	public static final String ACTION_SEND_ALL = "com.zalvono.history.SEND_ALL";


	public static final String KEY_HISTORY_RECORD = "com.zalvono.history.HISTORY_RECORD";
	public static final String KEY_HISTORY_ALL_RECORD = "com.zalvono.history.ALL_REOCRD";
	public static final String KEY_IS_AUTO_LOGIN = "com.zalvono.history.AUTO_LOGIN";
	public static final String KEY_SYNO_APP = "com.zalvono.history.SYNO_APP";
	public static final String KEY_SOURCE_PACKAGE = "com.zalvono.history.source_package";

	public static final String PERMISSION = "com.zalvono.PERMISSION_HISTORY_DATA";


	@Override	
	public void onReceive (Context con, Intent intent) {
		// The singleton is looked up on each broadcast, and the first lookup in the process
		// creates it with this receiver's Context.
		HistoryEventListener listener = DistributeSyncStorage.getInstance(con);
		String action = intent.getAction();

		if(HistoryEventReceiver.ACTION_ADD_OR_UPDATE.equals(action)) {
			Log.d("HistoryEventReceiver", "ACTION_ADD_OR_UPDATE");
			try {
				// String.valueOf turns a missing extra into the text "null" rather than a null
				// reference.
				String syno_apk = String.valueOf(intent.getStringExtra(KEY_SYNO_APP));
				HistoryRecord record = new Gson().fromJson(intent.getStringExtra(KEY_HISTORY_RECORD), HistoryRecord.class);
				boolean isAutoLogin = intent.getBooleanExtra(KEY_IS_AUTO_LOGIN, false);
				listener.onReceiveAddOrUpdate(syno_apk, record,isAutoLogin);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(HistoryEventReceiver.ACTION_DELETE_ONE.equals(action)) {
			Log.d("HistoryEventReceiver", "ACTION_DELETE_ONE");
			try {
				String jsonRecord = intent.getStringExtra(KEY_HISTORY_RECORD);
				HistoryRecord record = new Gson().fromJson(jsonRecord, HistoryRecord.class);
				listener.onReceiveDeleteOne(record);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(HistoryEventReceiver.ACTION_DELETE_ALL.equals(action)) {
			Log.d("HistoryEventReceiver", "ACTION_DELETE_ALL");
			// Carries no extras, so no parsing or try block is needed.
			listener.onReceiveDeleteAll();
		} else if(HistoryEventReceiver.ACTION_REQUEST_ALL.equals(action)) {
			Log.d("HistoryEventReceiver", "ACTION_REQUEST_ALL");
			// Null when the sender did not set the source package.
			String fromPackage = intent.getStringExtra(KEY_SOURCE_PACKAGE);
			listener.onReceiveRequestAll(fromPackage);
		} else if(HistoryEventReceiver.ACTION_SEND_ALL.equals(action)) {
			Log.d("HistoryEventReceiver", "ACTION_SEND_ALL");
			try {
				String jsonShareHistoryVo = intent.getStringExtra(KEY_HISTORY_ALL_RECORD);
				// A missing extra makes Gson return null, which is passed to the listener as is.
				ShareHistoryVo shareHistoryVo = new Gson().fromJson(jsonShareHistoryVo, ShareHistoryVo.class);
				listener.onReceiveSendAll(shareHistoryVo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Each callback matches exactly one action constant above.
	 */
	public interface HistoryEventListener {
		void onReceiveAddOrUpdate(String target_syno_apk, HistoryRecord record, boolean isAutoLogin);
		void onReceiveDeleteOne(HistoryRecord record);
		void onReceiveDeleteAll();
		void onReceiveRequestAll(String fromPackage);
		void onReceiveSendAll(ShareHistoryVo shareHistoryVo);
	}
}
