/*
 * Shows either the playing queue or the current song's lyric in one pane, switched by a mode
 * stored in the activity's preferences under SHOWLYRIC. loadContent picks the branch: queue mode
 * runs a worker that fetches the queue from ServiceOperator and binds it to PlayingQueueAdapter,
 * and lyric mode runs a worker that reads the lyric through CacheManager and shows it as plain
 * scrolling text or as a timed list. Each load first calls stopAllThread, and isLoadingQueue and
 * isLoadingLyric record which worker is active. In marking mode queue taps toggle checkmarks,
 * counted in mSelectedItemSum, for markAll and doDeleteItems.
 */
package com.zalvono.DSaudio.Tablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvono.AbstractThreadWork;
import com.zalvono.DSaudio.CacheManager;
import com.zalvono.DSaudio.Common;
import com.zalvono.DSaudio.Item;
import com.zalvono.DSaudio.R;
import com.zalvono.DSaudio.ServiceOperator;
import com.zalvono.DSaudio.SongItem;
import com.zalvono.DynamicLyricListAdapter;
import com.zalvono.DynamicLyricListView;

import java.net.SocketException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LyricFragment extends Fragment {
	private static final String SHOWLYRIC = "showlyric";
	private static final String PLAYLIST_NAME = "playlist_name"; 
	private static final String PLAYLIST_NAME_STRING = "[__PLAYLIST_NAME__]"; 
	private static final String SUCCESS = "success";
	private static final String LYRICS = "lyrics";
	private TextView mLyric;
	private ScrollView mScrollView;
	private DynamicLyricListView mDynamicListView;
	private View mContentView;
	private LinearLayout mLayoutProgress;
	private ListView mSongList;
	private PlayingQueueAdapter mSongItemAdapter;
	/**
	 * Worker handles are only used while the matching isLoading flag is true; stopAllThread checks
	 * the flag before ending them, since they stay null until the first load.
	 */
	private AbstractThreadWork mLoadLyricThread = null;
	private AbstractThreadWork mLoadQueueThread = null;
	private DynamicLyricListAdapter mDynamicListAdapter = null;
	/**
	 * modeShowLyric mirrors the stored SHOWLYRIC preference; modeShowDynamicLyric is true only
	 * when the last finished lyric load produced a timed adapter.
	 */
	private boolean modeShowLyric = false, modeShowDynamicLyric = false;
	private String mStrLyric = null;
	/**
	 * Queue list as returned by ServiceOperator and handed to the adapter, so removals in
	 * doDeleteItems change what the list shows.
	 */
	List<SongItem> mSongLinkedList = null;
	private boolean isMarking = false, isSelectAll = false, isLoadingLyric = false, isLoadingQueue = false;
	/**
	 * Number of marked rows, kept in step with row clicks, markAll and toggleDeleteMode, and
	 * reported through getSelectItemCount.
	 */
	private long mSelectedItemSum = 0;
	/**
	 * Queue position that last got the playing icon; -1 until updatePlayingInformation has run.
	 */
	private int mLastPlayingSong = -1;
	/**
	 * Song id of the lyric loaded or being loaded; an equal id lets loadLyric reuse the current
	 * views.
	 */
	private String mLyricId = "";
	
	public void onStart()
	{
		super.onStart();
		if (!Common.isInfoAvailable(getActivity())) {
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{		
		// Without lyric support the stored mode is forced off so the pane cannot open in lyric
		// mode.
		if (!Common.gHaveLyricSupport) {
			SharedPreferences.Editor editor  = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
			editor.putBoolean(SHOWLYRIC, false);
			editor.commit();
		}
		modeShowLyric = getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean(SHOWLYRIC, false);
		mContentView = inflater.inflate(R.layout.layout_lyricfragment, null);
		mLayoutProgress = (LinearLayout) mContentView.findViewById(R.id.layout_loading);
		mSongList = (ListView) mContentView.findViewById(R.id.playing_queue);
		mSongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				SongItem item = (SongItem) mSongItemAdapter.getItem(position);
				// In marking mode a tap adjusts the count from the old mark, then flips it;
				// otherwise it moves playback to the tapped queue position.
				if (isMarking) {
					if (item.isMarked())
						mSelectedItemSum--;
					else
						mSelectedItemSum++;
					item.setMarked(!item.isMarked());
					((PlayerActivity) getActivity()).invalidateOptionsMenu();
					mSongItemAdapter.notifyDataSetChanged();
				} else {
					ServiceOperator.setQueuePosition(position);
				}
			}
		});
		mSongList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Long press enters edit mode unless already marking; returning false reports the
				// event as not consumed.
				if (!isMarking)
					((PlayerActivity)getActivity()).setEditMode(true);
				return false;
			}
		});
		mLyric = (TextView) mContentView.findViewById(R.id.tv_lyric);
		mScrollView = (ScrollView) mContentView.findViewById(R.id.sv_lyric);
		mDynamicListView = (DynamicLyricListView) mContentView.findViewById(R.id.dymanic_listview);
		// All content stays hidden behind the progress layout until loadContent picks a view.
		mSongList.setVisibility(View.GONE);
		mScrollView.setVisibility(View.GONE);
		mDynamicListView.setVisibility(View.GONE);
		mLayoutProgress.setVisibility(View.VISIBLE);
		return mContentView;
	}
	
	@SuppressWarnings("deprecation")
	public void toggleMode()
	{
		// The new mode is persisted at once so onCreateView restores it, then the pane reloads
		// with the progress view shown.
		modeShowLyric = !modeShowLyric;
		SharedPreferences.Editor editor  = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
		editor.putBoolean(SHOWLYRIC, modeShowLyric);
		editor.commit();
		((PlayerActivity) getActivity()).invalidateOptionsMenu();
		loadContent(true);
	}
	
	public boolean isShowLyric()
	{
		return modeShowLyric;
	}
	
	public void loadContent(boolean showProgress)
	{
		// Lyric mode needs the playing song's id; with no playing song the no-lyric text is shown
		// without loading.
		if (modeShowLyric)
		{
			mSongList.setVisibility(View.GONE);
			mDynamicListView.setVisibility(View.GONE);
			Bundle songBundle = ServiceOperator.getPlayingSongItem();
			if (songBundle != null) {
				SongItem songItem = SongItem.fromBundle(songBundle);
				loadLyric(songItem.getID());
			} else {
				mLyric.setText(R.string.str_no_lyric);
				mScrollView.setVisibility(View.VISIBLE);
				mLayoutProgress.setVisibility(View.GONE);
			}
		} else {
			mDynamicListView.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);
			loadPlayingQueue(showProgress);
		}
	}
	
	private void loadLyric(final String id)
	{
		// Three cases: no id shows the no-lyric text; the same id with no load running reshows
		// whichever view the last load chose; any other id starts a fresh load.
		if (id == null) {
			mDynamicListView.setVisibility(View.GONE);
			mLyric.setText(R.string.str_no_lyric);
			mScrollView.setVisibility(View.VISIBLE);
		} else if (id.equals(mLyricId) && !isLoadingLyric) {
			if (modeShowDynamicLyric)
				mDynamicListView.setVisibility(View.VISIBLE);
			else
				mScrollView.setVisibility(View.VISIBLE);
			return;
		} else {
			// Skipped while detached, because CacheManager is built from the activity.
			if (null != getActivity()) {
				stopAllThread();
				// The id is stored before loading, so a repeat call for the same song while
				// isLoadingLyric is true falls through here and restarts the load instead of
				// showing unfinished views.
				mLyricId = id;
				mDynamicListView.setVisibility(View.GONE);
				mScrollView.setVisibility(View.GONE);
				mLayoutProgress.setVisibility(View.VISIBLE);
				isLoadingLyric = true;
				final CacheManager mCacheMgr = new CacheManager(getActivity());
				mLoadLyricThread = new AbstractThreadWork(){
					String strLyric = null;
					@Override
					public void onWorking()
					{
						try {
							// On SocketException or JSONException strLyric stays null, and that
							// null is what onComplete passes to the extract helpers.
							String strContainerList = mCacheMgr.doEnumLyrics(id, CacheManager.EnumMode.CACHE_MODE);
							strLyric = new JSONObject(strContainerList).getString(LYRICS);
						} catch (SocketException ex) {
						} catch (JSONException ex1) {}
					}
	
					@Override
					public void onComplete()
					{
						isLoadingLyric = false;
						// Every finished lyric load also leaves marking mode.
						toggleDeleteMode(false);
						mDynamicListAdapter = Common.extractDynamicLyric(getActivity(), strLyric); 
						mStrLyric = Common.extractLyric(strLyric);
						mLayoutProgress.setVisibility(View.GONE);
						// A null timed adapter means the plain text view is used, falling back to
						// the no-lyric string when no text was extracted; otherwise the timed list
						// replaces the scroll view and setTimeLine starts acting on it.
						if (mDynamicListAdapter == null) {
							modeShowDynamicLyric = false;
							mDynamicListView.setVisibility(View.GONE);
							if (mStrLyric != null)
								mLyric.setText(mStrLyric);
							else
								mLyric.setText(R.string.str_no_lyric);
							mScrollView.setVisibility(View.VISIBLE);
						} else {
							mScrollView.setVisibility(View.GONE);
							modeShowDynamicLyric = true;
							mDynamicListView.setAdapter(mDynamicListAdapter);
							mDynamicListView.setVisibility(View.VISIBLE);
						}
					}};
				mLoadLyricThread.startWork();
			}
		}
	}
	
	private void loadPlayingQueue(final boolean show)
	{
		// Stopping also hides the progress layout, which is reshown only when show is true, so a
		// silent refresh keeps the current list visible.
		stopAllThread();
		if (show) {
			mLayoutProgress.setVisibility(View.VISIBLE);
			mSongList.setVisibility(View.GONE);
		}
		mLoadQueueThread = new AbstractThreadWork(){

			@Override
			public void onWorking()
			{
				mSongLinkedList = ServiceOperator.getPlayingQueue();
			}

			@Override
			public void onComplete()
			{
				// A null queue clears the list; when the fragment is detached the adapter and the
				// rest of the update are skipped.
				isLoadingQueue = false;
				if (mSongLinkedList == null) {
					mSongList.setAdapter(null);
				} else {
					Activity act = getActivity();
					if (null == act)
						return;
					mSongItemAdapter = new PlayingQueueAdapter(act, mSongLinkedList);
					// The new adapter takes the current marking state so a reload during edit mode
					// keeps the checkboxes.
					mSongItemAdapter.setMarkable(isMarking);
					mSongList.setAdapter(mSongItemAdapter);
					if (mSongLinkedList.isEmpty()) 
						Toast.makeText(act,R.string.no_item_to_display, Toast.LENGTH_LONG).show();
				}
				Bundle bundle = new Bundle();
				if (show)
					mLayoutProgress.setVisibility(View.GONE);
				mSongList.setVisibility(View.VISIBLE);
				// The playing position is read after binding so updatePlayingInformation marks and
				// scrolls within the new adapter.
				bundle.putInt("position", ServiceOperator.getQueuePosition());
				updatePlayingInformation(bundle);
			}};
		// Set before startWork so a load started meanwhile can end this worker through
		// stopAllThread.
		this.isLoadingQueue = true;
		mLoadQueueThread.startWork();
	}
	
	private void stopAllThread()
	{
		if (isLoadingQueue) {
			mLoadQueueThread.endThread();
			isLoadingQueue = false;
		}
		if (isLoadingLyric) {
			mLoadLyricThread.endThread();
			isLoadingLyric = false;
		}
		mLayoutProgress.setVisibility(View.GONE);
	}
	
	public void doDeleteItems()
	{
		new AlertDialog.Builder(getActivity())
			.setTitle(R.string.playing_queue)
			.setMessage(R.string.remove_select)
			.setPositiveButton(
					R.string.yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Remove selected items from play queue.
							synchronized(mSongLinkedList) {
								List<Integer> toBeDeleted = new LinkedList<Integer>();
								Iterator<SongItem> i = mSongLinkedList.iterator();
								int count = 0;
								while (i.hasNext()) {
									SongItem item = i.next();
									if (item.isMarked()) {
										toBeDeleted.add(count);
										i.remove();
									}
									++count;
								}
								int size = toBeDeleted.size();
								int[] rmIds = new int[size];
								for (int j = 0; j < size; ++j) {
									rmIds[j] = toBeDeleted.get(j);
								}
								ServiceOperator.removeTracks(rmIds);
							}
							((PlayerActivity)getActivity()).setEditMode(false);
						}
					})
			.setNegativeButton(R.string.no, null)
			.show();
	}

	public void toggleDeleteMode(boolean delete)
	{
		// Entering or leaving marking mode clears every mark, the count and the select-all flag,
		// then rebinds the adapter so rows show or hide the checkbox.
		isMarking = delete;
		if (null != mSongItemAdapter) {
			isSelectAll = false;
			mSelectedItemSum = 0;
			mSongItemAdapter.markAllItem(false);
			mSongItemAdapter.setMarkable(this.isMarking);
			mSongList.setAdapter(mSongItemAdapter);
		}
	}
	
	public void updatePlayingInformation(Bundle bundle)
	{
		int pos = bundle.getInt("position");
		// Positions outside the current adapter, or no adapter yet, are ignored.
		if (pos < 0 || mSongItemAdapter == null || pos >= mSongItemAdapter.getCount()) {
			return;
		}
		SongItem song = (SongItem) mSongItemAdapter.getItem(pos);
		// The playing icon is set while playing or preparing; otherwise it is cleared only for
		// rows whose status is NORMAL, so other statuses keep their icon.
		if (ServiceOperator.isPlaying() || ServiceOperator.isPreparing()) {
			song.setStatus(SongItem.SongStatus.NORMAL);
			song.setIconStatus(Item.IconStatus.PLAYING);
		} else {
			if (SongItem.SongStatus.NORMAL == song.getStatus()) {
				song.setIconStatus(Item.IconStatus.NONE);
			}
		}
		// The previous playing row loses its icon when the position moved, under the same
		// NORMAL-status rule; it is checked against the count because the queue may have shrunk.
		if (mLastPlayingSong >= 0 && pos != mLastPlayingSong && mLastPlayingSong < mSongItemAdapter.getCount()) {
			song = (SongItem) mSongItemAdapter.getItem(mLastPlayingSong);
			if (SongItem.SongStatus.NORMAL == song.getStatus()) {
				song.setIconStatus(Item.IconStatus.NONE);
			}
		}
		mLastPlayingSong = pos;
		mSongList.setAdapter(mSongItemAdapter);
		// Scrolls so the playing row's top sits halfway down the list; with a 600-pixel list it
		// lands at 300.
		mSongList.setSelectionFromTop(pos, mSongList.getHeight() / 2);
		mSongItemAdapter.notifyDataSetChanged();
	}
	
	public void markAll()
	{
		if (this.isMarking) {
			// Works as a toggle: with 2 of 5 marked the first call marks all and sets the count to
			// 5, the next clears it to 0. If every row was marked by hand, neither branch runs and
			// only isSelectAll flips, so the following call clears them.
			if (isSelectAll && 0 != mSelectedItemSum) {
				mSongItemAdapter.markAllItem(false);
				mSelectedItemSum = 0;
			} else if (mSongItemAdapter.getCount() != mSelectedItemSum) {
				mSongItemAdapter.markAllItem(true);
				mSelectedItemSum = mSongItemAdapter.getCount();
			}
			this.isSelectAll = !this.isSelectAll;
			((PlayerActivity)this.getActivity()).invalidateOptionsMenu();
			mSongItemAdapter.notifyDataSetChanged();
		}
	}
	
	public long getSelectItemCount()
	{
		return this.mSelectedItemSum;
	}
	
	public boolean isShowingDynamicLyric()
	{
		return modeShowDynamicLyric;
	}
	
	public void setTimeLine(long time)
	{
		// Ignored unless the last lyric load produced a timed list.
		if (modeShowDynamicLyric)
			mDynamicListView.setSelection(time);
	}
	
	public void savePlaylist(final String plsName, final boolean isShared)
	{
		final ProgressDialog myDialog = new ProgressDialog(getActivity());
		myDialog.setMessage(getResources().getString(R.string.processing));
		final AbstractThreadWork work = new AbstractThreadWork(){
			String strResult;

			@Override
			public void onWorking()
			{
				strResult = ServiceOperator.saveQueue(
						mSongLinkedList, plsName, isShared);
			}

			@Override
			public void onComplete()
			{
				// The message stays connection_failed for an empty, unparsable or unsuccessful
				// reply.
				String message = getResources().getString(R.string.connection_failed);
				if (strResult.length() > 0) {
					try {
						JSONObject jObject = new JSONObject(strResult);
						if (jObject.has(SUCCESS) && jObject.getBoolean(SUCCESS)) {
							// On success the name from the reply replaces the placeholder in the
							// message, and the cache file under "playlist" is deleted.
							if (jObject.has(PLAYLIST_NAME)) {
								String plsName = jObject.getString(PLAYLIST_NAME);
								message = getResources().getString(R.string.playlist_name_save_with);
								message = message.replace(PLAYLIST_NAME_STRING, plsName);
							}
							CacheManager mCacheManager = new CacheManager(getActivity());
							mCacheManager.doDeleteCacheFile("playlist");
						}
					} catch (JSONException e) {}
				}
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}};
		// Cancelling the progress dialog ends the worker.
		work.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				work.endThread();
			}});
		work.setProgressDialog(myDialog);
		work.startWork();
	}
}
