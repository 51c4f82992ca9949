/*
 * Lists genres in a ListView, loaded from CacheManager through AbstractThreadWork objects whose
 * onWorking fills fields that onComplete then applies to the screen. A tap opens a container list
 * of that genre's albums. A long press offers three playback actions, fetches the genre's songs
 * afresh and hands them to ServiceOperator's playing queue. Shared Common flags make this screen
 * finish on resume. mPopup holds the long-press dialog so the song work can dismiss it when done.
 * Both loads treat socket or JSON errors as a lost connection and offer only a logout.
 */
package com.zalvono.DSaudio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvono.AbstractThreadWork;
import com.zalvono.StatusBarView;

import java.net.SocketException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleContainerListActivity extends Activity {

	/**
	 * Separate groups let onPrepareOptionsMenu show or hide the queue and player entries while
	 * refresh, in group 0, stays visible.
	 */
	private static final int MENU_GROUP_NORMAL = 0;
	private static final int MENU_GROUP_QUEUE = 1;
	private static final int MENU_GROUP_PLAYER = 2;
	private static final String ITEMS = "items";
	private static final String NAME = "name";
	private static final String GENRE = "genre";
	
	private CacheManager mCacheMgr;
	private Bundle mBundle;
	private ListView mList;
	private Common.ContainerType mContainerType;
	private StatusBarView mStatusBar;
	private AlertDialog mPopup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.simple_container_list_page);
		
		// Without stored connection info the activity stops here, leaving the list, cache manager
		// and bundle unset and loading nothing.
		if (!Common.isInfoAvailable(this)) {
			return;
		}
		
		// A missing extra falls back to UNSURED_MODE; only GENRE_MODE builds rows in
		// doEnumContainer.
		int ctRawValue = getIntent().getIntExtra("ContainerType", Common.ContainerType.UNSURED_MODE.getId());
		
		mContainerType = Common.ContainerType.fromId(ctRawValue);
				
		mList = (ListView)findViewById(R.id.SimpleContainerPage_ListView);
		mList.setDivider(null);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				SimpleContainerListActivity.this.onItemClick(pos);
			}
		});
		mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int pos, long id) {
				return SimpleContainerListActivity.this.onItemLongClick(pos);
			}
		});
		
		// These extras are reused and extended with the chosen genre when a row is tapped, so
		// whatever the caller passed flows on to the next screen.
		mBundle = getIntent().getExtras();
		
		mCacheMgr = new CacheManager(getFilesDir());
		
		mStatusBar = (StatusBarView)findViewById(R.id.SimpleContainerPage_TitleBar);
		
		mStatusBar.setTitleText(StatusBarView.LabelIndex.MASTER, mContainerType.getStringId());
		mStatusBar.setButtonIconResource(StatusBarView.ButtonIndex.LEFT, R.drawable.icon_home);
		mStatusBar.setOnClickListener(StatusBarView.ButtonIndex.LEFT, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the shared back-to-home flag, which this class's onResume also checks,
				// before closing.
				Common.gModeBack2Home = true;
				finish();
			}
		});
		
		// The first load accepts cached data; the refresh item repeats it in FORCE_MODE.
		doEnumContainer(CacheManager.EnumMode.CACHE_MODE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Any of these flags, set while another screen was in front, closes this one when it
		// returns.
		if (Common.gModeBack2Home || Common.gModeDoLogout || Common.gModeSwitchMode) finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// item ids: 3 = refresh, 9 = playing queue, 10 = player
		menu.add(MENU_GROUP_NORMAL, 3, 0, R.string.refresh)
			.setIcon(R.drawable.ic_menu_refresh);
		menu.add(MENU_GROUP_QUEUE, 9, 0, R.string.playing_queue)
			.setIcon(R.drawable.music_playingqueue_menu);
		menu.add(MENU_GROUP_PLAYER, 10, 0, R.string.player)
			.setIcon(R.drawable.music_player_menu);
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// When nothing is playing, paused or preparing, the player entry is hidden and the queue
		// entry shows only for a non-empty queue; otherwise both show. For example, an idle
		// service with 3 queued songs shows refresh and playing queue.
		if (!(ServiceOperator.isPlaying())
		  && !(ServiceOperator.isPause())
		  && !(ServiceOperator.isPreparing())) {
			if (ServiceOperator.getQueueSize() > 0){
				menu.setGroupVisible(MENU_GROUP_PLAYER, false);
				menu.setGroupVisible(MENU_GROUP_QUEUE, true);
			}else{
				menu.setGroupVisible(MENU_GROUP_QUEUE, false);
				menu.setGroupVisible(MENU_GROUP_PLAYER, false);
			}
		}else{
			menu.setGroupVisible(MENU_GROUP_PLAYER, true);
			menu.setGroupVisible(MENU_GROUP_QUEUE,true);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId())
		{
			case 3:
				doEnumContainer(CacheManager.EnumMode.FORCE_MODE);
				break;
			case 9:
			{
				Intent intent = new Intent("com.zalvono.dsaudio.PLAYINGQUEUE");
				startActivity(intent);
				break;
			}
			case 10:
			{
				Intent intent = new Intent("com.zalvono.dsaudio.PLAYER");
				startActivity(intent);
				break;
			}
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		Intent intent;
		
		switch ( keyCode ) {
		// The search key opens the song list in search mode and still passes the event on to the
		// default handling.
		case KeyEvent.KEYCODE_SEARCH:
			intent = new Intent("com.zalvono.dsaudio.SONGLIST");
			intent.putExtra("ContainerType", Common.ContainerType.SEARCH_MODE.getId());
			startActivity(intent);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * onWorking parses the ITEMS array of the returned JSON into Items and an adapter; onComplete
	 * either installs that adapter or reports a connection failure.
	 */
	private void doEnumContainer(CacheManager.EnumMode mode) {
		ProgressDialog myDialog = new ProgressDialog(this);
		myDialog.setMessage(getResources().getString(R.string.processing));
		
		final AbstractThreadWork work = new AbstractThreadWork() {		
			ItemListAdapter adapter;
			boolean         actionSuccess = false;
			List<Item>      containerList = new LinkedList<Item>();
			
			@Override
			public void onWorking() {
				try {
					if (Common.ContainerType.GENRE_MODE == mContainerType) {
						String strContainerList = mCacheMgr.doEnumContainer(mContainerType, mode);		
						JSONArray jItemsArray = (new JSONObject(strContainerList)).getJSONArray(ITEMS);
						int arrLength = jItemsArray.length();		
						String containerName;
						String strUnknownType = getResources().getString(R.string.unknown_genre);
												
						for (int counter = 0; counter < arrLength; counter++) {									
							containerName = jItemsArray.getJSONObject(counter).getString(NAME);
							// A genre with an empty name keeps the empty string as its first value
							// but is shown with the localized unknown-genre label.
							if (containerName.length() == 0) {
								containerList.add(new Item( Item.ItemType.CONTAINER_MODE, containerName, strUnknownType ));
							}else{
								containerList.add(new Item( Item.ItemType.CONTAINER_MODE, containerName, containerName ));
							}
						}			
						
						adapter = new ItemListAdapter(SimpleContainerListActivity.this, containerList);
						adapter.setTitleIcon(getResources().getDrawable(R.drawable.icon_genre));
						
					}
					// Set whenever no socket or JSON error was thrown, including for container
					// types other than genre, which build no adapter.
					actionSuccess = true;
				} catch (SocketException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}
			
			@Override
			public void onComplete() {			
				// The failure dialog's only button logs out rather than retrying.
				if (actionSuccess == false) {
					AlertDialog.Builder alert = new AlertDialog.Builder(SimpleContainerListActivity.this)
							.setTitle(R.string.app_name)
							.setMessage(R.string.connection_failed)
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {							
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Common.doLogout(SimpleContainerListActivity.this);	
								}
							});

			    	alert.show();
				}else{
					mList.setAdapter(adapter);
				}
			}
		};
		
		// Cancelling the progress dialog ends the work and closes the screen.
		work.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) 
			{
				work.endThread();
				finish();
			}
		});

		work.setProgressDialog(myDialog);
		work.startWork();
		
		
	}
	
	/**
	 * Only genre mode reacts to taps: the genre's ID is written into mBundle under GENRE, and the
	 * next screen opens in GENRE_ALBUM_MODE.
	 */
	private void onItemClick(int pos) {	
		ItemListAdapter adapter = (ItemListAdapter)mList.getAdapter();
		Item item = (Item)adapter.getItem(pos);
		Common.ContainerType newType = mContainerType;
		
		if ((item != null) && (Common.ContainerType.GENRE_MODE == mContainerType)) {		
			newType = Common.ContainerType.GENRE_ALBUM_MODE;
			
			Intent containterIntent = new Intent(this, ContainerListActivity.class);
			mBundle.putString(GENRE, item.getID());
			containterIntent.putExtras(mBundle);		
			containterIntent.putExtra("ContainerType",  newType.getId());							
			startActivity(containterIntent);
		}
	}
	
	private boolean onItemLongClick(int pos) {		
		Item	   item;				
		
		// The labels come from context menu ids 0 to 2, so the dialog index which maps back to the
		// same item through fromId.
		CharSequence [] actList = {getResources().getString(Common.ContainerContextMenuItem.fromId(0).getStringId()),
				   				   getResources().getString(Common.ContainerContextMenuItem.fromId(1).getStringId()),
				   				   getResources().getString(Common.ContainerContextMenuItem.fromId(2).getStringId())
		};
		
		item = (Item)mList.getItemAtPosition(pos);				
		// With no item at the position, false is returned and the long press is not consumed.
		if (item == null) return false;	
		
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);		
			// The dialog is kept in mPopup so the song work's onComplete can dismiss and clear it
			// once the songs are handled.
			mPopup = builder.setItems(actList, new DialogInterface.OnClickListener() {		
					public void onClick(DialogInterface dialog, final int which) {
						
					ProgressDialog myDialog = new ProgressDialog(SimpleContainerListActivity.this);
					myDialog.setMessage(getResources().getString(R.string.processing));

					final AbstractThreadWork work = new AbstractThreadWork() {		
						SongItem        songList[];
						boolean         actionSuccess = false;
						Common.PlaybackAction action = Common.PlaybackAction.ADD_ONLY;
						int itemCounter = 0;
						
						@Override
						public void onWorking() 
						{
							Common.ContainerType type = mContainerType;
							JSONArray  jItemsArray;
							Bundle     bundle = new Bundle();
							String     strList;						

							// PLAY maps to PLAY_NOW and ADD_PLAY to ADD_PLAY; any other choice
							// keeps the ADD_ONLY default.
							if (Common.ContainerContextMenuItem.PLAY == Common.ContainerContextMenuItem.fromId(which)) {
								action = Common.PlaybackAction.PLAY_NOW;
							} else if (Common.ContainerContextMenuItem.ADD_PLAY == Common.ContainerContextMenuItem.fromId(which)) {
								action = Common.PlaybackAction.ADD_PLAY;
							}
							
							// Only container rows fetch songs; any other item type leaves
							// actionSuccess false and ends in the connection-failed dialog.
							if (Item.ItemType.CONTAINER_MODE == item.getType()) {
								bundle.putString(GENRE, item.getID());
								
								try {
									// Songs are always fetched in FORCE_MODE, bypassing the cache.
									strList = mCacheMgr.doEnumSongs(type, bundle, CacheManager.EnumMode.FORCE_MODE);
									jItemsArray = (new JSONObject(strList)).getJSONArray(ITEMS);
									int arrLength = jItemsArray.length();					
									
									songList = new SongItem[arrLength];
									for (int counter = 0; counter < arrLength; counter++) {					
										songList[counter] = SongItem.fromJson(jItemsArray.getJSONObject(counter));					
										// itemCounter counts parsed songs; a JSON error part way
										// through leaves actionSuccess false, so nothing is
										// queued.
										itemCounter++;
									}
									actionSuccess = true;		
								} catch (SocketException e) {
									e.printStackTrace();							
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						
						@Override
						public void onComplete() {			
							if (actionSuccess == false) {
								AlertDialog.Builder alert = new AlertDialog.Builder(SimpleContainerListActivity.this)
										.setTitle(R.string.app_name)
										.setMessage(R.string.connection_failed)
										.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {							
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Common.doLogout(SimpleContainerListActivity.this);	
											}
										});

						    	alert.show();
							} else {		
								if (itemCounter == 0) {
									Toast.makeText(SimpleContainerListActivity.this, R.string.no_item_to_display, Toast.LENGTH_SHORT).show();
								}else{
									// Free space is read before adding, so the check compares the
									// room that existed with the songs sent. For example, 5 free
									// slots and 8 songs gives the too-many-songs message.
									int queueSize = ServiceOperator.getQueueFreeSize();		
									ServiceOperator.addToPlayingQueue(songList, action);
									String msgString;
									
									if (queueSize < itemCounter) {									
										String outMessage = getResources().getString(R.string.too_many_songs);
										msgString = ServiceOperator.getOutOfCapacityString(outMessage);
										
									} else {		
										String strAddItems = getResources().getString(R.string.add_songs_success);							
										// The placeholder takes the song count, so 12 parsed songs
										// put 12 into the success text.
										msgString = strAddItems.replace("[__NUMBER__]", String.valueOf(itemCounter));
									}
									Toast.makeText(SimpleContainerListActivity.this, msgString, Toast.LENGTH_SHORT).show();
								}
							}
							// The choice dialog closes only here, after the work finishes, whether
							// it succeeded or not.
							SimpleContainerListActivity.this.mPopup.dismiss();
							SimpleContainerListActivity.this.mPopup = null;
						}					
					}; //new AbstractThreadWork()
					
					work.setProgressDialog(myDialog);
					work.startWork();
				}
			}).setTitle(item.getTitle()).show();
		}
		
		// Returning true consumes the long press, so a plain item click does not follow.
		return true;
	}
}
