/*
 * Keeps a list of HistoryItem records as JSON in the default shared preferences, together with the
 * position of the most recently used record. The constructor loads both into fields, and
 * afterwards every read is served from memory. Each change edits the cached list and index and
 * then commits both in one edit. Records count as the same when address and account both match.
 */
package com.zalvono.lib.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalvono.lib.history.HistoryItemVo.HistoryItem;

import java.util.Iterator;
import java.util.List;

/**
 * Handle the history of user authentication,
 * Provide function to add, delete, update and retrieve data from preference.
 *
 * The class keeps the index of the latest history (mLatestHistoryIndex).
 *
 * @see #removeAllRecord(), #removeRecord(HistoryItem) and #addRecord(HistoryItem)
 * */
@Deprecated
public class HistoryManager {

	private static final String PREFERENCE_KEY = "histories";
	private static final String KEY_LATEST_INDEX = "latest_index";

	/**
	 * Index value meaning that no record is the latest one.
	 */
	private static final int NONE = -1;

	private Context mContext;
	private int mLatestHistoryIndex = NONE;
	private HistoryItemVo mHistoryVo;


	public HistoryManager(Context con) {
		mContext = con;
		readFromPreference();
		// A missing or unparsable preference leaves mHistoryVo null, so an empty container is used
		// in its place.
		if(mHistoryVo == null) {
			mHistoryVo = new HistoryItemVo();
		}
	}

	/**
	 * The data structure is using json format.
	 * Deserialize the history string and store in the cache -- mHistoryVo
	 * @see HistoryItemVo
	 * */
	private void readFromPreference() {
		SharedPreferences settings =
				PreferenceManager.getDefaultSharedPreferences(mContext);
		String data = settings.getString(PREFERENCE_KEY, null);
		// The index is read before the JSON is parsed, so it is still loaded when parsing fails.
		mLatestHistoryIndex = settings.getInt(KEY_LATEST_INDEX, NONE);

		try {
			mHistoryVo = new Gson().fromJson(data, HistoryItemVo.class);
		} catch (JsonSyntaxException e) {
			 e.printStackTrace();
		}
	}

	private void saveToPreference() {
		SharedPreferences settings =
				PreferenceManager.getDefaultSharedPreferences(mContext);
		String data = new Gson().toJson(mHistoryVo);
		settings.edit().putString(PREFERENCE_KEY, data)
					.putInt(KEY_LATEST_INDEX, mLatestHistoryIndex)
					.commit();
	}


	public void addRecord(HistoryItem newItem) {
		// An item matching an existing address and account only updates that entry's password and
		// https flag and makes it the latest; otherwise the item is appended.
		if(!updateRecord(newItem)) {
			mHistoryVo.getData().add(newItem);
			mLatestHistoryIndex = mHistoryVo.getData().indexOf(newItem);
			saveToPreference();
		}
	}

	public boolean updateRecord(HistoryItem item) {
		boolean isSuccess = false;
		for (HistoryItem i : mHistoryVo.getData()) {
			if(i.getAddress().equals(item.getAddress()) &&
					i.getAccount().equals(item.getAccount())) {
				i.setPassword(item.getPassword());
				i.setHttps(item.isHttps());
				// The matched entry becomes the latest record.
				mLatestHistoryIndex = mHistoryVo.getData().indexOf(i);
				saveToPreference();
				isSuccess = true;
				break;
			}
		}
		return isSuccess;
	}
	
	public List<HistoryItem> getAllRecords() {
		return mHistoryVo.getData();
	}

	public HistoryItem getLatestHistory() {
		// Guards against an index that no longer fits the list: an index of 3 with 2 stored items
		// returns null.
		if(mLatestHistoryIndex == NONE || mHistoryVo.getData() == null
				|| mHistoryVo.getData().size() == 0
				|| mLatestHistoryIndex >= mHistoryVo.getData().size()) {
			return null;
		} else {
			return mHistoryVo.getData().get(mLatestHistoryIndex);
		}
	}

	public void removeRecord(HistoryItem itemTodel) {

		Iterator<HistoryItem> iterator = mHistoryVo.getData().iterator();
		while(iterator.hasNext()){
			HistoryItem i = iterator.next();
			if(i.getAddress().equals(itemTodel.getAddress()) &&
					i.getAccount().equals(itemTodel.getAccount())) {
				int removeIndex = mHistoryVo.getData().indexOf(i);
				// Keeps the latest index on the same item. With latest at 2, removing index 0
				// moves it to 1, and removing index 2 sets it to NONE. Every matching entry is
				// removed.
				if(removeIndex == mLatestHistoryIndex) {
					mLatestHistoryIndex = NONE;
				} else if(removeIndex < mLatestHistoryIndex){
					mLatestHistoryIndex--;
				}
				iterator.remove();
			}
		}
		// Saves even when no entry matched.
		saveToPreference();
	}

	public void removeAllRecord() {
		mHistoryVo.getData().clear();
		mLatestHistoryIndex = NONE;
		saveToPreference();
	}
}
