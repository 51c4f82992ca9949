/*
 * Keeps a shared login history as JSON in private SharedPreferences and mirrors each change to
 * other installed apps through broadcasts guarded by a permission. Reads go through
 * readFromPreference, which parses the JSON with Gson, can decrypt the sensitive fields and writes
 * the result back when decryption reports a change. Writes either encrypt a copy or store the
 * object as it is. Local saves apply the change here first and then broadcast it, and the
 * HistoryEventListener callbacks apply changes that arrive from other apps.
 * queryHistoryFromOtherApp stores an app and a listener that onReceiveSendAll uses later, so a
 * query must come before its reply.
 */
package com.zalvono.sylib.history;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalvono.sylib.history.HistoryExtraData.AppLoginData;
import com.zalvono.sylib.history.ShareHistoryVo.ShareHistoryData;
import com.zalvono.sylib.security.KeyStoreHelper;
import com.zalvono.sylib.security.data.CipherData;

import java.util.ArrayList;
import java.util.List;

public class DistributeSyncStorage implements HistoryOperation, HistoryEventReceiver.HistoryEventListener {

	private final static String PREF_NAME = "share_login_history.pref";

	private static final String KEY_VERSION = "key_version";
	private static final String KEY_HISTORY = "key_history";

	/**
	 * Target schema version. migrateVersion steps the stored version up to this value one step at
	 * a time.
	 */
	private static final int VERSION = 2;

	private static final String ACTION_ADD_OR_UPDATE = "com.zalvono.history.ADD_OR_UPDATE";
	private static final String ACTION_DELETE_ONE = "com.zalvono.history.DELETE_ONE";
	private static final String ACTION_DELETE_ALL = "com.zalvono.history.DELETE_ALL";
	private static final String ACTION_REQUEST_ALL = "com.zalvono.history.REQUEST_ALL";
	private static final String ACTION_SEND_ALL = "com.zalvono.history.SEND_ALL";

	private static final String EXTRA_APP = "com.zalvono.history.SYNO_APP";
	private static final String EXTRA_HISTORY = "com.zalvono.history.HISTORY_RECORD";
	private static final String EXTRA_IS_AUTO_LOGIN = "com.zalvono.history.AUTO_LOGIN";
	private static final String EXTRA_SOURCE_PACKAGE = "com.zalvono.history.source_package";
	private static final String EXTRA_ALL_HISTORY = "com.zalvono.history.ALL_REOCRD";

	private static final String HISTORY_PERMISSION = "com.zalvono.PERMISSION_HISTORY_DATA";

	/**
	 * Created lazily on the first getInstance call and kept together with whatever context was
	 * passed then.
	 */
	private static DistributeSyncStorage sInstance;

	private Context mContext;
	private SharedPreferences mPref;

	private String mApp;
	private HistoryQueryListener mHistoryQueryListener;

	/**
	 * Bound to the main looper, so query completion from onReceiveSendAll reaches the listener on
	 * the main thread.
	 */
	private Handler mHistoryQueryHandler;

	public static DistributeSyncStorage getInstance(Context context) {

		if (sInstance == null) {
			sInstance = new DistributeSyncStorage(context);
		}

		return sInstance;
	}

	/**
	 * Prefers the application context, so the singleton does not hold an activity. Migration runs
	 * in the constructor, so only the first call does any migration work.
	 */
	public static void migratePreferences(Context context) {
		if (context.getApplicationContext() != null) {
			context = context.getApplicationContext();
		}
		getInstance(context);
	}

	private DistributeSyncStorage(Context context) {
		mContext =  context;
		mPref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		mHistoryQueryHandler = new Handler(context.getMainLooper());

		synchronized (DistributeSyncStorage.class) {
			migrateVersion();
		}
	}

	private void migrateVersion() {

		// A missing key counts as version 0. Example: a stored value of 0 runs the loop twice.
		// Step 0 re-saves through the encrypting path and bumps to 1, then step 1 encrypts
		// sessions and bumps to 2.
		int curVersion = mPref.getInt(KEY_VERSION, 0);
		while (curVersion < VERSION) {
			if (curVersion == 0) {
				// Reads without decrypting, then saves through the one-argument overload, which
				// encrypts.
				saveToPreference(readFromPreference(false));
			} else if (curVersion == 1) {
				migrateVersion_1_to_2();
			}
			// The version is written after each step, so an interrupted run resumes from the last
			// finished step.
			mPref.edit().putInt(KEY_VERSION, ++curVersion).apply();
		}
	}

	private ShareHistoryVo readFromPreference() {
		return readFromPreference(true);
	}

	private ShareHistoryVo readFromPreference(boolean isNeedDecrypt) {
		// Null when nothing is stored. Gson then returns null and the decrypt call throws, which
		// is caught below.
		final String jsonStr = mPref.getString(KEY_HISTORY, null);
		ShareHistoryVo history = null;

		try {
			history = new Gson().fromJson(jsonStr, ShareHistoryVo.class);

			if (isNeedDecrypt) {
				// When decryption returns true, the decrypted object is written back through the
				// encrypting save.
				if (history.decryptSensitiveData(mContext)) {
					saveToPreference(history);
				}
			}
		} catch (JsonSyntaxException | NullPointerException e) {
			e.printStackTrace();
		}

		// Covers absent or malformed JSON, so callers always get a non-null object.
		if (history == null) {
			history = new ShareHistoryVo();
		}

		return history;
	}

	private void saveToPreference(ShareHistoryVo history) {
		saveToPreference(history, true);
	}

	private void saveToPreference(ShareHistoryVo history, boolean shouldEncrypt) {
		Gson gson = new Gson();

		String json;
		if (shouldEncrypt) {
			// Round-tripping through JSON makes a separate copy, so encrypting it leaves the
			// caller's object untouched.
			ShareHistoryVo shareHistoryVo = gson.fromJson(gson.toJson(history), ShareHistoryVo.class);
			shareHistoryVo.encryptSensitiveData(mContext);
			json = gson.toJson(shareHistoryVo);
		} else {
			json = gson.toJson(history);
		}

		mPref.edit().putString(KEY_HISTORY, json).apply();
	}

	@Override
	public HistoryRecord getHistory(String app, String account, String host, String port) {

		// Matches on account, host and port only. app is used just to build the returned record.
		ShareHistoryVo historyVo = readFromPreference();
		ShareHistoryData data = historyVo.getShareHistoryData(account, host, port);

		if (data != null) {
			return ShareHistoryData.convertToHistoryRecord(app, data);
		} else {
			return null;
		}
	}

	@Override
	public List<HistoryRecord> getAllHistory(String app, boolean getConnectProtocol) {
		ShareHistoryVo sharedHistoryVo = readFromPreference();
		final List<HistoryRecord> historyRecordList = new ArrayList<>();
		List<ShareHistoryData> shareHistoryDataList = sharedHistoryVo.getShareHistories();
		if (shareHistoryDataList != null) {
			for (ShareHistoryData shareHistoryData : shareHistoryDataList) {
				historyRecordList.add(ShareHistoryData.convertToHistoryRecord(app, shareHistoryData, getConnectProtocol));
			}
		}

		return historyRecordList;
	}

	@Override
	public  HistoryRecord getLatestLoginFullInfo(String app) {
		ShareHistoryVo sharedHistoryVo = readFromPreference();
		List<ShareHistoryData> shareHistoryDataList = new ArrayList<>();
		shareHistoryDataList = sharedHistoryVo.getShareHistories();
		if (shareHistoryDataList != null && shareHistoryDataList.size() > 0) {
			// Treats the first stored entry as the latest login.
			return ShareHistoryData.getLatestLoginFullInfo(app, shareHistoryDataList.get(0));
		}
		return null;
	}

	@Override
	public void saveLoginInfo(String app, HistoryRecord record, boolean autoLogin) {
		// Updates local storage before telling other apps, so this app sees the change even when
		// no receiver exists.
		onReceiveAddOrUpdate(app, record, autoLogin);

		Intent info = new Intent(ACTION_ADD_OR_UPDATE);
		info.putExtra(EXTRA_APP, app);
		info.putExtra(EXTRA_HISTORY, new Gson().toJson(record));
		info.putExtra(EXTRA_IS_AUTO_LOGIN, autoLogin);

		broadCastToOtherSynologyApps(info);
	}

	@Override
	public void deleteHistory(HistoryRecord record) {
		Intent deleteOne = new Intent(ACTION_DELETE_ONE);
		deleteOne.putExtra(EXTRA_HISTORY, new Gson().toJson(record));

		// Only receivers holding HISTORY_PERMISSION get this broadcast.
		mContext.sendBroadcast(deleteOne, HISTORY_PERMISSION);
	}

	@Override
	public void deleteAllHistory() {
		Intent deleteAll = new Intent(ACTION_DELETE_ALL);
		mContext.sendBroadcast(deleteAll, HISTORY_PERMISSION);
	}

	@Override
	public void queryHistoryFromOtherApp(String app, HistoryQueryListener listener) {
		// Kept for onReceiveSendAll, which merges under this app and notifies this listener.
		mApp = app;
		mHistoryQueryListener = listener;

		Intent requestAll = new Intent(ACTION_REQUEST_ALL);
		PackageManager pm = mContext.getPackageManager();
		List<ResolveInfo> infoList = pm.queryBroadcastReceivers(requestAll, 0);
		// No receiver for the request, so completion is reported at once on the caller's thread.
		if (infoList == null || infoList.size() <= 0 ) {
			if (mHistoryQueryListener != null) {
				mHistoryQueryListener.onHistoryQueryComplete();
			}
		} else {
			// ask only the first other permitted app for its history
			for (ResolveInfo info : infoList) {
				String packageName = info.activityInfo.packageName;
				boolean isPermissionAllow = pm.checkPermission(HISTORY_PERMISSION, packageName) == PackageManager.PERMISSION_GRANTED;
				if (!mContext.getPackageName().equals(packageName) && isPermissionAllow) {
					requestAll.setPackage(packageName);
					requestAll.putExtra(EXTRA_SOURCE_PACKAGE, mContext.getPackageName());
					mContext.sendBroadcast(requestAll, HISTORY_PERMISSION);
					// Only one app is asked. Completion is signalled later, when its reply reaches
					// onReceiveSendAll.
					return;
				}
			}

			// Every receiver was this package or lacked the permission.
			if (mHistoryQueryListener != null) {
				mHistoryQueryListener.onHistoryQueryComplete();
			}
		}
	}

	// HistoryEventListener Implementation

	@Override
	public void onReceiveAddOrUpdate(String app, HistoryRecord record, boolean isLoginSuccess) {
		// Works on stored data without decrypting and saves without encrypting, so entries kept
		// encrypted are not encrypted a second time.
		ShareHistoryVo sharedHistoryVo =  readFromPreference(false);
		ShareHistoryData shareHistoryData = new ShareHistoryData(app, record, isLoginSuccess);
		sharedHistoryVo.addOrUpdateEncryptedHistoryData(app, shareHistoryData, isLoginSuccess, mContext);

		saveToPreference(sharedHistoryVo, false);
	}

	@Override
	public void onReceiveDeleteOne(HistoryRecord record) {

		ShareHistoryVo sharedHistoryVo =  readFromPreference(false);
		ShareHistoryData shareHistoryData = new ShareHistoryData(record);
		// Removes entries matching a value built from the received record.
		sharedHistoryVo.deleteHistoryData(shareHistoryData);

		saveToPreference(sharedHistoryVo, false);
	}

	@Override
	public void onReceiveDeleteAll() {
		// Replaces the stored history with an empty object.
		ShareHistoryVo sharedHistoryVo = new ShareHistoryVo();
		saveToPreference(sharedHistoryVo, false);
	}

	@Override
	public void onReceiveRequestAll(String packageName) {
		Intent sendAll = new Intent(ACTION_SEND_ALL);
		// The reply is addressed only to the package that asked.
		sendAll.setPackage(packageName);

		// Read through the decrypting path, so the JSON sent matches the form onReceiveSendAll
		// merges and then encrypts on save.
		ShareHistoryVo sharedHistoryVo = readFromPreference();
		sendAll.putExtra(EXTRA_ALL_HISTORY, new Gson().toJson(sharedHistoryVo));
		mContext.sendBroadcast(sendAll, HISTORY_PERMISSION);

	}

	@Override
	public void onReceiveSendAll(ShareHistoryVo allHistory) {

		ShareHistoryVo oldHistory = readFromPreference();
		// Merges local entries into the received set under the querying app, marked as successful
		// logins. Skipped when mApp is null because no query was made.
		if (mApp != null && oldHistory.getShareHistories() != null) {
			for (ShareHistoryData oldData : oldHistory.getShareHistories()) {
				allHistory.addOrUpdateHistoryData(mApp, oldData, true);
			}
		}

		// Encrypting save of the merged result.
		saveToPreference(allHistory);

		if (mHistoryQueryListener != null) {
			mHistoryQueryHandler.post(new Runnable() {
				@Override
				public void run() {
					mHistoryQueryListener.onHistoryQueryComplete();
				}
			});
		}
	}

	/**
	 * Encrypts each app login session with the key store. A session is replaced by the encoded
	 * cipher only when encryption returns data.
	 */
	private void migrateVersion_1_to_2() {
		ShareHistoryVo shareHistoryVo =  readFromPreference(false);
		List<ShareHistoryData> shareHistoryDataList = shareHistoryVo.getShareHistories();

		KeyStoreHelper keyStoreHelper = ShareHistoryManager.getKeyStore(mContext);

		for (ShareHistoryData data : shareHistoryDataList) {
			// Any failure for one entry is swallowed. That entry keeps its sessions as they were
			// and migration continues with the next one.
			try {
				List<AppLoginData> loginDataList = data.getExtraData().listAppLoginData();
				for (AppLoginData appLoginData : loginDataList) {

					CipherData cipherData = keyStoreHelper.encrypt(appLoginData.getSession());
					if (cipherData != null) {
						appLoginData.setSession(cipherData.getEncoded());
					}
				}
			} catch (Exception ignore) {
			}
		}

		// Written straight as JSON, bypassing the encrypting save.
		String json = new Gson().toJson(shareHistoryVo);
		mPref.edit().putString(KEY_HISTORY, json).apply();
	}

	private void broadCastToOtherSynologyApps(Intent info) {

		// This app's own package, skipped below so it does not broadcast to itself.
		String story3MmcAppPkgName = mContext.getPackageName();
		PackageManager pm = mContext.getPackageManager();
		List<ResolveInfo> infoList = pm.queryBroadcastReceivers(info, 0);
		if (infoList == null || infoList.size() == 0) {
			return;
		}

		for (ResolveInfo resolveInfo : infoList) {
			String otherAppPkgName = resolveInfo.activityInfo.packageName;
			String receiverClass = resolveInfo.activityInfo.name;

			boolean isPermissionAllow = pm.checkPermission(HISTORY_PERMISSION, otherAppPkgName) == PackageManager.PERMISSION_GRANTED;

			if (!TextUtils.equals(story3MmcAppPkgName, otherAppPkgName) && isPermissionAllow && !TextUtils.isEmpty(receiverClass)) {
				// The same intent is retargeted to each qualifying receiver class in turn, so
				// every other permitted app gets an explicit broadcast.
				info.setClassName(otherAppPkgName, receiverClass);
				mContext.sendBroadcast(info, HISTORY_PERMISSION);
			}
		}
	}
}
