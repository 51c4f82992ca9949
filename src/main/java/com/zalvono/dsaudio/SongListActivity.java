/*
 * Shows the songs and folders of one container, or search results, loaded on a worker thread
 * through CacheManager as JSON with an "items" array and displayed through ItemListAdapter.
 * Tapping a folder opens another page of this same activity with a child bundle; tapping a song
 * sends it to ServiceOperator's playing queue. A long press offers play or add choices, and for a
 * folder these fetch its songs recursively. An edit mode held in isMarking lets the user mark rows
 * so that the edit menu queues only marked songs. While the page is started, a receiver refreshes
 * the playing button.
 */
package com.zalvono.DSaudio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvono.AbstractThreadWork;
import com.zalvono.SearchBarView;
import com.zalvono.StatusBarView;
import com.zalvono.DSaudio.Common.ContainerType;
import com.zalvono.DSaudio.Common.PlaybackAction;
import com.zalvono.DSaudio.Item.ItemType;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongListActivity extends Activity {
	private ContainerType mContainerType;
	private CacheManager mCacheMgr;
	private ListView mList;
	private Bundle mBundle;
	private SearchBarView mSearchBar;
	private ItemListAdapter mSongItemAdapter = null;
	private StatusBarView mStatusBar;
	/**
	 * Number of non-folder rows from the last load, set by the load worker; it decides whether the
	 * play-all, add-all and edit menu items show.
	 */
	private int mSongCounter = 0;
	/**
	 * True when onStart found no login info; the receiver was then not registered, so onStop must
	 * not unregister it.
	 */
	private boolean mForceClose = false;
	private AlertDialog mPopup;
	/**
	 * Edit mode: taps toggle marks instead of opening or playing, and addQueueAction skips
	 * unmarked songs.
	 */
	private boolean isMarking = false;
	
	/**
	 * Bundle keys passed to child pages and to CacheManager.doEnumSongs as the query.
	 */
	private static final String KEY = "key";
	private static final String TITLE = "title";
	private static final String RECURSIVE = "recursive";
	private static final String SUBTITLE = "subtitle";

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_list_page);
		// Without login info the page stops setting up here; onStart sets mForceClose for the same
		// case.
		if(!Common.isInfoAvailable(SongListActivity.this))
		{
			return;
		}
		
		// An intent without the extra falls back to UNSURED_MODE.
		mContainerType = Common.ContainerType.fromId(getIntent().getIntExtra("ContainerType", ContainerType.UNSURED_MODE.getId()));
		mList = (ListView)findViewById(R.id.SongListPage_ListView);
		mCacheMgr = new CacheManager(this);
		mStatusBar = (StatusBarView)findViewById(R.id.SongListPage_TitleBar);
        mStatusBar.setTitleText(StatusBarView.LabelIndex.MASTER, mContainerType.getStringId());
        mStatusBar.setButtonIconResource(StatusBarView.ButtonIndex.LEFT, R.drawable.icon_home);
		mStatusBar.setOnClickListener(StatusBarView.ButtonIndex.LEFT, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back to Home page
				Common.gModeBack2Home = true;
				SongListActivity.this.finish();
			}
		});
		mSearchBar = (SearchBarView) findViewById(R.id.SongListPage_SearchBar);
		// Search mode starts with an empty list and loads only once a keyword is entered, always
		// bypassing the cache. Other modes load from cache at once, with the intent extras as the
		// query.
		if (ContainerType.SEARCH_MODE == mContainerType) {
			mSearchBar.setVisibility(View.VISIBLE);
			mSearchBar.toggleKeyboard();
			mSearchBar.setOnSearchAction(new SearchBarView.OnSearchAction() {
				@Override
				public void onSearch() {
					if (mSearchBar.getSearchKeyword().length() > 0)
					{
						doEnumSongs(CacheManager.EnumMode.FORCE_MODE);
					}
				}
			});
			
		}else {
			mSearchBar.setVisibility(View.GONE);
			mBundle = getIntent().getExtras();

			// A missing bundle is replaced so doEnumSongs and child pages always have one to read
			// or copy.
			if (null == mBundle) {
				mBundle = new Bundle();
			}
			if (mBundle.containsKey(TITLE)) {
				mStatusBar.setTitleText(StatusBarView.LabelIndex.MASTER, mBundle.getString(TITLE));
			}
			if (mBundle.containsKey(SUBTITLE)) {
				mStatusBar.setTitleText(StatusBarView.LabelIndex.SLAVE, mBundle.getString(SUBTITLE));
			}
			doEnumSongs(CacheManager.EnumMode.CACHE_MODE);
		}
        mList.setOnItemClickListener(new OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				SongListActivity.this.onItemClick(position, false);
			}
        });
        mList.setOnItemLongClickListener(new OnItemLongClickListener()
        {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				return SongListActivity.this.onItemLongClick(position);
			}
        });
	}

	protected void onResume() {
		super.onResume();
		Common.updatePlayingButton(mStatusBar, this);
		// If any global navigation flag is set, this page closes as soon as it returns to the
		// front.
		if (Common.gModeBack2Home || Common.gModeDoLogout || Common.gModeSwitchMode)
		{
			finish();
		}
	}

	protected void onStart()
	{
		super.onStart();
		mForceClose = !Common.isInfoAvailable(SongListActivity.this);
		if (!mForceClose)
		{
			IntentFilter f = new IntentFilter();
	        f.addAction("com.zalvono.DSaudio.playstatechanged");
	        f.addAction("com.zalvono.DSaudio.playbackcomplete");
	        f.addAction("com.zalvono.DSaudio.metachanged");
	        // All three actions lead only to a refresh of the playing button.
	        registerReceiver(mStatusListener, new IntentFilter(f));
		}
	}
	
    @Override
    public void onStop() {
    	if (!mForceClose) 
    	{
    		unregisterReceiver(mStatusListener);
    	}
         super.onStop();
    }
    
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// In edit mode only the delete group, which holds the edit actions, shows. Otherwise
		// refresh is hidden for a search with no keyword, and play-all, add-all and edit need at
		// least one song.
		if(isMarking)
		{
			menu.setGroupVisible(R.id.menu_biggroup_normal, false);
			menu.setGroupVisible(R.id.menu_biggroup_delete, true);
		}else
		{
			menu.setGroupVisible(R.id.menu_biggroup_delete, false);
			menu.setGroupVisible(R.id.menu_biggroup_normal, true);
			if(mContainerType == ContainerType.SEARCH_MODE && mSearchBar.getSearchKeyword().length() <= 0)
			{
				menu.findItem(R.id.menu_refresh).setVisible(false);
			}else
			{
				menu.findItem(R.id.menu_refresh).setVisible(true);
			}
			if (mSongItemAdapter != null && mSongCounter > 0)
			{
				menu.findItem(R.id.menu_play_all).setVisible(true);
				menu.findItem(R.id.menu_add_all).setVisible(true);
			}else
			{
				menu.findItem(R.id.menu_play_all).setVisible(false);
				menu.findItem(R.id.menu_add_all).setVisible(false);
			}
			if (mSongCounter > 0)
			{
				menu.findItem(R.id.menu_edit).setVisible(true);
			}
			else
			{
				menu.findItem(R.id.menu_edit).setVisible(false);
			}
		}
		return true;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.songlist_menu, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item)  {
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
			// Edit actions queue the marked songs and then leave edit mode. Play-all and add-all
			// run with isMarking false, so they queue every song.
			case R.id.editmenu_play:
				addQueueAction(PlaybackAction.PLAY_NOW);
				setEditMode(false);
				break;
			case R.id.editmenu_add:
				addQueueAction(PlaybackAction.ADD_ONLY);
				setEditMode(false);
				break;
			case R.id.editmenu_add_and_play:
				addQueueAction(PlaybackAction.ADD_PLAY);
				setEditMode(false);
				break;
			case R.id.menu_refresh:
				doEnumSongs(CacheManager.EnumMode.FORCE_MODE);
				break;
			case R.id.menu_play_all:
				addQueueAction(PlaybackAction.PLAY_NOW);
				break;
			case R.id.menu_add_all:
				addQueueAction(PlaybackAction.ADD_ONLY);
				break;
			case R.id.menu_edit:
				setEditMode(true);
				break;
		}
		return true;
	}
	private void addQueueAction(Common.PlaybackAction action) {
		// Position 0 makes the queue action start at the first song.
		addQueueAction(action, 0);
	}

	private void onSongItemClick(PlaybackAction action, int position) {
		// With the ADD tap preference, only the tapped song is appended, using BY_SITUACTION, and
		// a count of 1 is reported. Otherwise the whole list is queued, starting at the tapped
		// song.
		if (Common.TapSongAction.ADD.equals(Common
				.getTapSongPref(SongListActivity.this))) {
			SongItem songItem = (SongItem) mSongItemAdapter.getItem(position);
			int queueSize = ServiceOperator.getQueueFreeSize();
			String strAddItems = "";
			
			// With no free slot nothing is added and the capacity message is shown instead.
			if (queueSize < 1) {
				String outMessage = getResources().getString(
						R.string.too_many_songs);
				strAddItems = ServiceOperator.getOutOfCapacityString(outMessage);
			} else {
				ServiceOperator.addToPlayingQueue(songItem,
						Common.PlaybackAction.BY_SITUACTION);

				String msgTemp = getResources().getString(
						R.string.add_songs_success);
				strAddItems = msgTemp.replace("[__NUMBER__]", String.valueOf(1));
			}

			Toast.makeText(SongListActivity.this, strAddItems,
					Toast.LENGTH_SHORT).show();
		} else {
			addQueueAction(action, position);
		}
	}
	/**
	 * Collects the songs to queue and turns the list position into an index among them. Folders,
	 * and unmarked rows in edit mode, are dropped, and those before position are counted in
	 * folderCount. Example: for rows [folder, folder, songA, songB] at position 3, songList is
	 * [songA, songB] and the start index is 3 - 2 = 1, which is songB.
	 */
	private void addQueueAction(Common.PlaybackAction action, int position) {
		ArrayList<SongItem> songList = new ArrayList<SongItem>();
		
		int count = 0;
		int folderCount = 0;
		
		int size = mSongItemAdapter.getCount();
		for (int i = 0; i < size; ++i)
		{
			SongItem songItem = (SongItem) mSongItemAdapter.getItem(i);
			if (Item.ItemType.DIRECTORY_MODE == songItem.getType() ||
					(isMarking && !songItem.isMarked())) {
				if (i < position)
					++folderCount;
			}
			else
			{
				songList.add(songItem);
				++count;
			}
		}
		
		// Free space is read before adding so the message can tell whether every song fit. For
		// example, with 5 free slots and 8 songs the capacity message is shown.
		int queueSize = ServiceOperator.getQueueFreeSize();
		String strAddItems = "";
		
		ServiceOperator.addToPlayingQueue(
			songList.toArray(new SongItem[0]), action,
			position == 0 ? 0 : position - folderCount);

		if (queueSize < songList.size()) {
			String outMessage = getResources().getString(
					R.string.too_many_songs);
			strAddItems = ServiceOperator.getOutOfCapacityString(outMessage);
		} else {
			String msgTemp = getResources().getString(
					R.string.add_songs_success);
			// The [__NUMBER__] placeholder in the string resource is replaced with the song count.
			strAddItems = msgTemp.replace("[__NUMBER__]", String.valueOf(count));
		}
		Toast.makeText(SongListActivity.this, strAddItems, Toast.LENGTH_SHORT)
				.show();
		Common.updatePlayingButton(mStatusBar, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = true;
		// The search key opens a new search page unless this page already is one. The back key in
		// edit mode only leaves edit mode.
		if (KeyEvent.KEYCODE_SEARCH == keyCode)
		{
			if (ContainerType.SEARCH_MODE == mContainerType) {
				// do nothing
				return true;
			}
			Intent intent = new Intent("com.zalvono.dsaudio.SONGLIST");
			intent.putExtra("ContainerType", ContainerType.SEARCH_MODE.getId());
			startActivity(intent);
		}
		else if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			if(isMarking)
			{
				setEditMode(false);
				return true;
			}
		}
		// Other keys, and the search key after the new page is started, fall through to default
		// handling.
		isConsumed = super.onKeyDown(keyCode, event);
		return isConsumed;
	}

	/**
	 * Loads the list in two steps. onWorking fetches the JSON and builds a fresh adapter in the
	 * work object's own fields; onComplete then either shows a failure dialog that offers logout
	 * or installs the adapter. mSongItemAdapter is replaced only in onComplete, so the old list
	 * stays in place until the new one is ready.
	 */
	private void doEnumSongs(final CacheManager.EnumMode mode) {
		ProgressDialog myDialog = new ProgressDialog(this);
		myDialog.setMessage(getResources().getString(R.string.processing));

		final AbstractThreadWork work = new AbstractThreadWork() {
			boolean actionSuccess = false;
			String strList = "";
			CacheManager cacheMgr = new CacheManager(SongListActivity.this);
			List<SongItem> songList = new LinkedList<SongItem>();
			ItemListAdapter adapter = null;
			int itemCounter = 0;
			
			@Override
			public void onWorking() {
				try {
					// A search runs only when there is a keyword; callers start a search load only
					// after one is entered.
					if (ContainerType.SEARCH_MODE == mContainerType) {
						if (mSearchBar.getSearchKeyword().length() > 0) {
							strList = cacheMgr.doSearch(mSearchBar.getSearchCate(),
									mSearchBar.getSearchKeyword());
						}
					}else if (ContainerType.FOLDER_MODE == mContainerType) {
						// FOLDER_MODE and the other types use the same call; mode chooses between
						// the cache and a forced reload.
						strList = cacheMgr.doEnumSongs(ContainerType.FOLDER_MODE, mBundle, mode);
					}else {
						strList = cacheMgr.doEnumSongs(mContainerType, mBundle, mode);
					}
					JSONObject jListObject = new JSONObject(strList);
					JSONArray jItemsArray = jListObject.getJSONArray("items");
					int arrLength = jItemsArray.length();
					// mSongCounter counts only non-folder rows, while itemCounter counts every
					// row, folders included.
					mSongCounter = 0;
					for (int i = 0; i < arrLength; ++i) {
						JSONObject jItem = jItemsArray.getJSONObject(i);

						SongItem songItem = SongItem.fromJson(jItem);
						songList.add(songItem);
						++itemCounter;
						if (Item.ItemType.DIRECTORY_MODE != songItem.getType())
							++mSongCounter;
					}
					adapter = new ItemListAdapter(SongListActivity.this, songList);
					adapter.setTitleIconId(R.drawable.icon_folder);
					adapter.setRadioDescription(getResources().getString(R.string.str_internet_radio));
					adapter.setRadioDuration("--:--");
					actionSuccess = true;
				}
				catch (SocketException e) {
					adapter = null;
				}
				catch (JSONException e) {
					adapter = null;
				}

			}

			@Override
			public void onComplete() {
				if (!actionSuccess) {
					// A failed load offers a single button, and pressing it logs out.
					AlertDialog.Builder alert = new AlertDialog.Builder(SongListActivity.this)
						.setTitle(R.string.app_name)
						.setMessage(R.string.connection_failed)
						.setPositiveButton(android.R.string.yes, 
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									Common.doLogout(SongListActivity.this);
								}
							});
					alert.show();
				}
				else {
					// An empty result shows one placeholder row with the id novaliditem, which the
					// tap and long-press handlers compare against.
					if (itemCounter == 0)
						songList.add(new SongItem(ItemType.CONTAINER_MODE, "novaliditem", 
							getResources().getString(R.string.no_valid_item)));
					mSongItemAdapter = adapter;
					mList.setAdapter(mSongItemAdapter);
				}
			}
		};
		work.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Stop the worker thread and leave this page.
				work.endThread();
				finish();
			}
		});

		work.setProgressDialog(myDialog);
		work.startWork();
	}

	/**
	 * In edit mode a tap flips the row's mark and redraws the list. Otherwise a folder opens
	 * another page of this activity, and a song goes to onSongItemClick.
	 */
	private void onItemClick(int position, boolean play)
	{
		SongItem item = (SongItem)mSongItemAdapter.getItem(position);
		
		if(isMarking)
		{
			item.setMarked(!(item.isMarked()));
			mSongItemAdapter.notifyDataSetChanged();
		}else if ("novaliditem" != item.getID())
		{
			if (null == mBundle) {
				mBundle = new Bundle();
			}
			Intent containterIntent = new Intent("com.zalvono.dsaudio.SONGLIST");
			if (Item.ItemType.DIRECTORY_MODE == item.getType())
			{
				// Copying mBundle carries the parent's extras into the child, including the
				// ContainerType id read in onCreate; KEY and TITLE are overwritten for the folder.
				// From a search page mBundle starts empty, so the child gets the default container
				// type.
				Bundle childBundle = new Bundle(mBundle);
				childBundle.putString(KEY, item.getID());
				childBundle.putString(TITLE, item.getTitle());
				containterIntent.putExtras(childBundle);
				startActivity(containterIntent);
			}
			else
			{
				//play the specific song
				onSongItemClick(PlaybackAction.PLAY_NOW, position);
			}
		}
		return;
	}

	private boolean onItemLongClick(int position)
	{
		// The three choices come from ContainerContextMenuItem ids 0 to 2, and the dialog's which
		// index maps back through fromId.
		CharSequence[] actList = 
		{	getResources().getString(Common.ContainerContextMenuItem.fromId(0).getStringId()),
			getResources().getString(Common.ContainerContextMenuItem.fromId(1).getStringId()),
			getResources().getString(Common.ContainerContextMenuItem.fromId(2).getStringId())
		};
		final Item item = (Item)mList.getItemAtPosition(position);
		if ("novaliditem" != item.getID())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			mPopup = builder.setItems(actList, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					ProgressDialog myDialog = new ProgressDialog(SongListActivity.this);
					myDialog.setMessage(getResources().getString(R.string.processing));

					AbstractThreadWork work = new AbstractThreadWork() {
						SongItem[] songList;
						boolean actionSuccess = false;
						// ADD_ONLY stays when which maps to neither PLAY nor ADD_PLAY.
						PlaybackAction action = PlaybackAction.ADD_ONLY;
						int itemCounter = 0;

						@Override

						public void onWorking() {
							
							ContainerType type = mContainerType;
							
							Bundle bundle = new Bundle();

							if (Common.ContainerContextMenuItem.PLAY == Common.ContainerContextMenuItem.fromId(which)) {
								action = PlaybackAction.PLAY_NOW;
							} else if (Common.ContainerContextMenuItem.ADD_PLAY == Common.ContainerContextMenuItem.fromId(which)) {
								action = PlaybackAction.ADD_PLAY;
							}

							// A single song is queued directly with no network call. A folder is
							// enumerated recursively with a forced reload, using this page's
							// container type.
							if (Item.ItemType.DIRECTORY_MODE != item.getType()) {
								songList = new SongItem[1];

								songList[0] = (SongItem) item;
								itemCounter++;
								actionSuccess = true;
							} else {
								// This bundle holds only the folder's key and title plus the
								// recursive flag, not the parent's query.
								bundle.putString(KEY, item.getID());
								bundle.putString(TITLE, item.getTitle());
								bundle.putBoolean(RECURSIVE, true);
								
								try {
									String strList = mCacheMgr.doEnumSongs(type, bundle, 
											CacheManager.EnumMode.FORCE_MODE);
									JSONObject jListObject = new JSONObject(strList);
									JSONArray jItemsArray = jListObject.getJSONArray("items");
									int arrLength = jItemsArray.length();
									songList = new SongItem[arrLength];
									for (int i = 0; i < arrLength; ++i) {
										JSONObject jItem = jItemsArray.getJSONObject(i);
										songList[i] = SongItem.fromJson(jItem);
										itemCounter++;
									}
									actionSuccess = true;
								}
								catch (SocketException e){
									e.printStackTrace();
								}
								catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onComplete() {
							if (!actionSuccess) {
								AlertDialog.Builder alert = new AlertDialog.Builder(SongListActivity.this)
									.setTitle(R.string.app_name)
									.setMessage(R.string.connection_failed)
									.setPositiveButton(android.R.string.yes, 
										new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int whichButton)
											{
												Common.doLogout(SongListActivity.this);
											}
										});
								alert.show();
							}
							else if (itemCounter == 0) {
								Toast.makeText(SongListActivity.this, R.string.no_item_to_display,
										Toast.LENGTH_SHORT).show();
							} else {
								int queueSize = ServiceOperator.getQueueFreeSize();
								String strAddItems = "";

								ServiceOperator.addToPlayingQueue(songList, action);
								// Free slots were read before adding, so having fewer slots than
								// songs shows the capacity message instead of the count.
								if (queueSize < itemCounter) {
									String outMessage = getResources()
											.getString(R.string.too_many_songs);
									strAddItems = ServiceOperator
											.getOutOfCapacityString(outMessage);
								} else {
									String msgTemp = getResources().getString(
											R.string.add_songs_success);
									strAddItems = msgTemp.replace("[__NUMBER__]",
											String.valueOf(itemCounter));
								}
								Toast.makeText(SongListActivity.this, strAddItems,
										Toast.LENGTH_SHORT).show();
								Common.updatePlayingButton(mStatusBar, SongListActivity.this);
							}
							// The popup is dismissed on every outcome once the work completes.
							mPopup.dismiss();
							mPopup = null;
						}
					};
					work.setProgressDialog(myDialog);
					work.startWork();
				}
			}).setTitle(item.getTitle()).show();
		}
		return true;
	}

	/**
	 * Entering or leaving edit mode clears every mark first, so each marking session starts with
	 * nothing marked.
	 */
	private void setEditMode(boolean set)
	{
		isMarking = set;
		mSongItemAdapter.markAllItem(false);
		mSongItemAdapter.setMarkable(isMarking);
		mSongItemAdapter.notifyDataSetChanged();
		// re-attach the adapter so the list is rebuilt
		mList.setAdapter(mSongItemAdapter);
	}

	/**
	 * Registered only between onStart and onStop. Each of the three playback broadcasts just
	 * refreshes the status bar's playing button.
	 */
	private final BroadcastReceiver mStatusListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zalvono.DSaudio.playstatechanged")
            		|| action.equals("com.zalvono.DSaudio.playbackcomplete")
            		|| action.equals("com.zalvono.DSaudio.metachanged")) {
				Common.updatePlayingButton(mStatusBar, SongListActivity.this);
            }
        }
	};
}
