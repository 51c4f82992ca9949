/*
 * Shows a sectioned list of titles for one container type and sends the selected title to the
 * content fragment as a Bundle. Adapters are cached per container type, so returning to a type
 * reuses its adapter, while a refresh drops the cached one and reloads in force mode behind a
 * progress view. The last selected positions and item ID are kept, so after a refresh the same
 * item is reselected if it is still at the same place. The ShoutCast logo is shown only for type
 * 13 with the first row selected.
 */
package com.zalvono.DSaudio.Tablet;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvono.AbstractThreadWork;
import com.zalvono.DSaudio.CacheManager;
import com.zalvono.DSaudio.Common;
import com.zalvono.DSaudio.Item;
import com.zalvono.DSaudio.MainListAdapterManager;
import com.zalvono.DSaudio.R;
import com.zalvono.SectionListAdapter;
import com.zalvono.SectionListView;

import java.util.HashMap;

public class TitlesFragment extends Fragment {
	
	private static final String PLSID = "plsid";
	private static final String TITLE = "title";
	private static final String ALBUM = "album";
	private static final String KEY = "key";
	private static final String ARTIST = "artist";
	private static final String GENRE = "genre";
	private static final String SHOUTCAST_URL = "http://www.shoutcast.com";
	
	/**
	 * Current container type id, 2 until populateTitles is called with another value; it also
	 * picks the Bundle key in selectPosition.
	 */
	private int mTypeId = 2;
	/**
	 * Last selected group and child, recorded even when that position does not exist.
	 */
	private int mGroupPosition = 0;
	private int mChildPosition = 0;
	/**
	 * ID of the last item sent to the content fragment, compared after a refresh.
	 */
	private String mItemID = null;
	private ContentFragment mContentFrag;
	private Bundle mBundle;
	private LinearLayout mLayoutProgress;
	private SectionListView mCurrentList;
	
	/**
	 * Adapters keyed by container type; cleanAdapterMap empties it entirely, and a refresh removes
	 * one type.
	 */
	private HashMap<Common.ContainerType, SectionListAdapter> mAdapterMap;
	private ImageView mShoutCastLogo;
	private View mContentView;

	@Override	
	public void onActivityCreated(Bundle savedInstanceState) {
         super.onActivityCreated(savedInstanceState);
         mContentFrag = ((ContentFragment)getFragmentManager().findFragmentById(R.id.frag_content));
         mAdapterMap = new HashMap<Common.ContainerType, SectionListAdapter>();
         // Runs after onCreateView, so the list, progress view and logo already exist when the
         // first type is loaded.
         populateTitles(mTypeId);
         
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		mContentView = inflater.inflate(R.layout.layout_titlefragment, null);
		mLayoutProgress = (LinearLayout) mContentView.findViewById(R.id.layout_loading);
        mCurrentList = (SectionListView) mContentView.findViewById(R.id.section_list);
        mCurrentList.setCollapsable(false);
        mCurrentList.setFastScrollEnabled(true);
        mCurrentList.setDividerHeight(0);
        mCurrentList.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				selectPosition(groupPosition, childPosition, false);
				// Returning false leaves the click not consumed by this listener.
				return false;
			}
        	
        });
		
        mShoutCastLogo = (ImageView)mContentView.findViewById(R.id.Shoutcast_Logo);
        mShoutCastLogo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent browserShoutcastIntent = new Intent("android.intent.action.VIEW", Uri.parse(SHOUTCAST_URL));
	        	startActivity(browserShoutcastIntent);
			}
        });

		return mContentView;
	}
	
	//Outside frame call to refresh the titles list
	public void populateTitles(int id) {
		populateTitles(id, false);
	}
	/**
	 * Needs mAdapterMap, so outside callers must wait until onActivityCreated has run.
	 */
	public void populateTitles(int id, boolean doRefresh) {
		
		
		mShoutCastLogo.setVisibility(View.GONE);
		CacheManager.EnumMode mode = CacheManager.EnumMode.CACHE_MODE;
		Common.ContainerType type = Common.ContainerType.fromId(id);
		// A refresh uses FORCE_MODE and removes the cached adapter, so the lookup below misses and
		// a reload starts.
		if( doRefresh ) {
			mode = CacheManager.EnumMode.FORCE_MODE;
			mAdapterMap.remove(type);
		}
		mTypeId = id;
		SectionListAdapter adapter = mAdapterMap.get(type);
		if( adapter == null )
			loadAdapter(id, mode, doRefresh);
		else {
			// A cached adapter is shown at once, and the selection resets to (0,0).
			mCurrentList.setAdapter(adapter);
			mCurrentList.expandAll();
			mCurrentList.setFastScrollEnabled(true);
			selectPosition(0,0,false);
		}
	}

	/**
	 * Hides the list behind the progress view, builds the adapter in onWorking, then shows it in
	 * onComplete.
	 */
	private void loadAdapter(final int id, final CacheManager.EnumMode mode, final boolean doRefresh) {
		AbstractThreadWork work = new AbstractThreadWork() {

			SectionListAdapter adapter;
			Common.ContainerType type = Common.ContainerType.fromId(id);
			
			@Override
			public void onWorking() {
				adapter = MainListAdapterManager.getTitleListAdapter(getActivity(), id, mode);
				// The result is cached even when null; a null entry reads as missing, so the next
				// populateTitles loads that type again.
				mAdapterMap.put(type, adapter);
			}

			@Override
			public void onComplete() {
				mCurrentList.setAdapter(adapter);
				// expandAll is skipped for a null adapter, which the list still accepts.
				if(adapter != null)
					mCurrentList.expandAll();
				mLayoutProgress.setVisibility(View.GONE);
				mCurrentList.setVisibility(View.VISIBLE);
				
				// After a refresh, the old position is reselected only if it still holds the same
				// ID. For example, if (2,3) held ID a before and still does, (2,3) is sent again;
				// otherwise the selection falls back to (0,0).
				if( doRefresh && getCurrentID().equals(mItemID) ) {
					selectPosition(mGroupPosition, mChildPosition, doRefresh);
				}
				else
					selectPosition(0,0,doRefresh);
			}
		};
		mCurrentList.setVisibility(View.GONE);
		mLayoutProgress.setVisibility(View.VISIBLE);
		work.startWork();
	}
	
	public void selectPosition(int groupPosition, int childPosition,boolean doRefresh) {
		
		mGroupPosition = groupPosition;
		mChildPosition = childPosition;
		//Check shoutcast icon shown
		checkShowingShoutCast();
		
		// Nothing is sent when there is no adapter or the position is out of range; the positions
		// and logo state are still updated.
		SectionListAdapter adapter = (SectionListAdapter)mCurrentList.getExpandableListAdapter();
		if(adapter != null && hasChild(groupPosition, childPosition)) {
			// Positions that do not exist, such as (0,0) on an empty adapter, are skipped above.
			Item item = (Item) adapter.getChild(groupPosition, childPosition);
			String id = item.getID();
			mItemID = id;
			mBundle = new Bundle();
			// The Bundle key depends on the container type: 1 and 14 use album, 2 uses artist, 4
			// uses genre, 5 uses plsid, and 6 and 13 use key. Other types carry only the title and
			// the type.
			switch(mTypeId) {
				case 1: 
				case 14: {
					mBundle.putString(ALBUM, id);
					break;
				}
				case 2: {
					mBundle.putString(ARTIST, id);
					break;
				}
				case 4: {
					mBundle.putString(GENRE, id);
					break;
				}
				case 5:
					mBundle.putString(PLSID, id);
					break;
				case 6:				
				case 13: {
					mBundle.putString(KEY, id);
					break;
				}
			}
			mBundle.putString(TITLE, item.getTitle());
			mBundle.putInt("ContainerType", mTypeId);
			mContentFrag.updateContent(mBundle, doRefresh);
		}
	}
	
	private String getCurrentID() {
		SectionListAdapter adapter = (SectionListAdapter)mCurrentList.getExpandableListAdapter();
		// Returns an empty string when the stored position has no item in the current adapter.
		if( adapter == null || !hasChild(mGroupPosition, mChildPosition) )
			return "";
		else {
			Item item = (Item) adapter.getChild(mGroupPosition, mChildPosition);
			return item.getID();
		}
	}
	
	private boolean hasChild(int groupPosition, int childPosition) {
		ExpandableListAdapter adapter = mCurrentList.getExpandableListAdapter();
		// Checks both indices against the current adapter's counts, so negative or out-of-range
		// positions are rejected.
		return adapter != null && groupPosition >= 0 && groupPosition < adapter.getGroupCount()
				&& childPosition >= 0 && childPosition < adapter.getChildrenCount(groupPosition);
	}

	private void checkShowingShoutCast(){
		if( 13 == mTypeId
				&& 0 == mGroupPosition &&
				0 == mChildPosition )
			mShoutCastLogo.setVisibility(View.VISIBLE);
		else
			mShoutCastLogo.setVisibility(View.GONE);

	}

	public void cleanAdapterMap() {
		// Replaces the map with a new one, so every type reloads on its next populateTitles.
		mAdapterMap = new HashMap<Common.ContainerType, SectionListAdapter>();
	}

}
