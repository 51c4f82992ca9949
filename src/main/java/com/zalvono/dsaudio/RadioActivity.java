package com.zalvono.DSaudio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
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

/**
 * The radio file listing page
 */
public class RadioActivity extends Activity 
{
	/* Basic Layout */
	private StatusBarView mStatusBar;
	private ListView mRadioList;	
	
	private ImageButton mShoutCastLogo;

	/* Context Variables */
	private Bundle mBundle;	
	private Common.ContainerType mContainerType;
	
	/* Constants */
	private static final String SHOUTCAST_URL = "http://www.shoutcast.com"; 

	private static final String KEY = "key";
	private static final String TITLE = "title";
	
	/* Menu Const */
	private static final int MENU_GROUP_UPDATE = 1;  
	
	/* Context Menu */
	private AlertDialog mPopup;					
	
	/* Flag */
	private boolean	mForceClose = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.radio_list_page);

		// All setup is skipped when the info is unavailable. In that case the list, status bar and
		// bundle stay null, and onStart's force-close flag keeps the receiver from being
		// registered.
		if(Common.isInfoAvailable(this)) {
			mContainerType = Common.ContainerType.fromId(getIntent()
					.getIntExtra("ContainerType", Common.ContainerType.UNSURED_MODE.getId()));

			mShoutCastLogo = (ImageButton)findViewById(R.id.RadioListPage_Shoutcast_Logo);			
			mShoutCastLogo.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Launch a Browser to navigate the Shoutcast url
					Intent intentBrowserShoutcast = new Intent(Intent.ACTION_VIEW, Uri.parse(SHOUTCAST_URL));
					startActivity(intentBrowserShoutcast);
				}
			});
			
			mRadioList = (ListView) findViewById(R.id.RadioListPage_ListView);
			mStatusBar = (StatusBarView) findViewById(R.id.RadioListPage_TitleBar);
			
			mStatusBar.setTitleText(StatusBarView.LabelIndex.MASTER, mContainerType.getStringId());
			mStatusBar.setButtonIconResource(StatusBarView.ButtonIndex.LEFT, R.drawable.icon_home);
			mStatusBar.setOnClickListener(StatusBarView.ButtonIndex.LEFT, new View.OnClickListener() {
				
				public void onClick(View view) {
					// Setting this flag makes every page that checks it in onResume finish, so the
					// stack unwinds back to home.
					Common.gModeBack2Home = true;
					finish();
				}
			});
	        
			// Prepare the essential data
			// The key of containter item
			// The title text
			mBundle = getIntent().getExtras();
	        // When started without extras, an empty bundle is used, so later puts and lookups do
	        // not need a null check.
	        if (mBundle == null) {
	            mBundle = new Bundle();
	        }
	        // The Shoutcast logo is shown only when the container key is a Shoutcast radio
	        // container.
	        if (mBundle.containsKey(KEY) && Common.isShoutcastRadioContainer(mBundle.getString(KEY))) {
				mShoutCastLogo.setVisibility(View.VISIBLE);
			} else {
				mShoutCastLogo.setVisibility(View.GONE);
			}
	        // A passed title replaces the container-type title set just above.
	        if (mBundle.containsKey(TITLE)) {
	        	mStatusBar.setTitleText(StatusBarView.LabelIndex.MASTER, mBundle.getString(TITLE));
	        }

	        // Enum audio radio
			doEnumRadios(CacheManager.EnumMode.CACHE_MODE);
			
			// Click any containter item to enter container
			mRadioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View v, int position,
						long id) {
					RadioActivity.this.onItemClick(position,false);
				}
			});
			
			// Long-click to get context menu, such as add,remove....
			mRadioList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					return RadioActivity.this.onItemLongClick(position);	
				}
			});
		}
	}	    
	    
	@Override
	protected void onResume() {
		super.onResume();
		
		// update buttom control panel
		Common.updatePlayingButton(mStatusBar, this);
		
		// Any of these global flags makes this page close as soon as it comes back to the front.
		if(Common.gModeBack2Home || Common.gModeDoLogout || Common.gModeSwitchMode) {
			finish();
		}
	}
	    
	@Override
	protected void onStart() {
		super.onStart();
		
		// This flag is recomputed on every start. onStop reads the same flag, so the receiver is
		// unregistered only when it was registered.
		mForceClose = !Common.isInfoAvailable(this);
		if(!mForceClose) {

			// Register Broadcast Receiver about play state and metachanged
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("com.zalvono.DSaudio.playstatechanged");
			iFilter.addAction("com.zalvono.DSaudio.playbackcomplete");
			iFilter.addAction("com.zalvono.DSaudio.metachanged");
		
			// All three actions listed here are also checked in mStatusListener.
			registerReceiver(mStatusListener, new IntentFilter(iFilter));
		}
	}
		
	@Override
	public void onStop() {
		if(!mForceClose) {
			unregisterReceiver(mStatusListener);
		}
		super.onStop();	
	}
	    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_SEARCH == keyCode) {			// to goto search-result page
			Intent intent = new Intent("com.zalvono.dsaudio.SONGLIST");
			intent.putExtra("ContainerType", Common.ContainerType.SEARCH_MODE.getId());
			
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(MENU_GROUP_UPDATE,2,0,R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The result of the super call is ignored, and true is always returned.
		super.onOptionsItemSelected(item);
		switch(item.getItemId()){
		case 2: 
			// FORCE_MODE is used so the list is fetched again instead of read from the cache.
			doEnumRadios(CacheManager.EnumMode.FORCE_MODE);
    		break;
		}
		
		return true;
	}
	    
    /** To enum all audio radios in the specified container **/
	private void doEnumRadios(final CacheManager.EnumMode mode) {
		
		final ProgressDialog processingDialog = new ProgressDialog(this);
		processingDialog.setMessage(getResources().getString(R.string.processing));
		
		// onWorking fills the fields below and onComplete reads them. actionSuccess turns true
		// only after the whole list has been parsed.
		final AbstractThreadWork work = new AbstractThreadWork() {
			
			boolean actionSuccess = false;
			ItemListAdapter adapter;
			
			String strList = "";							//all audio radios in this container
			CacheManager cacheMgr = new CacheManager(RadioActivity.this);
			List<SongItem> radioList = new LinkedList<SongItem>();
			int itemCount = 0;
			
			@Override
			public void onWorking() {
				try {
					// To enum audio radios by ds-call and process them according to that
					strList = cacheMgr.doEnumSongs(Common.ContainerType.RADIO_MODE, mBundle, mode);
					
					// Parsing the radio list by JSON string
					JSONArray jItemsArray = new JSONObject(strList).getJSONArray("items");
					int arrLength = jItemsArray.length();
					for (int j = 0; j < arrLength; j++) {
						SongItem radioItem = SongItem
								.fromJson(jItemsArray.getJSONObject(j));
						if (radioItem != null) {
							// When a localized title is known for the radio id, it replaces the
							// title sent by the server.
							String localizedTitle = Common.GetRadioTitleByID(RadioActivity.this, radioItem.getID());
							if (localizedTitle != null) {
								radioItem.setTitle(localizedTitle);
							}
							radioList.add(radioItem);
							itemCount++;
						}
					}

					// Construct the adapter and set the attributes for the listing
					adapter = new ItemListAdapter(RadioActivity.this,radioList);
					adapter.setTitleIconId(R.drawable.icon_radio_category);
					adapter.setFileIconId(R.drawable.icon_radio);
					actionSuccess = true;
					
				} catch (SocketException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onComplete() 
			{	
				// A socket or JSON failure shows an error, and confirming it logs the user out.
				if (!actionSuccess) 
				{	AlertDialog.Builder alert = 
						new AlertDialog.Builder(RadioActivity.this)
								.setTitle(R.string.app_name)
								.setMessage(R.string.connection_failed)
									.setPositiveButton(android.R.string.yes, 
										new DialogInterface.OnClickListener() 
										{	public void onClick(DialogInterface dialog, int which) 
											{	Common.doLogout(RadioActivity.this);
											}
									});
					alert.show();
				} 
				//if radiolist is empty then show  no valid item on the listing
				else 
				{	if (itemCount == 0) 
						radioList.add(new SongItem(Item.ItemType.NOTSURED_MODE, 
								"novaliditem",getResources().getString(R.string.no_valid_item)));
					
					mRadioList.setAdapter(adapter);
				}
			}
		};
		
		// Cancelling the progress dialog stops the work and closes the whole page.
		work.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				work.endThread();
				RadioActivity.this.finish();
			}
		});
		
		work.setProgressDialog(processingDialog);
		work.startWork();

	}	
	
	/** To goto the specified page of current container if the item is folder, otherwise to play it **/
	private void onItemClick(int position, boolean play)
	{
		ItemListAdapter adapter = (ItemListAdapter) mRadioList.getAdapter();
		SongItem item = (SongItem) adapter.getItem(position);
		if ("novaliditem" == item.getID()) // just return if it is the placeholder of an empty list
			return;
		
		if (Item.ItemType.CONTAINER_MODE == item.getType()) // navigate to the next level if it is container
		{
			Intent containterIntent = new Intent("com.zalvono.dsaudio.RADIO");
			containterIntent.putExtra("ContainerType", Common.ContainerType.RADIO_MODE.getId());
			
			// The child page receives a copy of this page's bundle, with its key and title replaced by the
			// clicked container's.
			Bundle childBundle = new Bundle(mBundle);
			childBundle.putString(KEY, item.getID());
			childBundle.putString(TITLE, item.getTitle());
			
			containterIntent.putExtras(childBundle);
			
			startActivity(containterIntent);
		}
		else	// add it into Playing queue 
		{	ServiceOperator.addToPlayingQueue(item, Common.PlaybackAction.PLAY_NOW);
			String strAddItems = this.getResources().getString(R.string.add_songs_success);
			// A single item is queued here, so the message always reports 1.
			String msgString = strAddItems.replace("[__NUMBER__]", String.valueOf(1));
			Toast.makeText(this, msgString , Toast.LENGTH_SHORT).show();
			Common.updatePlayingButton(mStatusBar, this);
		}		
	}
	
	/** To choose a proper context menu of current container item **/
	private boolean onItemLongClick(int position)
	{
    	// The order here matches ids 0 to 2 of ContainerContextMenuItem. The chosen index is
    	// passed straight to fromId.
    	CharSequence[] items = 	// Play, add and add-and-play actions
				{this.getResources().getString(Common.ContainerContextMenuItem.fromId(0).getStringId()),
		         this.getResources().getString(Common.ContainerContextMenuItem.fromId(1).getStringId()),
		         this.getResources().getString(Common.ContainerContextMenuItem.fromId(2).getStringId())};     	
    	
		// Get the Item which to be longPressed item
		final Item item = (Item) mRadioList.getItemAtPosition(position); 
		if ("novaliditem" == item.getID())
			return true;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	mPopup = builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) 
            {	
            	ProgressDialog processingDialog = new ProgressDialog(RadioActivity.this);
        		processingDialog.setMessage(getResources().getString(R.string.processing));
        		
        		AbstractThreadWork work = new AbstractThreadWork() {
        			
        			SongItem[] songList; 					// Songitem is that all songs in the containers
        			boolean actionSuccess = false;
        			// The action stays ADD_ONLY unless PLAY or ADD_PLAY was chosen.
        			Common.PlaybackAction action = Common.PlaybackAction.ADD_ONLY;
        			int RadioCount = 0;
        			
        			@Override
        			public void onWorking() {
        				
        				// init the variables
        				Common.ContainerType type = mContainerType;
        				Bundle bundle = new Bundle();
        				CacheManager cacheMgr = new CacheManager(RadioActivity.this);
        				
        				// find the playing action: play now or add or add and play
        				if (Common.ContainerContextMenuItem.PLAY == Common.ContainerContextMenuItem.fromId(which))
        				{	
        					action = Common.PlaybackAction.PLAY_NOW;
						} 
        				else if (Common.ContainerContextMenuItem.ADD_PLAY == Common.ContainerContextMenuItem.fromId(which)) {
        					action = Common.PlaybackAction.ADD_PLAY;
        				}

        				// Only one radio if the item is a radio type.
        				if (Item.ItemType.RADIO_MODE == item.getType()) 
        				{	songList = new SongItem[1];
        					songList[0] = (SongItem) item;
        					
        					RadioCount++;
        					actionSuccess = true;
						} 
        				else // The type is container, resolve the radio in it. 
        				{	bundle.putString(KEY, item.getID()); // the key for query data
        					bundle.putString(TITLE, item.getTitle()); // just for title
        				
        					try 
        					{	String strList = cacheMgr.doEnumSongs(type, bundle, CacheManager.EnumMode.FORCE_MODE); 
        						
        						// Parsing the radiolist by JSON string to obtain all radios 
        						// which located in the container
        						JSONArray jItemsArray = new JSONObject(strList).getJSONArray("items");
                            	int arrLength = jItemsArray.length();
                            	// The array is sized for every entry, but only radio entries are
                            	// stored, packed at the front. RadioCount is how many are filled.
                            	// With 5 entries and 3 radios, slots 0 to 2 are set and 3 to 4
                            	// stay null.
                            	songList = new SongItem[arrLength];
                            	
        						for (int j = 0; j < arrLength; j++) 
        						{
        							SongItem songItem = SongItem.fromJson(jItemsArray.getJSONObject(j));
        							if ((songItem != null) && (Item.ItemType.RADIO_MODE == songItem.getType())) 
        							{	songList[RadioCount] = songItem;
        								RadioCount++;
        							}
								}
        						actionSuccess = true;
                           	 } 
        					catch (SocketException e) {
                           		 e.printStackTrace();
                       		} 
        					catch (JSONException e) {
                       			e.printStackTrace();
        					}
						}
        			}

        			@SuppressWarnings("static-access")
					@Override
        			public void onComplete() 
        			{	if (!actionSuccess) 
        				{	AlertDialog.Builder alert = 
        						new AlertDialog.Builder(RadioActivity.this)
        								.setTitle(R.string.app_name)
        									.setMessage(R.string.connection_failed)
        										.setPositiveButton(android.R.string.yes,
        											new DialogInterface.OnClickListener() 
        											{	public void onClick(DialogInterface dialog, int which) 
        												{	
        													Common.doLogout(RadioActivity.this);
        												}
        											});
        					alert.show();
        				} 
        				else {
        					if (RadioCount == 0) {
        						Toast.makeText(RadioActivity.this, R.string.no_item_to_display, Toast.LENGTH_SHORT).show();
        					}
        					else {	
        						int queueSize = ServiceOperator.getQueueFreeSize();
        						String msgString;
        						// When the free queue space is smaller than the count, nothing is
        						// queued and only the capacity message is shown.
        						if(queueSize < RadioCount)
        						{	// can't add all songs because lack of queue capacity
        							String outMessage = RadioActivity.this.getResources().getString(R.string.too_many_songs);
        							msgString = ServiceOperator.getOutOfCapacityString(outMessage);
        						}
        						else
        						{	ServiceOperator.addToPlayingQueue(songList, action);
            						String strAddItems = RadioActivity.this.getResources().getString(R.string.add_songs_success);
            						msgString = strAddItems.replace("[__NUMBER__]", String.valueOf(RadioCount));
        						}      					 
        						Toast.makeText(RadioActivity.this, msgString , Toast.LENGTH_SHORT).show();
        						Common.updatePlayingButton(mStatusBar, RadioActivity.this);
        					}
						}
        
        				// The popup is closed only after the work completes, whatever the result.
        				mPopup.dismiss();
        				mPopup = null;
        			}
        		};
        		
        		work.setProgressDialog(processingDialog);
        		work.startWork();
			
            }
        }).setTitle(item.getTitle()).show();			// Show the item title on the popup
        
        return true;		
	}
	
	/** Refresh the playing button when the play state or the metadata changes **/
	private final BroadcastReceiver mStatusListener = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// Each of these actions refreshes the playing button.
			if (action.equals("com.zalvono.DSaudio.playstatechanged") 
				|| action.equals("com.zalvono.DSaudio.playbackcomplete")
				|| action.equals("com.zalvono.DSaudio.metachanged"))
			{
				Common.updatePlayingButton(mStatusBar, RadioActivity.this);
			}
		}
	};
}
