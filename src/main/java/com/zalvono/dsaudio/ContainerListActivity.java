/*
 * Shows one level of a music library browser as a sectioned, always-expanded list: artists,
 * albums, genres, playlists, or the albums inside one artist, genre or latest-album group, picked
 * by the "ContainerType" intent extra. doEnumContainer fetches a JSON list through CacheManager on
 * a background AbstractThreadWork, turns it into Item rows grouped into ItemListAdapter sections,
 * and installs the result only if loading succeeded. A tap goes to onItemClick, which writes keys
 * into the shared mBundle and opens either a deeper ContainerListActivity or a SongListActivity. A
 * long press goes to onItemLongClick, which loads every song of the chosen entry and adds them to
 * the playing queue through ServiceOperator.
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
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.zalvono.AbstractThreadWork;
import com.zalvono.SectionListAdapter;
import com.zalvono.SectionListView;
import com.zalvono.StatusBarView;

import java.net.SocketException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContainerListActivity extends Activity 
{
	/**
	 * Prefixes put in front of playlist item IDs to tag their kind. Any item whose ID starts with
	 * LATEST_ALBUM_PREFIX is taken as the latest-album entry: a tap opens another container list
	 * and a long press shows no menu.
	 */
	private final static String LATEST_ALBUM_PREFIX	= "la";
	/**
	 * Values of the playlist "type" field that doEnumContainer compares against. RANDOM100 is also
	 * given to entries that have no type and a negative id.
	 */
	private final static String SMART 				= "smart_playlist";
	private final static String NORMAL 				= "normal_playlist";
	private final static String RANDOM100 			= "random100";
	private final static String PERSONAL_PLAYLIST 	= "pp";
	private final static String PERSONAL_SMART		= "ps";
	private final static String SHARED_PLAYLIST		= "sp";
	private final static String SHARED_SMART	 	= "ss";
	
	/**
	 * Keys read from the JSON strings CacheManager returns. The lists always sit under ITEMS, and
	 * each entry's NAME or ID becomes an Item ID or title.
	 */
	private final static String NAME 				= "name";
	private final static String TYPE 				= "type";
	private final static String ITEMS 				= "items";
	private final static String PERSONAL 			= "personal";
	private final static String ID       			= "id";
	private final static String PLSID				= "plsid";
	
	/**
	 * Bundle key that holds the latest-album title. Its mere presence in mBundle selects the
	 * latest-album branch of doEnumContainer.
	 */
	private final static String LATEST_ALBUM		= "latest_album";
	
	/**
	 * ID of the synthetic All Songs row that doEnumContainer puts first in the artist-album and
	 * genre-album lists. When it is chosen, the next list widens back to the artist or genre.
	 */
	private final static String ALL_ALBUM			= "all";

	/**
	 * Bundle key for the second-level title passed on to the song list.
	 */
	private final static String SUBTITLE 			= "subtitle";

	private final static String TITLE = "title";

	private final static String GENRE = "genre";

	private final static String ALBUM = "album";

	private final static String ARTIST = "artist";

	/**
	 * Source of every list string. It is called in cache mode on first load and in force mode on
	 * refresh and on long-press actions.
	 */
	private CacheManager 					mCacheMgr;
	
	/**
	 * Selects the doEnumContainer branch, the navigation in onItemClick and the query keys in
	 * onItemLongClick.
	 */
	private Common.ContainerType mContainerType;
	
	/**
	 * Expandable section list. Its adapter is replaced on each successful load.
	 */
	private SectionListView 				mSectionList;
	
	private StatusBarView  					mStatusBar;	
	/**
	 * Extras this activity was started with. onItemClick adds keys to it and forwards it whole, so
	 * keys from earlier taps in this activity stay in it for later taps.
	 */
	private Bundle							mBundle;

	/**
	 * Menu groups whose visibility onPrepareOptionsMenu switches together according to the
	 * playback state.
	 */
	private final static int			MENU_GROUP_NORMAL			= 0;
	private final static int			MENU_GROUP_PLAYER			= 2;
	private final static int			MENU_GROUP_QUEUE			= 1;
	
	
	
	/**
	 * Long-press action dialog. The background work's onComplete dismisses it and clears it.
	 */
	private AlertDialog mPopup;

	@Override
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.profile_list_page);

		// Stops setup when Common.isInfoAvailable returns false. The list and bundle fields then
		// stay unset and nothing is loaded.
		if(false == Common.isInfoAvailable(this)) return;

		// When the extra is missing, the id of UNSURED_MODE is used as the default, so fromId
		// always gets a value.
		mContainerType = Common.ContainerType.fromId(getIntent().getIntExtra("ContainerType", Common.ContainerType.UNSURED_MODE.getId()));
		
		mSectionList 	= (SectionListView) findViewById(R.id.ProfilePage_SectionView);
		// Sections cannot be collapsed. Together with expandAll after each load, every row stays
		// visible.
		mSectionList.setCollapsable(false);

		mBundle 		= getIntent().getExtras();
		mCacheMgr 		= new CacheManager(this);
		
		mStatusBar = (StatusBarView) findViewById(R.id.ProfilePage_TitleBar);
		mStatusBar.setTitleText(StatusBarView.LabelIndex.MASTER, mContainerType.getStringId());
		mStatusBar.setButtonIconResource(StatusBarView.ButtonIndex.LEFT, R.drawable.icon_home);
		// The home button sets the global back-to-home flag before finishing. Each
		// ContainerListActivity deeper in the stack checks that flag in onResume and finishes as
		// well, unwinding to home.
		mStatusBar.setOnClickListener(StatusBarView.ButtonIndex.LEFT, new View.OnClickListener()
		{
			public void onClick(View paramView)
			{
				Common.gModeBack2Home = true;
				ContainerListActivity.this.finish();
			}
		});
		
		mStatusBar.setButtonVisibility(StatusBarView.ButtonIndex.RIGHT, View.GONE);

		// In the drill-down modes the master title is the name tapped in the parent list, which
		// onItemClick stored under TITLE.
		if (Common.ContainerType.AA_MODE == mContainerType ||
		   (Common.ContainerType.GENRE_ALBUM_MODE == mContainerType))
		{
			mStatusBar.setTitleText(StatusBarView.LabelIndex.MASTER, mBundle.getString(TITLE));
		}

		// Taps are routed by group and child position. onItemClick reads the Item from the
		// adapter.
		mSectionList.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
            @Override
            public boolean onChildClick(ExpandableListView list, View v, int groupPosition, int childPosition, long id)
            {
                    return ContainerListActivity.this.onItemClick(list, groupPosition, childPosition);
            }
        });
		
		// Long presses pass the flat list position, which onItemLongClick resolves with
		// getItemAtPosition.
		mSectionList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
			{
				return ContainerListActivity.this.onItemLongClick(paramInt);
			}
		});
		
		// The first load reads from the cache. The Refresh menu item repeats the load in
		// FORCE_MODE.
		doEnumContainer(CacheManager.EnumMode.CACHE_MODE);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		if(false == Common.isInfoAvailable(this)) return;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Any of the three global navigation flags ends this screen as soon as it returns to the
		// front. This is how home, logout and mode switches unwind several levels.
		if(Common.gModeBack2Home || Common.gModeDoLogout || Common.gModeSwitchMode) finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu)
	{
		// The item ids Menu.FIRST + 1, + 4 and + 5 are the ones onOptionsItemSelected switches on.
		paramMenu.add(MENU_GROUP_NORMAL, 	Menu.FIRST + 1, 0, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);	
		paramMenu.add(MENU_GROUP_QUEUE, 	Menu.FIRST + 4, 0, R.string.playing_queue).setIcon(R.drawable.ic_menu_playingqueue);
		paramMenu.add(MENU_GROUP_PLAYER, 	Menu.FIRST + 5, 0, R.string.player).setIcon(R.drawable.ic_menu_player);
	    return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Player and queue are shown while playback is active or preparing. Only the queue is
		// shown when nothing plays but the queue has songs. Both are hidden when the queue is
		// empty.
		if (ServiceOperator.isPlaying() || ServiceOperator.isPause() || ServiceOperator.isPreparing()) 
		{
			menu.setGroupVisible(MENU_GROUP_PLAYER, true);
			menu.setGroupVisible(MENU_GROUP_QUEUE, true);
		}
		else if (ServiceOperator.getQueueSize() > 0) 
		{
			menu.setGroupVisible(MENU_GROUP_PLAYER, false);
			menu.setGroupVisible(MENU_GROUP_QUEUE, true);
		}
		else 
		{
			menu.setGroupVisible(MENU_GROUP_QUEUE, false);
			menu.setGroupVisible(MENU_GROUP_PLAYER, false);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem)
	{
		super.onOptionsItemSelected(paramMenuItem);
		Intent localIntent;
		
		switch (paramMenuItem.getItemId())
		{
			// The player and playing-queue screens are opened by action string. Refresh reloads
			// the current level and skips the cache.
			case Menu.FIRST + 5:
				localIntent = new Intent("com.zalvono.dsaudio.PLAYER");
				startActivity(localIntent);
				break;
			case Menu.FIRST + 4:
				localIntent = new Intent("com.zalvono.dsaudio.PLAYINGQUEUE");
				startActivity(localIntent);
				break;
			case Menu.FIRST + 1:
				doEnumContainer(CacheManager.EnumMode.FORCE_MODE);
				break;
		}
		return true;
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		// The search key opens the song list in search mode, but the event still goes on to super,
		// so default handling also runs.
		if(KeyEvent.KEYCODE_SEARCH == keyCode)
		{
			Intent search = new Intent("com.zalvono.dsaudio.SONGLIST");
			search.putExtra("ContainerType", Common.ContainerType.SEARCH_MODE.getId());
			startActivity(search);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps a name to its section label. For example "Beatles" gives "B" and "2Pac" gives "#". A
	 * name that starts with neither a digit nor an ASCII letter, including the empty string, gives
	 * ".". In genre mode every name gives "#", so all genres fall into one section.
	 */
	private String getLabel(String string)
	{
		String section;
		
		if(string.matches("^[0-9].*") || Common.ContainerType.GENRE_MODE == mContainerType)
			section = "#";
		else if(string.matches("^[a-zA-Z].*"))
			section = string.substring(0, 1).toUpperCase();
		else
			section = ".";
		
		return section;
	}
	/**
	 * Order of the alphabetical sections built in doEnumContainer. Every label getLabel can return
	 * appears here, so no grouped item is left out of the list.
	 */
	private final String[] labels  = 
    { 
		"#",
		"A", "B", "C", "D",
		"E", "F", "G", "H",
		"I", "J", "K", "L",
		"M", "N", "O", "P",
		"Q", "R", "S", "T",
		"U", "V", "W", "X",
		"Y", "Z", "."
    };
	
	/**
	 * Chooses the next screen for a tapped row. It writes the needed keys into mBundle, picks the
	 * next container type, and starts either another ContainerListActivity (artist, genre,
	 * latest-album entry) or a SongListActivity. It always returns true, so the tap is consumed.
	 */
	private boolean onItemClick(ExpandableListView list, int groupPosition, int childPosition)
	{
		SectionListAdapter adapter = (SectionListAdapter)list.getExpandableListAdapter();
		final Item item = (Item) adapter.getChild(groupPosition, childPosition);
		
		Common.ContainerType currentType = mContainerType;
		Common.ContainerType newType = 	mContainerType;
		// In the artist-album and genre-album levels TITLE keeps the parent artist or genre name,
		// and the tapped album goes to SUBTITLE instead.
		if (Common.ContainerType.AA_MODE != currentType &&
			Common.ContainerType.GENRE_ALBUM_MODE != currentType)
		{
			mBundle.putString(TITLE, item.getTitle());
		}

		Intent containterIntent = null;
		
		// Artist and genre rows open a second container level filtered by the tapped ID.
		if (Common.ContainerType.ARTIST_MODE == currentType)
		{
			newType = Common.ContainerType.AA_MODE;
			containterIntent = new Intent(this, ContainerListActivity.class);
			mBundle.putString(ARTIST, item.getID());
		}
		else if (Common.ContainerType.GENRE_MODE == currentType)
		{
			newType = Common.ContainerType.GENRE_ALBUM_MODE;
			containterIntent = new Intent(this, ContainerListActivity.class);
			mBundle.putString(GENRE, item.getID());
		}
		else if (Common.ContainerType.PLAYLIST_MODE == currentType)
		{
			// In the playlist level only the latest-album entry opens another container list.
			// Every other playlist ID, such as "sp7", is passed as PLSID to the song list, and the
			// type stays PLAYLIST_MODE.
			String id = item.getID();
			if(id.startsWith(LATEST_ALBUM_PREFIX))
			{
				mBundle.putString(LATEST_ALBUM, item.getTitle());
				newType = Common.ContainerType.LATEST_ALBUM_MODE;
				containterIntent = new Intent(this, ContainerListActivity.class);
			}
			else 
			{
				mBundle.putString(PLSID, id);
				containterIntent = new Intent(this, SongListActivity.class);
			}
		}
		else
		{
			// All remaining levels end at the song list, filtered by ALBUM and by keys already in
			// mBundle.
			containterIntent = new Intent(this, SongListActivity.class);
			
			if (Common.ContainerType.ALBUM_MODE == currentType)
			{
				mBundle.putString(ALBUM, item.getID());
			}
			else if (Common.ContainerType.AA_MODE == currentType)
			{
				// All Songs switches to ARTIST_MODE without an album key, so the song list is
				// filtered only by the ARTIST key put there when the artist was tapped.
				mBundle.putString(SUBTITLE, item.getTitle());

				if(ALL_ALBUM == item.getID())
					newType = Common.ContainerType.ARTIST_MODE;
				else
					mBundle.putString(ALBUM, item.getID());
				mBundle.putString(ARTIST, mBundle.getString(ARTIST));
			}
			else if (Common.ContainerType.GENRE_ALBUM_MODE == currentType)
			{
				// All Songs switches to GENRE_MODE and relies on the GENRE key set at the genre
				// level. Any other row adds its album.
				if(ALL_ALBUM == item.getID())
					newType = Common.ContainerType.GENRE_MODE;
				else
					mBundle.putString(ALBUM, item.getID());
				mBundle.putString(SUBTITLE, item.getTitle());
			}
			else if (Common.ContainerType.LATEST_ALBUM_MODE == currentType)
			{
				// A latest album is opened as an ordinary album.
				mBundle.putString(ALBUM, item.getID());
				newType = Common.ContainerType.ALBUM_MODE;
				
			}
		}
		// The container type is put after the bundle is copied in. This overrides the
		// "ContainerType" value that mBundle carries from this activity's own intent.
		containterIntent.putExtras(mBundle);
		containterIntent.putExtra("ContainerType", newType.getId());
		startActivity(containterIntent);
		
		return true;
	}

	
	
	/* Context Menu */
	private boolean onItemLongClick(int position)
	{
		boolean result = false;
		CharSequence[] actList = {
									getResources().getString(Common.ContainerContextMenuItem.fromId(0).getStringId()),
		   							getResources().getString(Common.ContainerContextMenuItem.fromId(1).getStringId()),
		   							getResources().getString(Common.ContainerContextMenuItem.fromId(2).getStringId())
								 };

		final Item item = (Item) mSectionList.getItemAtPosition(position);

		if (item != null)
		{
			// The latest-album entry has no song list of its own, so the press is consumed and no
			// menu is shown.
			if (item.getID().startsWith(LATEST_ALBUM_PREFIX)) 
			{
				result = true;
			}
			else 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				mPopup = builder.setItems(actList,
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, final int which)
										{
											// A progress dialog is attached to the work so the
											// user sees the fetch.
											final ProgressDialog myDialog = new ProgressDialog(ContainerListActivity.this);
											myDialog.setMessage(getResources().getString(R.string.processing));
											
											AbstractThreadWork work = 
												new AbstractThreadWork()
													{
														// State handed from onWorking to onComplete. action
														// stays ADD_ONLY unless the chosen menu entry is
														// PLAY or ADD_PLAY.
														SongItem[] songList;
														boolean actionSuccess		= false;
														int		itemCounter 	= 0;
														Common.PlaybackAction action 	= Common.PlaybackAction.ADD_ONLY;
														
														@Override
														public void onWorking()
														{
															// A local copy, so remapping the All Songs row
															// changes only this query and not mContainerType.
															Common.ContainerType currentType = mContainerType;
															// The query bundle is built fresh from the row. In
															// the drill-down levels only ARTIST or GENRE is
															// copied from mBundle.
															Bundle bundle = new Bundle(); 

															if (currentType == Common.ContainerType.ARTIST_MODE)
															{
																bundle.putString(ARTIST, item.getID());
															}
															else if (currentType == Common.ContainerType.ALBUM_MODE)
															{
																bundle.putString(ALBUM, item.getID());
															}
															else if (currentType == Common.ContainerType.AA_MODE)
															{
																if(ALL_ALBUM == item.getID())
																	currentType = Common.ContainerType.ARTIST_MODE;
																else
																	bundle.putString(ALBUM, item.getID());
																
																bundle.putString(ARTIST, mBundle.getString(ARTIST));
															}
															else if (currentType == Common.ContainerType.GENRE_ALBUM_MODE)
															{
																if(ALL_ALBUM == item.getID())
																	currentType = Common.ContainerType.GENRE_MODE;
																else
																	bundle.putString(ALBUM, item.getID());
																bundle.putString(GENRE,  mBundle.getString(GENRE));
															}
															else if (currentType == Common.ContainerType.GENRE_MODE)
															{
																bundle.putString(GENRE,  item.getID());
															}
															else if (currentType == Common.ContainerType.PLAYLIST_MODE)
															{
																bundle.putString(PLSID,  item.getID());
															}
															else if (currentType == Common.ContainerType.LATEST_ALBUM_MODE)
															{
																bundle.putString(ALBUM, item.getID());
															}
															
															try
															{
																// Songs are always requested in FORCE_MODE here,
																// unlike the first list load, which uses the cache.
																final String strList = mCacheMgr.doEnumSongs(currentType, bundle, CacheManager.EnumMode.FORCE_MODE);
																
																JSONObject jSonlistObject = new JSONObject(strList);
														
																JSONArray jSonItemsArray = jSonlistObject.getJSONArray(ITEMS);
														
																final int arrLength = jSonItemsArray.length();
																
																if (Common.ContainerContextMenuItem.PLAY == Common.ContainerContextMenuItem.fromId(which))
																{
																	action = Common.PlaybackAction.PLAY_NOW;
																}
																else if (Common.ContainerContextMenuItem.ADD_PLAY == Common.ContainerContextMenuItem.fromId(which))
																{
																	action = Common.PlaybackAction.ADD_PLAY;
																}
																	
																// itemCounter ends equal to arrLength when parsing
																// finishes. A JSONException part way through leaves
																// actionSuccess false, so nothing is queued.
																songList = new SongItem[arrLength];

																
																for (int j = 0; j < arrLength; j++)
																{
																	songList[j] = SongItem.fromJson(jSonItemsArray.getJSONObject(j));
																	++itemCounter;
																}
																actionSuccess	= true;
															}
															catch (SocketException e)
															{
																e.printStackTrace();
															}
															catch (JSONException e)
															{
																e.printStackTrace();
															}
														}

														@Override
														public void onComplete()
														{
															// Failure shows a connection dialog whose button
															// logs out through Common.doLogout.
															if(false == actionSuccess)
															{
																AlertDialog.Builder alert = new AlertDialog.Builder(ContainerListActivity.this).setTitle(R.string.app_name)
																															   .setMessage(R.string.connection_failed)
																															   .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
																																		{
																																			@Override
																																			public void onClick(DialogInterface dialog, int which) 
																																			{
																																				Common.doLogout(ContainerListActivity.this);
																																			}
																																	   });
																   
																alert.show();
															}
															else if(0 == itemCounter)
															{
																Toast.makeText(ContainerListActivity.this, R.string.no_item_to_display, Toast.LENGTH_SHORT).show();
															}
															else
															{
																final String msgString;
																// Free space is read before the add. For example,
																// with 50 free slots and 120 songs the
																// too-many-songs text is shown. With 12 songs and
																// room for them, "[__NUMBER__]" becomes "12".
																final int queueSize = ServiceOperator.getQueueFreeSize();
																ServiceOperator.addToPlayingQueue(songList, action);
																if (queueSize < itemCounter)
																{
																	final String outMessage = getResources().getString(R.string.too_many_songs);
																	final String displayMessage = ServiceOperator.getOutOfCapacityString(outMessage);
																	msgString = displayMessage;
																}
																else
																{
																	final String strAddItems = getResources().getString(R.string.add_songs_success);
																	msgString = strAddItems.replace("[__NUMBER__]", String.valueOf(itemCounter));
																}
																Toast.makeText(ContainerListActivity.this, msgString, Toast.LENGTH_SHORT).show();
															}
															// The action dialog is dismissed and cleared after
															// every outcome.
															mPopup.dismiss();
															mPopup = null;
														}
														
													};
											work.setProgressDialog(myDialog);
											work.startWork();
										}
									}).setTitle(item.getTitle()).show();
				
				result = true;
			}
		}
		return result;
	}

	
	/**
	 * Loads the container list for the current mode in the background and fills the section list.
	 * @param mode cache or forced reload
	 */
	private void doEnumContainer(CacheManager.EnumMode mode)
	{
		final ProgressDialog myDialog = new ProgressDialog(this);
		myDialog.setMessage(getResources().getString(R.string.processing));
		
		final AbstractThreadWork work = new AbstractThreadWork()
		{
			// Filled on the worker side in onWorking. sectionAdapter is only attached to the list
			// in onComplete, and only when actionSuccess is true.
			boolean actionSuccess			= false;
			SectionListAdapter sectionAdapter 	= new SectionListAdapter(getBaseContext());
			// Alphabetical groups keyed by getLabel. It is used only in the final branch.
			Map<String, List<Item>> map 		= new HashMap<String, List<Item>>();
			
			public void onWorking()
			{
				try
				{
					// The playlist level splits entries into general, personal, shared, personal
					// smart and shared smart groups.
					if(mContainerType == Common.ContainerType.PLAYLIST_MODE)
					{
						String strPlayList;
						String strSmartPls = "";
						
						// When Common.gHavePersonalPlaylist is set, a single playlist response is
						// used and smart playlists come inside it with a type. Otherwise smart
						// playlists are fetched separately.
						if(Common.gHavePersonalPlaylist)
						{
							strPlayList	= mCacheMgr.doEnumContainer(Common.ContainerType.PLAYLIST_MODE, mode);
						} 
						else 
						{
							strPlayList	= mCacheMgr.doEnumContainer(Common.ContainerType.PLAYLIST_MODE, mode);
							strSmartPls = mCacheMgr.doEnumContainer(Common.ContainerType.SMARTPLAYLIST_MODE, mode);
						}
						List<Item> generalPls 	= new LinkedList<Item>();
						List<Item> personalPls 	= new LinkedList<Item>();
						List<Item> personalSmt 	= new LinkedList<Item>();
						List<Item> sharedPls 	= new LinkedList<Item>();
						List<Item> sharedSmt 	= new LinkedList<Item>();
						
						final JSONObject jPlaylistObject 		= new JSONObject(strPlayList);	
						final JSONArray jPlaylistItemsArray  = jPlaylistObject.getJSONArray(ITEMS);
						final int arrLength 			= jPlaylistItemsArray.length();
						
						for(int j = 0; j< arrLength; j++)
						{
							boolean isPersonal = false;
							final JSONObject jObj;
							// Entry type rules: an explicit "type" wins. Without it, a negative id
							// means random100 and any other id means normal. A missing id throws
							// JSONException, which fails the whole load.
							String strObjType = NORMAL.toString(); 
							
							jObj 	= jPlaylistItemsArray.getJSONObject(j);
							
							if (jObj.has(TYPE))
								strObjType = jObj.getString(TYPE);	
							else if(jObj.getInt(ID) < 0)
								strObjType = RANDOM100.toString();
							
							if(jObj.has(PERSONAL) && true == jObj.getBoolean(PERSONAL) )
								isPersonal = true;
							
							// Personal IDs are built from the name and shared IDs from the id. For
							// example, a personal "Road" becomes "ppRoad" and shared id 7 becomes
							// "sp7". These IDs reach PLSID when tapped.
							if(0 == NORMAL.compareTo(strObjType))
							{
								if(isPersonal)
									personalPls.add(new Item(Item.ItemType.CONTAINER_MODE, PERSONAL_PLAYLIST + jObj.getString(NAME),	jObj.getString(NAME)));
								else 
									sharedPls.add(new Item(Item.ItemType.CONTAINER_MODE, SHARED_PLAYLIST + jObj.getString(ID), jObj.getString(NAME)));
							}
							else if(0 == SMART.compareTo(strObjType))
							{
								if(isPersonal)
									personalSmt.add(new Item(Item.ItemType.CONTAINER_MODE, PERSONAL_SMART + 		jObj.getString(NAME), jObj.getString(NAME)));
								else
									sharedSmt.add(new Item(Item.ItemType.CONTAINER_MODE, SHARED_SMART + 			jObj.getString(ID), jObj.getString(NAME)));
							}
							else if(0 == RANDOM100.compareTo(strObjType))
							{
								/* Other playlist types are ignored */
								generalPls.add(new Item(Item.ItemType.CONTAINER_MODE, SHARED_PLAYLIST + 			jObj.getString(ID), jObj.getString(NAME)));
							}
						}
						
						// Every entry of the separately fetched smart list is treated as shared.
						if(!Common.gHavePersonalPlaylist)
						{
							final JSONObject jSmartPlsObject 		= new JSONObject(strSmartPls);	
							final JSONArray jSmartPlsItemsArray  	= jSmartPlsObject.getJSONArray(ITEMS);
							final int arrLength1											= jSmartPlsItemsArray.length();
							
							for(int j = 0; j< arrLength1; j++)
							{
								final JSONObject jObj	 = jSmartPlsItemsArray.getJSONObject(j);
								sharedSmt.add(new Item(Item.ItemType.CONTAINER_MODE, 	SHARED_SMART + jObj.getString(ID), jObj.getString(NAME)));
							}
						}
						
						// Each group gets its own adapter with a section key and icon. The
						// general, personal smart and shared smart adapters hide their own title.
						ItemListAdapter generalAdapter 			= 	new ItemListAdapter(getBaseContext(), generalPls, 			RANDOM100);	
						ItemListAdapter personalAdapter			= 	new ItemListAdapter(getBaseContext(), personalPls,			PERSONAL_PLAYLIST);	
						ItemListAdapter personalSmartAdapter	= 	new ItemListAdapter(getBaseContext(), personalSmt,			PERSONAL_SMART);	
						ItemListAdapter sharedAdapter 			= 	new ItemListAdapter(getBaseContext(), sharedPls,			SHARED_PLAYLIST);	
						ItemListAdapter sharedSmartAdapter 		= 	new ItemListAdapter(getBaseContext(), sharedSmt,			SHARED_SMART);	

						generalAdapter.setTitleIconId(R.drawable.icon_100);
						personalAdapter.setTitleIconId(R.drawable.icon_playlist);
						sharedAdapter.setTitleIconId(R.drawable.icon_playlist);
							
						personalSmartAdapter.setTitleIconId(R.drawable.icon_smart_playlist);
						sharedSmartAdapter.setTitleIconId(R.drawable.icon_smart_playlist);
							
						generalAdapter.setDisplayTitle(false);
						personalSmartAdapter.setDisplayTitle(false);
						sharedSmartAdapter.setDisplayTitle(false);
						
						// The general section is always added, even when it has no random100
						// entries.
						sectionAdapter.addSection(getResources().getString(Common.ContainerType.PLAYLIST_MODE.getStringId()), generalAdapter);
						
						// A single synthetic latest-album row whose ID starts with
						// LATEST_ALBUM_PREFIX, so both click handlers can recognize it.
						if (Common.gHaveLatestAlbum)
						{
							List<Item> latestPls = new LinkedList<Item>();
							latestPls.add(new Item(Item.ItemType.CONTAINER_MODE, LATEST_ALBUM_PREFIX+ LATEST_ALBUM,	getString(R.string.latest_album)));
							ItemListAdapter latestAdapter = new ItemListAdapter(getBaseContext(), latestPls, LATEST_ALBUM);
							latestAdapter.setTitleIconId(R.drawable.icon_latest_added_album);
							latestAdapter.setDisplayTitle(false);
							sectionAdapter.addSection(getString(R.string.latest_album), latestAdapter);
						}
						
						// Personal and shared each add two adapters under the same header when
						// either of their two lists is non-empty.
						if((personalPls.size() + personalSmt.size()) > 0)
						{
							
							sectionAdapter.addSection(getResources().getString(Common.ContainerType.PERSONAL_MODE.getStringId()), 		personalAdapter);
							sectionAdapter.addSection(getResources().getString(Common.ContainerType.PERSONAL_MODE.getStringId()), 		personalSmartAdapter);
						}
						
						if((sharedPls.size() + sharedSmt.size()) > 0)
						{
							sectionAdapter.addSection(getResources().getString(Common.ContainerType.SHARED_MODE.getStringId()), 			sharedAdapter);
							sectionAdapter.addSection(getResources().getString(Common.ContainerType.SHARED_MODE.getStringId()), 			sharedSmartAdapter);
						}

						// The alphabetical index is turned off for playlists.
						sectionAdapter.setIndexViewEnabled(false);
					}
					else if ((Common.ContainerType.AA_MODE == mContainerType) && (mBundle != null) && (mBundle.containsKey(ARTIST)))
					{
						final String strArtist 			= mBundle.getString(ARTIST);
						final String strContainerList 	= mCacheMgr.doEnumContainer(Common.ContainerType.AA_MODE, strArtist, mode);
						List<Item> artistAlbumList 		= new LinkedList<Item>();
						final JSONObject jObject 	= new JSONObject(strContainerList);	
						final JSONArray jItemsArray	= jObject.getJSONArray(ITEMS);
						final int arrLength 		= jItemsArray.length();
						String value;
						final int howmany = arrLength;
						
						// Add the [All Songs] entry
						if (howmany > 0)
						{
							artistAlbumList.add(new Item(Item.ItemType.CONTAINER_MODE,	ALL_ALBUM,	getResources().getString(R.string.all_songs)));

							for(int j = 0; j< howmany; j++)
							{
								final JSONObject jItem = jItemsArray.getJSONObject(j);
								value = jItem.getString(NAME);
								artistAlbumList.add(new Item(Item.ItemType.CONTAINER_MODE,	value,	value));
    						}
						}

						ItemListAdapter aaAdapter = new ItemListAdapter(getBaseContext(), artistAlbumList);
						aaAdapter.setTitleIconId(R.drawable.icon_album);
						sectionAdapter.addSection(strArtist, aaAdapter);
					}
					else if ((Common.ContainerType.GENRE_ALBUM_MODE == mContainerType) && (mBundle != null) && (mBundle.containsKey(GENRE)))
					{
						final String strGenre 			= mBundle.getString(GENRE);
						final String strContainerList 	= mCacheMgr.doEnumContainer(mContainerType, strGenre, mode);
						List<Item> genreAlbumList 		= new LinkedList<Item>();
						final JSONObject jObject 	= new JSONObject(strContainerList);	
						final JSONArray jItemsArray 	= jObject.getJSONArray(ITEMS);
						final int arrLength 		= jItemsArray.length();
						String value;
						final int howmany = arrLength;

						// Add the [All Songs] entry
						if (howmany > 0)
						{
							genreAlbumList.add(new Item(Item.ItemType.CONTAINER_MODE,	ALL_ALBUM,	getResources().getString(R.string.all_songs)));

    						for(int j = 0; j< howmany; j++)
    						{
    							final JSONObject jItem = jItemsArray.getJSONObject(j);
    							value = jItem.getString(NAME);
    							genreAlbumList.add(new Item(Item.ItemType.CONTAINER_MODE,	value,	value));
    						}
						}
						
						ItemListAdapter gaAdapter = new ItemListAdapter(getBaseContext(), genreAlbumList);
						gaAdapter.setTitleIconId(R.drawable.icon_album);
						sectionAdapter.addSection(strGenre, gaAdapter);
					}
					else if ((mBundle != null) && (mBundle.containsKey(LATEST_ALBUM)))
					{
						final String strLatest 			= mBundle.getString(LATEST_ALBUM);
						final String strContainerList 	= mCacheMgr.doEnumContainer(mContainerType, strLatest, mode);
						List<Item> latestAlbumList 		= new LinkedList<Item>();
						final JSONObject jObject 	= new JSONObject(strContainerList);	
						final JSONArray jItemsArray 	= jObject.getJSONArray(ITEMS);
						final int arrLength 		= jItemsArray.length();
						String value;

						if (arrLength > 0)
						{
    						for(int j = 0; j< arrLength; j++)
    						{
    							final JSONObject jItem = jItemsArray.getJSONObject(j);
    							value = jItem.getString(NAME);
    							latestAlbumList.add(new Item(Item.ItemType.CONTAINER_MODE,	value,	value));
    						}
						}
						ItemListAdapter laAdapter = new ItemListAdapter(getBaseContext(), latestAlbumList);
						laAdapter.setTitleIconId(R.drawable.icon_album);
						sectionAdapter.addSection(strLatest, laAdapter); 
					}
					else
					{
					
						final String strContainerList 	= mCacheMgr.doEnumContainer(mContainerType, mode);
						final JSONObject jObject 	= new JSONObject(strContainerList);	
						final JSONArray jItemsArray	= jObject.getJSONArray(ITEMS);
						final int arrLength 		= jItemsArray.length();
						String value, headerString;
						List<Item> songList;
						
						int titleIconId = R.drawable.icon_album;
						String strUnknownType = getResources().getString(R.string.unknown_album);

						if(mContainerType == Common.ContainerType.ARTIST_MODE)
						{
							titleIconId = R.drawable.icon_artist;
							strUnknownType = getResources().getString(R.string.unknown_artist);
						}
						else if(mContainerType == Common.ContainerType.GENRE_MODE)
						{
							titleIconId = R.drawable.icon_genre;
							strUnknownType = getResources().getString(R.string.unknown_genre);
						}

						

						for(int j = 0; j< arrLength; j++)
						{
							final JSONObject jItem = jItemsArray.getJSONObject(j);
							value = jItem.getString(NAME);
							headerString = getLabel(value);
							
							songList = 	map.get(headerString);
							if(null == songList)
							{
								songList =	new LinkedList<Item>();
								map.put(headerString, songList);
							}
							
							// An empty name keeps the empty ID but is shown as the unknown artist,
							// album or genre text. getLabel places it under ".".
							if(0 == value.length())
								songList.add(new Item(Item.ItemType.CONTAINER_MODE,	value, strUnknownType));
							else
								songList.add(new Item(Item.ItemType.CONTAINER_MODE,	value,	value));
						}						
						
						// Labels with no rows have no list in the map and are skipped.
						for(String label: labels)
						{
							songList = map.get(label);
							ItemListAdapter adapter 	= new ItemListAdapter(getBaseContext(), songList);
							if(songList != null)
							{
								adapter.setTitleIconId(titleIconId);
								sectionAdapter.addSection(label.toString(), adapter);
							}
						}
					}
				
					// Reached only when parsing and enumeration finished without an exception.
					// Only SocketException and JSONException are caught, and either one leaves the
					// flag false.
					actionSuccess = true;
				}
				catch (SocketException e)
				{
					e.printStackTrace();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onComplete()
			{
				// On failure the old list stays in place and the connection dialog offers logout.
				if(false == actionSuccess)
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(ContainerListActivity.this).setTitle(R.string.app_name)
																						   .setMessage(R.string.connection_failed)
																						   .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
																									{
																										@Override
																										public void onClick(DialogInterface dialog, int which) 
																										{
																											Common.doLogout(ContainerListActivity.this);
																										}
																								   });
					   
					alert.show();
					
					return;
				}

				// The new adapter is installed and every section is expanded, since sections
				// cannot collapse.
				mSectionList.setAdapter(sectionAdapter);
				mSectionList.expandAll();

				// Section titles are hidden for the artist-album, genre and genre-album levels.
				if(Common.ContainerType.AA_MODE == mContainerType) 
					sectionAdapter.setDisplayTitle(false);
				else if(Common.ContainerType.GENRE_MODE == mContainerType || Common.ContainerType.GENRE_ALBUM_MODE == mContainerType)
					sectionAdapter.setDisplayTitle(false);
			}
		};

		// Cancelling the progress dialog stops the worker and closes this screen, so a half-loaded
		// list is never shown.
		work.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
            @Override
            public void onCancel(DialogInterface dialog)
            {
            	work.endThread();
            	ContainerListActivity.this.finish();
            }
        });
		
		work.setProgressDialog(myDialog);
		work.startWork();
	}
}
