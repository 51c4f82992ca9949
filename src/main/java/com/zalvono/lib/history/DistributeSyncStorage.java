/*
 * Keeps the shared login history as one Gson-serialized ShareHistoryVo in a private preference
 * file and keeps copies in other apps in step through broadcasts that require
 * HistoryEventReceiver.PERMISSION. Reads go straight to the local preference. The write methods
 * only broadcast and never touch the preference themselves; the local copy changes when
 * HistoryEventReceiver passes a broadcast back to the onReceive callbacks of the singleton.
 * Migration first caches the caller's records under temporary keys. It then asks one other
 * permitted app for its full history and merges the cached records into the reply in
 * onReceiveSendAll, or into an empty history when no such app is found.
 */
package com.zalvono.lib.history;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalvono.lib.history.ShareHistoryVo.ShareHistoryData;

import java.util.ArrayList;
import java.util.List;

public class DistributeSyncStorage implements HistoryOperation, HistoryEventReceiver.HistoryEventListener{

	private static DistributeSyncStorage sInstance;
	private Context mContext;
	private SharedPreferences mPref;

	private ShareHistoryManager.HistoryMigrationListener mHistoryMigrationListener;

	private static final String PREF_NAME = "share_login_history.pref";
	private static final String KEY_HISTORY = "key_history";
	//temp data, cached during history migration
	private static final String KEY_TEMP_APP = "temp_syno_app";
	private static final String KEY_TEMP_HISTORY = "temp_history";


	/**
	 * The Context from the first call is the one kept in the static instance, and later arguments
	 * are ignored.
	 */
	public static DistributeSyncStorage getInstance(Context con) {
		if(sInstance == null) {
			sInstance = new DistributeSyncStorage(con);
		}
		return sInstance;
	}

	private DistributeSyncStorage(Context con) {
		mContext = con;
		mPref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}



	/**
	 * Never returns null. A missing key gives a null string, which Gson turns into null, and
	 * malformed JSON is only logged; in both cases an empty ShareHistoryVo is returned.
	 */
	private ShareHistoryVo readFromPreference() {
		ShareHistoryVo vo = null;
		String data = mPref.getString(KEY_HISTORY, null);
		try {
			vo = new Gson().fromJson(data, ShareHistoryVo.class);
		} catch (JsonSyntaxException e) {
			 e.printStackTrace();
		}

		if(vo == null) {
			vo = new ShareHistoryVo();
		}
		
		return vo;
	}

	private void saveToPreference(ShareHistoryVo historyVo) {
		String data = new Gson().toJson(historyVo);
		// commit writes synchronously, so the next readFromPreference sees this data.
		mPref.edit().putString(KEY_HISTORY, data).commit();
		
	}

	@Override
	public HistoryRecord getHistory(String syno_apk, String address,
			String account, String path) {
		ShareHistoryVo historyVo = readFromPreference();
		// The match uses only address, account and path; syno_apk only shapes the returned record.
		ShareHistoryData historyData = historyVo.getShareHistoryData(address, account, path);
		if(historyData != null) {
			return ShareHistoryVo.ShareHistoryData.convertToHsitoryRecord(syno_apk, historyData);
		}
		return null;
	}

	@Override
	public List<HistoryRecord> getAllHistory(String syno_apk) {
		ShareHistoryVo historyVo = readFromPreference();
		// Empty, never null, when nothing is stored.
		List<HistoryRecord> result = new ArrayList<HistoryRecord>();
		List<ShareHistoryData> historyDatas = historyVo.getShareHistories();

		if(historyDatas != null) {
			for(ShareHistoryData data : historyDatas) {
				HistoryRecord record = ShareHistoryVo.ShareHistoryData.convertToHsitoryRecord(syno_apk, data);
				result.add(record);
			}
		}
		return result;
	}

	@Override
	public void saveLoginInfo(String fromPackage, HistoryRecord recordToAdd, boolean isAutoLogin) {
		//add/update to other target app
		Intent intent = new Intent(HistoryEventReceiver.ACTION_ADD_OR_UPDATE);
		intent.putExtra(HistoryEventReceiver.KEY_SYNO_APP, fromPackage.toString());
		intent.putExtra(HistoryEventReceiver.KEY_HISTORY_RECORD, new Gson().toJson(recordToAdd));
		intent.putExtra(HistoryEventReceiver.KEY_IS_AUTO_LOGIN, isAutoLogin);
		// The local store is not written here; it changes only when this broadcast comes back
		// through onReceiveAddOrUpdate.
		mContext.sendBroadcast(intent, HistoryEventReceiver.PERMISSION);

	}

	@Override
	public void deleteHistory(HistoryRecord recordToDel) {
		Intent intent = new Intent(HistoryEventReceiver.ACTION_DELETE_ONE);
		intent.putExtra(HistoryEventReceiver.KEY_HISTORY_RECORD, new Gson().toJson(recordToDel));
		mContext.sendBroadcast(intent, HistoryEventReceiver.PERMISSION);
	}
	
	@Override
	public void deleteAllHistory() {
		Intent intent = new Intent(HistoryEventReceiver.ACTION_DELETE_ALL);
		mContext.sendBroadcast(intent, HistoryEventReceiver.PERMISSION);
	}


	//==========for history migration============
	@Override
	public void onHistoryMigration(String fromPackage, List<HistoryRecord> administrate,
								   ShareHistoryManager.HistoryMigrationListener listener) {

		// Kept in a field because completion is reported later, from onReceiveSendAll, which runs
		// for a separate broadcast.
		mHistoryMigrationListener = listener;
		ShareHistoryVo tempShareHistoryVo = new ShareHistoryVo();
		for(HistoryRecord record : administrate) {
			// Every migrated record is stored with the auto-login flag set to true.
			ShareHistoryData data = new ShareHistoryData(fromPackage, record, true);
			tempShareHistoryVo.addOrUpdateHistoryData(fromPackage, data, true);
		}

		// Committed before any broadcast, because onReceiveSendAll reads these keys back when the
		// reply arrives.
		mPref.edit().putString(KEY_TEMP_APP, fromPackage.toString()).
				putString(KEY_TEMP_HISTORY, new Gson().toJson(tempShareHistoryVo)).commit();

		//query other app exists in the same device
		Intent intent = new Intent(HistoryEventReceiver.ACTION_REQUEST_ALL);
		boolean isSendBroadCast = false;
		List<ResolveInfo> receiver = null;
		PackageManager pm = mContext.getPackageManager();
		receiver = pm.queryBroadcastReceivers(intent,0);
		if(receiver != null && receiver.size() > 0) {
			for(ResolveInfo info : receiver) {
				String receiverPackage = info.activityInfo.packageName;

				//the receiver must hold the history permission
				boolean isGrantedPermission = pm.checkPermission(HistoryEventReceiver.PERMISSION,receiverPackage) == PackageManager.PERMISSION_GRANTED;

				//except self package
				if(!mContext.getPackageName().equals(receiverPackage) && isGrantedPermission) {
					// The request goes only to the first other package that holds the permission,
					// and the loop stops after one send.
					intent.setPackage(receiverPackage);
					// onReceiveRequestAll in the other app uses this package as the target of its
					// SEND_ALL reply.
					intent.putExtra(HistoryEventReceiver.KEY_SOURCE_PACKAGE, mContext.getPackageName());
					mContext.sendBroadcast(intent, HistoryEventReceiver.PERMISSION);
					//at least, one receiver exist!!
					isSendBroadCast = true;
					break;
				}
			}
		}

		// With no other app to answer, the cached records are merged into a new ShareHistoryVo, so
		// the local history becomes just the migrated records.
		if(!isSendBroadCast) {
			/** not any other receiver listener in the same device,
			 * store history through the current history data */
			onReceiveSendAll(new ShareHistoryVo());
		}
	}
	//=============================================================

	//for receiver events

	@Override
	public void onReceiveAddOrUpdate(String target_syno_apk, HistoryRecord recordToAdd, boolean isAutoLogin) {
		// Read-modify-write of the whole serialized history on each event.
		ShareHistoryVo historyVo = readFromPreference();
		ShareHistoryData newHistoryData = new ShareHistoryData(target_syno_apk, recordToAdd, isAutoLogin);
		historyVo.addOrUpdateHistoryData(target_syno_apk, newHistoryData, isAutoLogin);
		saveToPreference(historyVo);
	}

	@Override
	public void onReceiveDeleteOne(HistoryRecord recordToDel) {
		ShareHistoryVo historyVo = readFromPreference();
		// The record is wrapped without an app or flag, only so that deleteHistoryData can match
		// it.
		ShareHistoryData dummyData = new ShareHistoryData(recordToDel);
		historyVo.deleteHistoryData(dummyData);
		saveToPreference(historyVo);
	}

	@Override
	public void onReceiveDeleteAll() {
		ShareHistoryVo historyVo = readFromPreference();
		historyVo.clear();
		saveToPreference(historyVo);
	}

	@Override
	public void onReceiveRequestAll(String fromPackage) {
		Intent intent = new Intent(HistoryEventReceiver.ACTION_SEND_ALL);
		// The reply is addressed to the requesting package only.
		intent.setPackage(fromPackage);
		ShareHistoryVo currentShareHistoryVo = readFromPreference();
		intent.putExtra(HistoryEventReceiver.KEY_HISTORY_ALL_RECORD, new Gson().toJson(currentShareHistoryVo));
		mContext.sendBroadcast(intent, HistoryEventReceiver.PERMISSION);
	}

	@Override
	public void onReceiveSendAll(ShareHistoryVo otherShareHistoryVo) {
		/** merges the cached migration data, if any, into the received history */
		String settingSynoApk = mPref.getString(KEY_TEMP_APP, null);
		String tempShareHistoryVoStr = mPref.getString(KEY_TEMP_HISTORY, null);

		// With no migration pending, the received history replaces the local one entirely.
		if(tempShareHistoryVoStr == null || settingSynoApk == null) {
			saveToPreference(otherShareHistoryVo);
			return;
		}

		//receive all data from other app and store them
		ShareHistoryVo tempShareHistoryVo = new Gson().fromJson(tempShareHistoryVoStr, ShareHistoryVo.class);
		List<ShareHistoryData> tempShareHistories = tempShareHistoryVo.getShareHistories();
		for(ShareHistoryData data : tempShareHistories) {
			// The cached records are merged under the app that started the migration, with
			// auto-login true.
			otherShareHistoryVo.addOrUpdateHistoryData(settingSynoApk, data,true);
		}

		// The temporary keys are removed before saving. Any later SEND_ALL, including the one sent
		// below, then takes the plain replace path, so the merge runs at most once per migration.
		mPref.edit().remove(KEY_TEMP_HISTORY).remove(KEY_TEMP_APP).commit();
		saveToPreference(otherShareHistoryVo);

		if(mHistoryMigrationListener != null) {
			mHistoryMigrationListener.onMigrationComplete();
		}

		// This broadcast has no target package, so every permitted receiver gets the merged
		// history and, having no migration pending, stores it in place of its own copy.
		Intent intent = new Intent(HistoryEventReceiver.ACTION_SEND_ALL);
		intent.putExtra(HistoryEventReceiver.KEY_HISTORY_ALL_RECORD, new Gson().toJson(otherShareHistoryVo));
		mContext.sendBroadcast(intent, HistoryEventReceiver.PERMISSION);

	}
}
