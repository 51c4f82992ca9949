/*
 * Shows an expandable list with two sections: saved login history first, then NAS hosts that
 * FindHost discovers on the LAN. Picking a row puts its address, account, password and HTTPS flag
 * into the launching intent, sets it as an OK result and finishes. A lock from
 * BroadcastLockerFactory.getMulticastLock is held from onCreate to onDestroy while discovery runs.
 * Refresh re-runs discovery, delete-all clears the history, and a long press removes one history
 * row. These actions come from the options menu, or from bottom buttons in the dialog layout.
 * isCustomizedDialog picks the layout, and because USING_CUSTOMIZED_DIALOG is false it always
 * returns false, so every device gets the status-bar layout.
 */
package com.zalvono.lib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvono.lib.R;
import com.zalvono.lib.history.HistoryItemVo.HistoryItem;
import com.zalvono.lib.history.HistoryManager;
import com.zalvono.lib.manager.ProfileManager;
import com.zalvono.lib.object.BaseItem;
import com.zalvono.lib.object.BaseItem.LayoutMode;
import com.zalvono.lib.task.FindHost;
import com.zalvono.lib.task.NASInfo;
import com.zalvono.lib.util.BroadcastLocker;
import com.zalvono.lib.util.BroadcastLockerFactory;
import com.zalvono.lib.util.DeviceInfo;
import com.zalvono.lib.widget.ItemListAdapter;
import com.zalvono.lib.widget.SectionListAdapter;
import com.zalvono.lib.widget.SectionListView;
import com.zalvono.lib.widget.StatusBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AbstractProfileListActivity extends FragmentActivity {


	/**
	 * Keys of the result bundle built in onItemClick.
	 */
	public static final String IP = "ip";
	public static final String PORT = "port";
	public static final String HTTPS = "https";
	public static final String ACCOUNT = "account";
	public static final String PASSWORD = "password";

	public static final long ADMIN_HTTP_PORT = 5000;
	public static final long WEBDAV_HTTP_PORT = 5005;
	public static final long WEBDAV_HTTPS_PORT = 5006;

	/**
	 * Set in onStop so that a discovery finishing later shows no toast.
	 */
	protected boolean mCancelFind = false;
	protected FindHost mFindHost = null;

	protected SectionListAdapter mSectionAdapter = null;
	protected SectionListView mSectionList = null;
	/**
	 * Acquired in onCreate and released in onDestroy; stays null when the factory gives no lock,
	 * and both calls are guarded for that.
	 */
	private BroadcastLocker mLock = null;
	protected HistoryManager mHistoryManager = null;
	protected StatusBarView mStatusBar = null;
	protected ProgressBar mProgressbar = null;
	protected TextView mTitleTextView = null;
	protected FrameLayout mTopLayout = null;
	protected LinearLayout mBottomLayout = null;
	protected DeviceInfo mDeviceInfo = null;
	/**
	 * Decides the layout on tablets only; phones never use the customized dialog.
	 */
	private static final boolean USING_CUSTOMIZED_DIALOG = false;


	private static final int MENU_GROUP_FINDDS = 0;
	private static final int MENU_GROUP_PROFILE = 1;
	private static final int MENU_REFRESH = 2;
    /**
     * Account sent for any discovered LAN host, since those rows carry no saved credentials.
     */
    public static final String DEFAULT_ACCOUNT = "admin";
	private static final int MENU_DELALL = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDeviceInfo = new DeviceInfo(this);

		// On tablets in the standard layout, the dialog theme is set before setContentView so the
		// layout inflates with it.
		if (isCustomizedDialog()) {
			setContentView(R.layout.lib_profile_list_page_dialog);
		} else {
			if(mDeviceInfo.isTablet()) {
				setTheme(android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			}
			setContentView(R.layout.lib_profile_list_page);
		}

		mSectionList = (SectionListView) findViewById(R.id.ProfilePage_SectionView);
		mSectionAdapter = new SectionListAdapter(this, R.layout.profilesection_header);

		if( isCustomizedDialog()) {
			mTitleTextView = (TextView) findViewById(R.id.ProfileTitleTextView);
			mTopLayout = (FrameLayout) findViewById(R.id.ProfileTopLayout);
			mBottomLayout = (LinearLayout) findViewById(R.id.ProfileBottomLayout);
			mProgressbar = (ProgressBar) findViewById(R.id.ProgressTitleBar);

			// The refresh and delete-all bottom buttons exist only in the customized layout and do
			// the same work as the menu items.
			Button refresh = new Button(this);
			refresh.setBackgroundResource(R.drawable.bottom_btn);
			refresh.setText(R.string.refresh);
			refresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					refreshDSList();
				}
			});
			mBottomLayout.addView(refresh);

			Button delete = new Button(this);
			delete.setBackgroundResource(R.drawable.bottom_btn);
			delete.setText(R.string.delete_all_history);
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					deleteAll();
				}
			});
			mBottomLayout.addView(delete);

		} else {
			mStatusBar = (StatusBarView) findViewById(R.id.ProfilePage_TitleBar);
		}
		mHistoryManager = new HistoryManager(this);

		mLock = BroadcastLockerFactory.getMulticastLock(this);
		if (mLock != null) {
			mLock.acquire();
		}

		List<HistoryItem> items = mHistoryManager.getAllRecords();
		List<BaseItem> baseItems = new ArrayList<BaseItem>();
		for (HistoryItem historyItem : items) {
			String ip = historyItem.getAddress();
			String account = historyItem.getAccount();
			String title = ip + "-" + account;
			BaseItem baseItem = new BaseItem(LayoutMode.TWOROW_MODE, "profile" + title, ip,
					account, historyItem.getPassword());
			baseItem.setMarked(historyItem.isHttps());
			baseItems.add(baseItem);
		}
		// History must be section 0: deleteAll, onItemLongClick and onPrepareOptionsMenu all rely
		// on that index.
		mSectionAdapter.addSection(getResources().getString(R.string.history), new ItemListAdapter(this.getBaseContext(), baseItems));
		init();

		// Find NAS in LAN
		showProgressBar(true);

		// Called when discovery finishes. It keeps only hosts whose IP is available, keys each row
		// by IP, sorts the rows by title as plain strings and appends them as the LAN section.
		mFindHost = new FindHost() {
			@Override
			public void onComplete() {
				Map<String, NASInfo> mapDSInfo = getDSInfoList();

				List<BaseItem> nasList = new LinkedList<BaseItem>();
				long dsCounter = 0;
				AbstractProfileListActivity.this.showProgressBar(false);
				// Iteration is synchronized on the map so that holders of the same lock cannot
				// change it during the loop.
				synchronized (mapDSInfo) {
					for (NASInfo dsVo : mapDSInfo.values()) {
						String strID = dsVo.getDSIP();
						dsVo.getAdminPort();
						if (dsVo.isIPAvailable()) {
							nasList.add(new BaseItem(LayoutMode.TWOROW_MODE, strID, dsVo.getDSName(), strID));
							dsCounter++;
						}
					}
					Collections.sort(nasList, new Comparator<BaseItem>() {
						@Override
						public int compare(BaseItem o1, BaseItem o2) {
							return o1.getTitle().compareTo(o2.getTitle());
						}

					});
				}
				mSectionAdapter.addSection(getResources().getString(R.string.login_ds_in_lan),
						new ItemListAdapter(getBaseContext(), nasList));
				// Example: with 3 hosts found, "[__NUMBER__]" in the find_ds text becomes "3";
				// after onStop no toast is shown at all.
				if (!mCancelFind) {
					if (0 < dsCounter) {
						String strFindDS = getResources().getString(R.string.find_ds);
						Toast.makeText(AbstractProfileListActivity.this, strFindDS.replace("[__NUMBER__]", String.valueOf(dsCounter)),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(AbstractProfileListActivity.this, R.string.no_ds_found, Toast.LENGTH_LONG).show();
					}
				}
				// The adapter is set again and expanded so that the newly added section appears
				// open.
				mSectionList.setAdapter(mSectionAdapter);
				mSectionList.expandAll();

			}
		};

		// Discovery starts before the first setAdapter, so until onComplete the list shows only
		// the history section.
		mFindHost.startWork();

		mSectionList.setAdapter(mSectionAdapter);
		mSectionList.expandAll();

		mSectionList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return AbstractProfileListActivity.this.onItemLongClick(position);
			}
		});

		mSectionList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
				return AbstractProfileListActivity.this.onItemClick(parent, groupPosition, childPosition);
			}
		});

	}


	abstract protected void init();

	abstract protected ProfileManager getProfileManager();

	@Override
	public void onDestroy() {
		// Stops discovery before the lock is released, so no search runs without the lock.
		mFindHost.endThread();

		if (mLock != null) {
			mLock.release();
		}
		super.onDestroy();
	}

	@Override
	public void onStop() {
		mCancelFind = true;
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (!isCustomizedDialog()) {
			menu.add(MENU_GROUP_FINDDS, MENU_REFRESH, Menu.NONE, R.string.refresh)
					.setIcon(R.drawable.lib_ic_menu_refresh);
			menu.add(MENU_GROUP_PROFILE, MENU_DELALL, Menu.NONE, R.string.delete_all_history)
					.setIcon(android.R.drawable.ic_menu_delete);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (!isCustomizedDialog()) {
			//Discover DS items.
			menu.setGroupEnabled(MENU_GROUP_FINDDS, !mFindHost.isWorking());
			//History items.
			menu.setGroupEnabled(MENU_GROUP_PROFILE, 0 < mSectionAdapter.getChildrenCount(0));
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (MENU_REFRESH == item.getItemId()) {
			refreshDSList();
		} else if (MENU_DELALL == item.getItemId()) {
			deleteAll();
		}

		// Every selection is reported as handled, including unknown ids.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// The search key is consumed here without reaching the default handling in super.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void refreshDSList() {
		showProgressBar(true);
		// The old LAN section is removed by its title first, so the next onComplete adds a fresh
		// section instead of a second one.
		mSectionAdapter.removeSection(getString(R.string.login_ds_in_lan));
		mSectionAdapter.notifyDataSetChanged();

		mFindHost.startWork();
	}

	private void deleteAll() {
		final SectionListAdapter sectionAdapter = (SectionListAdapter) mSectionList.getExpandableListAdapter();

		new AlertDialog.Builder(AbstractProfileListActivity.this).setTitle(R.string.history)
				.setMessage(getResources().getString(R.string.remove_all))
				.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// After confirmation, the adapter found at position 0, where the history
						// section sits, is emptied and all stored history is removed.
						ItemListAdapter adapter = (ItemListAdapter) mSectionList.getGroupByPosition(0);
						if (adapter != null) {
							adapter.clear();
							sectionAdapter.notifyDataSetChanged();

							mHistoryManager.removeAllRecord();
						}
					}
				}).setNegativeButton(getResources().getString(android.R.string.cancel), null).show();
	}

	private boolean onItemLongClick(final int position) {
		final SectionListAdapter sectionAdapter = (SectionListAdapter) mSectionList.getExpandableListAdapter();

		// Positions run through the history header and its rows. Example: with 3 history rows,
		// positions 0 to 3 open the dialog, while position 4 (the LAN header) returns false and
		// gets default handling.
		if (position <= sectionAdapter.getChildrenCount(0)) {
			new AlertDialog.Builder(AbstractProfileListActivity.this).setTitle(R.string.history)
					.setMessage(getResources().getString(R.string.remove_select))
					.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							ItemListAdapter adapter = (ItemListAdapter) mSectionList.getGroupByPosition(position);
							if (adapter != null) {
								// The flat position is turned into an index within its section
								// before the row is removed.
								BaseItem baseItem = adapter.removeItem(mSectionList.getPositionInGroup(position));
								if (baseItem != null) {
									sectionAdapter.notifyDataSetChanged();

									// The record is rebuilt from the removed row's title, tips and
									// marked flag so HistoryManager can match the stored entry.
									HistoryItem historyItem = new HistoryItem(baseItem.getTitle(), baseItem.getTipMaster(),
											baseItem.getTipSlave(), baseItem.isMarked());
									mHistoryManager.removeRecord(historyItem);
								}
							}
						}
					}).setNegativeButton(getResources().getString(android.R.string.cancel), null).show();

			return true;
		}

		return false;
	}

	private boolean onItemClick(ExpandableListView parent, int groupPosition, int childPosition) {

		// The launching intent itself is reused as the result, so any extras it already had stay
		// alongside these keys.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		BaseItem item = (BaseItem) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		// LAN rows send the host address with the default account, an empty password and HTTPS
		// off; history rows send their saved values.
		if (groupPosition > 0) {
			bundle.putString(IP, item.getTipMaster());
			bundle.putString(ACCOUNT, DEFAULT_ACCOUNT);
			bundle.putString(PASSWORD, "");
			bundle.putBoolean(HTTPS, false);
		} else {
			bundle.putString(IP, item.getTitle());
			bundle.putString(ACCOUNT, item.getTipMaster());
			bundle.putString(PASSWORD, item.getTipSlave());
			bundle.putBoolean(HTTPS, item.isMarked());
		}

		intent.putExtras(bundle);
		// Discovery is stopped before finishing so no callback runs against a closed screen.
		mFindHost.endThread();
		setResult(Activity.RESULT_OK, intent);
		finish();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result from an activity started here closes this list, whatever its request or
		// result code.
		finish();

	}

	/**
	 * Uses the title progress bar in the dialog layout and the status bar otherwise, matching the
	 * views onCreate looked up.
	 */
	protected void showProgressBar(boolean isWorking) {
		if (isCustomizedDialog()) {
			if (isWorking) {
				mProgressbar.setVisibility(View.VISIBLE);
			} else {
				mProgressbar.setVisibility(View.GONE);
			}
		} else {
			mStatusBar.showProgressBar(isWorking);
		}
	}

	protected boolean isCustomizedDialog() {
		if (mDeviceInfo.isTablet()) {
			return USING_CUSTOMIZED_DIALOG;
		}
		else {
			return false;
		}
	}
}
