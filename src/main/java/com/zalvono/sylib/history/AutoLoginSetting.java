package com.zalvono.sylib.history;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one auto-login target (address, account, port) and an on/off flag in a private preference
 * file separate from the history lists.
 */
public class AutoLoginSetting {
	private static final String PREF_NAME = "auto_login.pref";
	private static final String KEY_IS_AUTO_LOGIN = "auto_login";
	private static final String KEY_ADDRESS = "auto_login_address";
	private static final String KEY_ACOUNT = "auto_login_account";
	private static final String KEY_PORT = "auto_login_port";

	private SharedPreferences mPref;
	private Context mContext;

	public AutoLoginSetting(Context context) {
		mContext = context;
		mPref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public boolean isAutoLogin() {
		return mPref.getBoolean(KEY_IS_AUTO_LOGIN, false);
	}

	public HistoryRecord getDummyAutoLoginRecord() {
		String address = mPref.getString(KEY_ADDRESS, "");
		String account = mPref.getString(KEY_ACOUNT, "");
		int port = mPref.getInt(KEY_PORT, 0);

		return new HistoryRecord(address, account, "", port, "", false);
	}

	public void saveAutoLoginInfo(HistoryRecord autoLoginRecord,boolean isAutoLogin) {
		// The flag is committed on its own first, so turning auto-login off leaves the previous
		// address, account and port stored.
		mPref.edit().putBoolean(KEY_IS_AUTO_LOGIN, isAutoLogin).commit();

		if(isAutoLogin){
			mPref.edit().putString(KEY_ADDRESS, autoLoginRecord.getAddress())
					.putString(KEY_ACOUNT, autoLoginRecord.getAccount())
					.putInt(KEY_PORT, Integer.parseInt(autoLoginRecord.getPort())).commit();
		}
	}


	/**
	 * Clears auto-login only when the removed record matches the stored target; with nothing
	 * stored, the empty strings form the compared record.
	 */
	public void disableAutoLoginIfNeed(HistoryRecord removeRecord){
		HistoryRecord lastAutoLoginRecord = getDummyAutoLoginRecord();

		if(lastAutoLoginRecord.isSameRecord(removeRecord)){
			diableAutoLogin();
		}
	}

	public void diableAutoLogin(){
		mPref.edit().putBoolean(KEY_IS_AUTO_LOGIN, false).putString(KEY_ADDRESS, "")
				.putString(KEY_ACOUNT, "")
				.remove(KEY_PORT).commit();
	}


}
