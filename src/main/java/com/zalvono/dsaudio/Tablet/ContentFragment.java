/*
 * Hosts the main content area, which shows one container of items as a list or a grid and lets the
 * user drill into it and back out. A container is described by a Bundle whose "ContainerType" int
 * selects the layout and the click behaviour. updateContent and updateContentFromBundle load the
 * matching adapter on a worker thread while a progress layout is shown. Before drilling down, a
 * clone of the current bundle is pushed on mBackStack, and onKeyCodeBack pops it to reload the
 * parent. In marking (edit) mode clicks toggle marks instead, and playbackAction queues the marked
 * songs, or every song when not marking.
 */
package com.zalvono.DSaudio.Tablet;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvono.AbstractThreadWork;
import com.zalvono.DSaudio.CacheManager;
import com.zalvono.DSaudio.Common;
import com.zalvono.DSaudio.ImageDecoder;
import com.zalvono.DSaudio.Item;
import com.zalvono.DSaudio.MainListAdapterManager;
import com.zalvono.DSaudio.R;
import com.zalvono.DSaudio.ServiceOperator;
import com.zalvono.DSaudio.SongItem;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Stack;

/*
 * This class is the main content part on UI
 */
public class ContentFragment extends Fragment {
	/**
	 * Bundle keys: ALBUM holds the id of the opened grid item and is used to fetch the big cover,
	 * KEY the id of an opened directory or container, and TITLE and SUBTITLE the text passed to
	 * the activity title.
	 */
	private static final String ALBUM = "album";
	private static final String KEY = "key";
	private static final String TITLE = "title";
	private static final String SUBTITLE = "subtitle";
	
	private View mContentView;
	
	private ListView mList;
    private GridView mGrid;
	private AbstractListAdapter mSongItemAdapter;
	private int mTypeId;
	private AbstractThreadWork mLoadContentThread = null;
	/**
	 * Bundles of the containers above the current one, newest on top; replaced by an empty stack
	 * whenever updateContent opens a type other than 7.
	 */
	private Stack<Bundle> mBackStack = new Stack<Bundle>();
		
	private LinearLayout mLayoutBigCover;
	private ImageView mAlbumCover;
	private TextView mAlbumTitle;
	
	private LinearLayout mLayoutProgress;
	private boolean isMarking = false;
	private boolean isSelectAll = false;
	/**
	 * True while a load started by updateContentFromBundle has not completed.
	 */
	private boolean isTreadWorking = false;
	
	/**
	 * Bundle of the container now shown. Drill-down edits this same object in place, which is why
	 * a clone is pushed on mBackStack first.
	 */
	private Bundle mBundle;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mContentView = inflater.inflate(R.layout.layout_contentfragment, null);
        mLayoutProgress = (LinearLayout)mContentView.findViewById(R.id.layout_loading);
        mLayoutBigCover = (LinearLayout)mContentView.findViewById(R.id.layout_bigcover);
        mAlbumCover = (ImageView)mContentView.findViewById(R.id.image_bigcover);
        mAlbumTitle = (TextView)mContentView.findViewById(R.id.text_bigcover);
        
        mGrid = (GridView)mContentView.findViewById(R.id.gv_album);
        // Grid and list clicks both go to the same onItemClick handler, with the clicked row's
        // item and position.
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Item entry = (Item )mGrid.getItemAtPosition(position);
                ContentFragment.this.onItemClick(entry, position);
			}
		});
        
        mList = (ListView)mContentView.findViewById(android.R.id.list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Item entry = (Item)mList.getItemAtPosition(position);
				ContentFragment.this.onItemClick(entry, position);
			}
		});
        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // A long press turns on edit mode only when the adapter is playable and the row's
                // id is not "novaliditem", the same id that onItemClick ignores.
                if (isPlayable()) {
                    Item entry = (Item)mList.getItemAtPosition(position);
                    if (!"novaliditem".equals(entry.getID())) {
                        ((MainActivity)getActivity()).setEditMode(true);
                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
       super.onActivityCreated(savedInstanceState);
       try  {
           // Allows network access on the calling thread, which here is the thread running
           // onActivityCreated.
           android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder()
                   .permitNetwork()
                   .build();
           android.os.StrictMode.setThreadPolicy(policy);
       }
       catch (NoClassDefFoundError e)  {
           /* StrictMode is not available on this platform */
       }
    }
    
	/**
	 * Opens a container from outside the fragment; isForce picks FORCE_MODE instead of CACHE_MODE
	 * for the adapter load. Type 7 keeps the history and pushes the current bundle so back returns
	 * to it; any other type starts a fresh history.
	 */
	public void updateContent(final Bundle bundle, boolean isForce) {
	    CacheManager.EnumMode mode = CacheManager.EnumMode.CACHE_MODE;
	    if (isForce) {
	        mode = CacheManager.EnumMode.FORCE_MODE;
	    }
	    mTypeId = bundle.getInt("ContainerType", Common.ContainerType.UNSURED_MODE.getId());
		if ( 7 != mTypeId ) {
		    mBackStack = new Stack<Bundle>();
		} else {
           mBackStack.push((Bundle)mBundle.clone());
        }
	    
	    updateContentFromBundle(bundle, mode);
	}

    /*
     * Loads the content described by the bundle in a worker thread
     * and shows it when loading is complete
     */
    private void updateContentFromBundle(final Bundle bundle, final CacheManager.EnumMode mode) {
        mTypeId = bundle.getInt("ContainerType", Common.ContainerType.UNSURED_MODE.getId());
        mBundle = bundle;
        
        // Only one load runs at a time: an unfinished one is ended before a new thread replaces
        // it.
        if ( isTreadWorking )
        {
            mLoadContentThread.endThread();
            isTreadWorking = false;
        }
        
        // onWorking builds the adapter for the bundle; onComplete installs it in the views.
        mLoadContentThread = new AbstractThreadWork() {
            private AbstractListAdapter mLoadedAdapter;

            @Override
            public void onWorking() {
                mLoadedAdapter = MainListAdapterManager.getContentListAdapter(getActivity(), bundle, mode);
            }

            @Override
            public void onComplete() {
                // A thread that was ended or replaced by a newer load may still complete; its
                // result is dropped so only the newest load reaches the views.
                if (this != mLoadContentThread) {
                    return;
                }
                mSongItemAdapter = mLoadedAdapter;
                isTreadWorking = false;
                
                if (mSongItemAdapter == null) {
                    // A null adapter clears the list, shows it empty and hides the progress bar;
                    // the grid and the title are left as they were.
                    mList.setAdapter(null);
                    mList.setVisibility(View.VISIBLE);
                    mLayoutProgress.setVisibility(View.GONE);
                } else {
                    // The new adapter takes on the current marking state.
                    mSongItemAdapter.setMarkable(isMarking);
                    if (showGridView()) {
                        mGrid.setAdapter(mSongItemAdapter);
                        mGrid.setVisibility(View.VISIBLE);
                    } else {
                        mList.setAdapter(mSongItemAdapter);
                        mList.setVisibility(View.VISIBLE);
                    }
                    mLayoutProgress.setVisibility(View.GONE);
                    // The big cover, the activity title and the options menu are refreshed only
                    // after a load that produced an adapter.
                    checkBigCoverView();
                    MainActivity.setTitle(bundle.getString(TITLE), bundle.getString(SUBTITLE));
                    getActivity().invalidateOptionsMenu();

                    // Opening type 7 switches the activity straight into edit mode.
                    if (7 == mTypeId) {
                        ((MainActivity)getActivity()).setEditMode(true);
                    }
                }
            }
        };
        
        // List, grid and big cover stay hidden and the progress layout shown until onComplete
        // reveals the list or the grid.
        mList.setVisibility(View.GONE);
        mGrid.setVisibility(View.GONE);
        mLayoutBigCover.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.VISIBLE);

        isTreadWorking = true;
        mLoadContentThread.startWork();
    }
    

    /**
     * In marking mode a click toggles the row's mark and redraws. Otherwise mTypeId picks the
     * action, rows with id "novaliditem" do nothing, and an unknown type throws
     * IllegalArgumentException.
     */
    private void onItemClick(Item entry, int position) {
        if (isMarking) {
            boolean curSelected = entry.isMarked();
            entry.setMarked(curSelected ? false : true);
            mSongItemAdapter.notifyDataSetChanged();
        } else {
            if ( "novaliditem".equals(entry.getID()) ) {
                return;
            }

            // Rows of these types are handled as songs: the click goes through onSongItemClick
            // with PLAY_NOW from that row.
            switch ( mTypeId ) {
            case 1:
            case 3:
            case 5:
            case 12:
            case 14:
                onSongItemClick(Common.PlaybackAction.PLAY_NOW, position);
                break;
            // A grid of type 2 opens the clicked item as type 3, with ALBUM set to its id and
            // SUBTITLE to its title; type 4 below opens type 12 the same way. Both reload from
            // cache.
            case 2:
            {
                mBackStack.push((Bundle) mBundle.clone());
                mBundle.putString(ALBUM, entry.getID());
                mBundle.putString(SUBTITLE, entry.getTitle());
                mBundle.putInt("ContainerType", 3);
                
                updateContentFromBundle(mBundle, CacheManager.EnumMode.CACHE_MODE);
                break;
            }
            case 4:
            {
                mBackStack.push((Bundle) mBundle.clone());
                mBundle.putString(ALBUM, entry.getID());
                mBundle.putString(SUBTITLE, entry.getTitle());
                mBundle.putInt("ContainerType", 12);
                
                updateContentFromBundle(mBundle, CacheManager.EnumMode.CACHE_MODE);
                break;
            }
            // In type 6 a directory is entered by setting KEY to its id and TITLE to the current
            // title, so the parent's name stays as the title and the directory's becomes the
            // subtitle; any other row plays.
            case 6:
            {
                if (Item.ItemType.DIRECTORY_MODE == entry.getType()) {
                    mBackStack.push((Bundle) mBundle.clone());
                    mBundle.putString(KEY, entry.getID());
                    mBundle.putString(TITLE, getCurrentTitle());
                    mBundle.putString(SUBTITLE, entry.getTitle());
                    updateContentFromBundle(mBundle, CacheManager.EnumMode.CACHE_MODE);
                } else {
                    onSongItemClick(Common.PlaybackAction.PLAY_NOW, position);
                }
                break;
            }
            // Type 13 enters containers the same way, keeping TITLE; any other row is queued on
            // its own to play now, and the toast reports one added song.
            case 13: 
            {
                if (Item.ItemType.CONTAINER_MODE == entry.getType())
                {
                    mBackStack.push((Bundle) mBundle.clone());
                    mBundle.putString(KEY, entry.getID());
                    mBundle.putString(SUBTITLE, entry.getTitle());
                    updateContentFromBundle(mBundle, CacheManager.EnumMode.CACHE_MODE);
                }
                else
                {
                    ServiceOperator.addToPlayingQueue((SongItem)entry, Common.PlaybackAction.PLAY_NOW);
                    String strAddItems = getResources().getString(R.string.add_songs_success);
                    String msgString = strAddItems.replace("[__NUMBER__]", String.valueOf(1));
                    Toast.makeText(getActivity(), msgString, 0).show();
                }
                
                break;
            }
            default:
                throw new IllegalArgumentException("Invalid type id :" + mTypeId);
            }
        }
    }
    
	/*
	 * public boolean onKeyCodeBack()
	 * refresh to parent item's content
	 */
	public boolean onKeyCodeBack() {
		// Returns true only when there is no parent to go back to. In marking mode, back first
		// leaves edit mode, and for types other than 7 that is all it does.
		if ( isMarking ) {
		    ((MainActivity)getActivity()).setEditMode(false);
            
            if ( 7 != mTypeId ) {
                return false;
            }
		}
		
		try {
		    // Otherwise the last pushed bundle is reloaded from cache.
		    updateContentFromBundle(mBackStack.pop(), CacheManager.EnumMode.CACHE_MODE);
		    return false;
		} catch (EmptyStackException ese) {
		    return true;
		}
	}

	/**
	 * Switching edit mode off while in type 7 also goes back one level through onKeyCodeBack.
	 */
	public void setEditMode(boolean blEdit) {
		if ( blEdit == false && 7 == mTypeId ) {
		    onKeyCodeBack();
		}
		
        // Either way, marks and the select-all toggle are cleared, and setting the adapter on the
        // list again makes it reload its rows.
        this.isMarking = blEdit;
        this.isSelectAll = false;

        this.mSongItemAdapter.markAllItem(false);
        this.mList.setAdapter(mSongItemAdapter);
        
        this.mSongItemAdapter.setMarkable(isMarking);
	}
	
	/**
	 * Queues the marked songs, or all songs when not marking, starting at index 0.
	 */
	public void playbackAction(Common.PlaybackAction what) {
	    playbackAction(what, 0);
	}
	
	/*
	 * private void onSongItemClick(Common.PlaybackAction what, int position)
	 * This function will deal with selected entry in playing queue
	 * param :	what, the status of the tap song action
	 *			position, the clicked entry postion in surface
	 */
	private void onSongItemClick(Common.PlaybackAction what, int position) {
	    // With the tap-song preference set to ADD, only the tapped song is queued, if the queue
	    // has at least one free slot; otherwise the tap acts like playbackAction from that row.
	    if ( Common.TapSongAction.ADD.equals(Common.getTapSongPref(getActivity())) ) {
	        SongItem songItem = (SongItem)mSongItemAdapter.getItem(position);

	        String msgString;
	        int quota_free_size = ServiceOperator.getQueueFreeSize();
            if ( quota_free_size < 1 ) {
                String outMessage = getResources().getString(R.string.too_many_songs);
                msgString = ServiceOperator.getOutOfCapacityString(outMessage);
            } else {
                ServiceOperator.addToPlayingQueue(songItem, Common.PlaybackAction.BY_SITUACTION);
                String strAddItems = getResources().getString(R.string.add_songs_success);
                msgString = strAddItems.replace("[__NUMBER__]", String.valueOf(1));
            }
            Toast.makeText(getActivity(), msgString, 0).show();
	    } else {
	        playbackAction(what, position);
	    }
	}
	
	/*
	 * private void playbackAction(Common.PlaybackAction what, int position)
	 * This function adds the marked entries (or all entries when not marking)
	 * to the playing queue
	 * param :	what, the status of the playback action
	 */
	private void playbackAction(Common.PlaybackAction what, int position) {
		// Returns at once on an empty list. Every item is cast to SongItem before its type is
		// checked, so directory rows must be SongItem instances as well.
		int ii = 0, add_counter = 0;
		ArrayList<SongItem> entry_list = new ArrayList<SongItem>();

		if ( (ii=mSongItemAdapter.getCount()) == 0) {
		    return;
		}
		
		/* Fill the entry array by marked status*/
		int folder_entry_num = 0;
		
		for (ii=0; ii<mSongItemAdapter.getCount(); ii++)
		{
			SongItem entry = (SongItem) mSongItemAdapter.getItem(ii);
			
			// Folders are skipped, and those above the clicked row counted, so the clicked position
			// can be converted to a position among songs only.
			if ( Item.ItemType.DIRECTORY_MODE==entry.getType() ) {
                if (ii < position)
                    folder_entry_num++;
                continue;
			}
			
			// Without marking every song is taken; with marking only the marked ones. Each taken
			// song is unmarked.
			if (!isMarking || true==entry.isMarked() )
			{
				entry.setMarked(false);
				entry_list.add(entry);
				add_counter++;
			}
		}
		
		// Free queue space is read before adding, so it can be compared with the number of songs
		// offered. The start index is the position minus the directories above it: rows dir, dir,
		// A, B clicked at 3 give 3 - 2 = 1, song B.
		int quota_free_size = ServiceOperator.getQueueFreeSize();
		
		/*add selected entries to queue*/
		ServiceOperator.addToPlayingQueue(entry_list.toArray(new SongItem[0]), what, 0 == position ? 0 : position - folder_entry_num);
		
		String msgString;
		// If fewer slots were free than songs offered, the out-of-capacity text is shown instead
		// of the count of added songs.
		if ( quota_free_size < entry_list.size() ) {
            String outMessage = getResources().getString(R.string.too_many_songs);
            msgString = ServiceOperator.getOutOfCapacityString(outMessage);
        } else {
            String strAddItems = getResources().getString(R.string.add_songs_success);
            msgString = strAddItems.replace("[__NUMBER__]", String.valueOf(add_counter));
        }
		Toast.makeText(getActivity(), msgString, 0).show();
		
		((MainActivity)getActivity()).setEditMode(false);
	}
	
	/**
	 * False while no adapter is loaded.
	 */
	public boolean isPlayable() {
		return (null==mSongItemAdapter)?false:mSongItemAdapter.isPlayable();
	}
	
	/**
	 * Only in marking mode: toggles between marking every item and none, starting with all.
	 */
	public void markAll() {
		if ( isMarking ) {
		    if ( isSelectAll ) {
		        mSongItemAdapter.markAllItem(false);
		    } else {
		        mSongItemAdapter.markAllItem(true);
		    }
            
		    isSelectAll = !isSelectAll;
            mSongItemAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Types 2 and 4 use the grid; every other type uses the list.
	 */
	private boolean showGridView() {
	    return (2 == mTypeId || 4 == mTypeId);
	}
	
	/**
	 * The big cover shows only outside portrait orientation and for types 1, 3, 12 and 14.
	 */
	private boolean showBigCover() {
	    return (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
	            && (3 == mTypeId || 12 == mTypeId
	                    || 1 == mTypeId || 14 == mTypeId);
	}
	
	private void checkBigCoverView() {
	    if ( showBigCover() ) {
	        mLayoutBigCover.setVisibility(View.VISIBLE);
	        String title = getCurrentTitle();
            mAlbumCover.setImageDrawable(null);
	        // The cover is fetched in BIG size by the bundle's ALBUM id.
	        ImageDecoder.getInstance(getActivity()).DisplayImage(mAlbumCover, mBundle.getString(ALBUM), CacheManager.FetchType.BY_ALBUM, ImageDecoder.DefaultSize.BIG);
	        mAlbumTitle.setText(title);
	    } else {
            mLayoutBigCover.setVisibility(View.GONE);
            // Hiding also drops the shown image and title.
            mAlbumCover.setImageResource(0);
            mAlbumTitle.setText(null);
	    }
	}
	
	/**
	 * The subtitle when set, else the title.
	 */
	private String getCurrentTitle()
	{
	    return (null == mBundle.getString(SUBTITLE) ? mBundle.getString(TITLE) : mBundle.getString(SUBTITLE));
	}
	
	/**
	 * Redraws the rows and rechecks the big cover, whose visibility depends on orientation.
	 */
	public void notifyConfigChanged() {
	    if ( mSongItemAdapter != null ) {
            mSongItemAdapter.notifyDataSetChanged();
        }
	    
	    checkBigCoverView();
	}
}
