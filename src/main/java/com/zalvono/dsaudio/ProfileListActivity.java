/*
 * Shows saved login profiles and the DiskStations found on the LAN in one expandable list, and
 * returns the chosen server's login data to the activity that started it. onCreate takes a
 * multicast or broadcast lock and fills group 0 with profiles from CacheManager. It then starts
 * FindHost, whose onComplete adds the found hosts as a second group; refresh removes that group
 * and runs discovery again. A click writes ip, account and password into the launching intent and
 * finishes with RESULT_OK, while long-click and delete-all remove profiles from both the list and
 * the cache.
 */
package com.zalvono.DSaudio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.zalvono.BroadcastLocker;
import com.zalvono.FindHost;
import com.zalvono.MulticastLocker;
import com.zalvono.NASInfo;
import com.zalvono.SectionListAdapter;
import com.zalvono.SectionListView;
import com.zalvono.StatusBarView;
import com.zalvono.lib.util.Utilities;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProfileListActivity extends Activity
{	
	/**
	 * Separate groups let onPrepareOptionsMenu enable refresh and delete-all independently.
	 */
	private static final int MENU_GROUP_FINDDS = 0;
	private static final int MENU_GROUP_PROFILE = 1;

	private StatusBarView	mStatusBar;
	private CacheManager	mCacheMan;
	private FindHost		mFindHost;
	private SectionListView mSectionList;
	private SectionListAdapter mSectionAdapter;
	
	/**
	 * Set in onStop, so a discovery that finishes after the page is hidden adds its section but
	 * shows no toast.
	 */
	private boolean mCancelFind = false;
	
	private BroadcastLocker	mLock = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{				
		// Window features must be requested before setContentView adds content, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if(Common.getDeviceInfo(this).isMobile()) 
			setTheme(android.R.style.Theme_Black);
		
		super.onCreate(savedInstanceState);
		
		// Hold a multicast lock (or a broadcast lock on older systems) so FindHost can receive the udp message
    	if(Common.isSupportMulticastLock()) {
    		mLock = new MulticastLocker(this);
    	} else {
    		mLock = new BroadcastLocker(this);
    	}
    	// The lock stays held for the whole life of the page and is released only in onDestroy.
    	mLock.acquire();
    	
		setContentView(R.layout.profile_list_page);
		
		mStatusBar = (StatusBarView)findViewById(R.id.ProfilePage_TitleBar);
		mSectionList = (SectionListView)findViewById(R.id.ProfilePage_SectionView);
		mSectionAdapter = new SectionListAdapter(this, R.layout.profilesection_header);
		
		mStatusBar.setTitleText(StatusBarView.LabelIndex.MASTER, R.string.app_name);
		
		// Display the list of stored profiles
		mCacheMan = new CacheManager(this);
		// Profiles become group 0; onPrepareOptionsMenu, onItemLongClick, delete-all and
		// onItemClick all assume group 0 is the profile group.
		List<Item> profileList = mCacheMan.doEnumProfile();	
		
		mSectionAdapter.addSection(this.getResources().getString(R.string.profile),
												new ItemListAdapter(getBaseContext(),profileList));		
		
		// Run FindHost to find any DS that is available
		mStatusBar.showProgressBar(true);
		mFindHost = new FindHost(){
			@Override
			public void onComplete() {
				//find host is done so stop the process indicator.
				Map<String,NASInfo> mapDSInfo = getDSInfoList();
				List<Item> nasList = new LinkedList<Item>();
				
				long dsCounter = 0;
				mStatusBar.showProgressBar(false);
				// Iteration holds the map's monitor, so it is guarded against any other code that
				// synchronizes on the same map.
				synchronized(mapDSInfo) {
					Iterator<NASInfo> it = mapDSInfo.values().iterator();
					for(;it.hasNext();) {
						NASInfo	info = it.next();
						String	strID = info.getDSIP();
						long	port = info.getAdminPort();
						//this DS has no valid IP.
						if(false == info.isIPAvailable())
							continue;
						
						if(5000L != port && 0L != port) {
							strID += ":" + port;
						}
						
						// The address string is both the title and the master tip; onItemClick
						// later reads the master tip as the ip for found hosts.
						nasList.add(new Item(Item.ItemType.TWOROW_MODE, strID, info.getDSName(), strID));
						dsCounter++;
					}
					
					// Found hosts are ordered by address, ignoring case.
					Collections.sort(nasList, new Comparator<Item>() {
					    public int compare(Item a, Item b) {
					        return a.getTitle().compareToIgnoreCase(b.getTitle());
					    }
					});
				}
				
				// Added after the profile group, so found hosts are always group 1.
				mSectionAdapter.addSection(getResources().getString(R.string.login_ds_in_lan),
						new ItemListAdapter(getBaseContext(),nasList));
				
				if(false == mCancelFind) {
					if(0L < dsCounter) {
						String strFindDS = getResources().getString(R.string.find_ds);
						Toast.makeText(ProfileListActivity.this, strFindDS.replace("[__NUMBER__]", String.valueOf(dsCounter)) , Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(ProfileListActivity.this,R.string.no_ds_found , Toast.LENGTH_LONG).show();
					}
				}
				// The adapter is set again and all groups expanded so that the newly added group
				// appears open.
				mSectionList.setAdapter(mSectionAdapter);
				mSectionList.expandAll();
				mSectionList.setFastScrollEnabled(false);
			}
		};
		mFindHost.startWork();
		
		// The adapter is set now so saved profiles show before discovery finishes.
		mSectionList.setAdapter(mSectionAdapter);
		mSectionList.expandAll();
		
		// Long-click to select any profile to delete it
		mSectionList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			public boolean onItemLongClick(AdapterView<?> parent,
					View view,
					int position,
					long id) {	
				return ProfileListActivity.this.onItemLongClick(position);
			}
		});
		
		// Click to select any profile to enter the file browsing interface
		mSectionList.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			@Override
			public boolean onChildClick(ExpandableListView parent,
										View view,
										int groupPosition,
										int childPosition,
										long id) {
				return onItemClick(parent, groupPosition, childPosition);
			}
		});
	}

    /** Kill thread and release Multicast lock **/
	@Override
	public void onDestroy()	{
		// Discovery is stopped before the lock it depends on is released.
		mFindHost.endThread();
		if(mLock != null)
		{	mLock.release();
		}
		
		super.onDestroy();
	}

	/** Suppress the find result messages once the page is no longer visible **/
	@Override
	public void onStop() {
		mCancelFind = true;
		super.onStop();
	}

	/** Add options menu event **/
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(MENU_GROUP_FINDDS,2,0,R.string.refresh).setIcon(R.drawable.ic_menu_refresh);	
		menu.add(MENU_GROUP_PROFILE,3,0,R.string.delete_all_history).setIcon(R.drawable.ic_menu_deleteall);
		return true;		
	}
	
	/** Customize the Option Menu **/
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
				
		boolean isFindHostWorking = mFindHost.isWorking();
		// True only when the profile group has at least one child.
		boolean isListNotEmpty = !(0 >= mSectionAdapter.getChildrenCount(0) );
		
		menu.setGroupEnabled(MENU_GROUP_FINDDS, !isFindHostWorking);
		menu.setGroupEnabled(MENU_GROUP_PROFILE, isListNotEmpty);
		
		return true; 
	}	
	
	/** Catch Option Menu event **/
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final SectionListAdapter sectionAdapter = (SectionListAdapter) mSectionList.getExpandableListAdapter();
		if(2 == item.getItemId()) { // refresh
			mStatusBar.showProgressBar(true);
			
			// The found-host group is dropped first because onComplete adds it again when
			// discovery finishes.
			mSectionAdapter.removeSection(getString(R.string.login_ds_in_lan));
			mSectionAdapter.notifyDataSetChanged();
			mFindHost.startWork();
    	}    
		else if(3 == item.getItemId()) { //Remove all Profile histories
			new AlertDialog
			.Builder(this)
			.setTitle(R.string.profile)
			.setMessage(this.getResources().getString(R.string.remove_all))
			.setPositiveButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Clears the profile rows in the list and then wipes the stored profiles, so
					// the list and the cache stay in step.
					ItemListAdapter adapter = mSectionList.getGroupByPosition(0); // 0 is the Profile group,
																				// the first element in
																				// the list
					if(adapter != null) {
						adapter.clear();
						sectionAdapter.notifyDataSetChanged();	 
						
						mCacheMan.doClearProfile();							// remove all histories
					}
				}
				})
			.setNegativeButton(this.getResources().getString(R.string.cancel), null).show();
		}
		
		return true;
	}
	
	/** Intercept  keyDown event **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(KeyEvent.KEYCODE_SEARCH == keyCode) {
			return false;	// Ignore the search key
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/** Longpress event on profile or found DS **/
	private boolean onItemLongClick(int position)
	{	boolean handled = false;
		final SectionListAdapter sectionAdapter = (SectionListAdapter) mSectionList.getExpandableListAdapter();
		// position is a flat list position where 0 is the profile header and 1 through the profile
		// count are profile rows. With 3 profiles, positions 1–3 qualify, and position 4, the LAN
		// header, is rejected along with every found host.
		if(0 != position && position <= sectionAdapter.getChildrenCount(0))	// just allow remove profile-list item
		{	new AlertDialog
			.Builder(this)
			.setTitle(R.string.profile)
			.setMessage(this.getResources().getString(R.string.remove_select))
			.setPositiveButton(this.getResources().getString(R.string.ok), 
				new DialogInterface.OnClickListener()
				{	public void onClick(DialogInterface dialog, int whichButton)
					{	
						ItemListAdapter adapter = mSectionList.getGroupByPosition(position);
						if(adapter != null)
						{	Item item = (Item)adapter.removeItem(mSectionList.getPositionInGroup(position));
							if(null != item)
							{	sectionAdapter.notifyDataSetChanged();
								// The cache key is rebuilt from the title and master tip, the ip
								// and account of the profile.
								mCacheMan.doDeleteProfile(
										mCacheMan.createProfileName(item.getTitle(), item.getTipMaster()));
							}
						}
					}	
				})
			.setNegativeButton(this.getResources().getString(R.string.cancel), null).show();
			
			handled = true;
		}
		return handled;
	}
	
	/** Click event on profile or found DS **/
	private boolean onItemClick(ExpandableListView parent,
								int groupPosition,
								int childPosition)
	{
		// The intent that launched this page is reused as the result carrier.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();	
		
		Item item = (Item)parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		// A found host gives the ip, with a port if one was appended, from its master tip and logs
		// in as admin with an empty password.
		if(groupPosition > 0)		// it is the found DS
		{	bundle.putString("ip", item.getTipMaster());
			bundle.putString("account", "admin");
			bundle.putString("password", "");
		}
		else						// it is the profile item
		{	bundle.putString("ip", item.getTitle());
			bundle.putString("account", item.getTipMaster());
			bundle.putString("password", item.getTipSlave()); 
			// The HTTPS flag comes from the profile's marked state and is added only when HTTPS
			// streaming is supported.
			if(Utilities.isSupportHttpsStreaming()) {
				bundle.putBoolean("useHTTPS", item.isMarked()); 
			}
		}

		intent.putExtras(bundle);

		// Discovery is ended so it does not keep running after the result is returned and the page
		// finishes.
		mFindHost.endThread();		// stop to find DS before finish the login-page
		setResult(RESULT_OK, intent);			
		finish();

		return true;
	}
}
