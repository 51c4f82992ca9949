/*
 * Shows BaseItem entries from an ItemListAdapter and turns taps into callbacks, with an edit mode
 * in which taps toggle item marks instead. Clicks and long clicks look up the item at the tapped
 * position and hand it to the OnItemClickAction; in edit mode a markable item is flipped and
 * redrawn first. A single-choice highlight is applied only when the list is checkable. Most
 * methods use mAdapter without a null check, so setListAdapter(ItemListAdapter) must be called
 * before them.
 */
package com.zalvono.lib.widget;

import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvono.lib.object.BaseItem;

public class ContentListFragment extends ListFragment{
	public interface OnItemClickAction{
		void action(BaseItem item, int position);
		void checked(BaseItem item, int position);
		void longClick(BaseItem item, int position);
	}
	public interface OnFragmentViewCreated{
		void action();
	}
	/**
	 * Kept beside the base class adapter so the typed ItemListAdapter methods can be called; it is
	 * set only through setListAdapter(ItemListAdapter).
	 */
	private ItemListAdapter mAdapter = null;
	private boolean mIsEditing = false;
	private boolean mIsCheckable = false;
	private OnItemClickAction mOnItemClickAction = null;
	private OnFragmentViewCreated mOnFragmentViewCreated = null;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The creation callback runs before the long-click listener is attached.
		if(mOnFragmentViewCreated != null)
			mOnFragmentViewCreated.action();
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListItemLongClick(position, id);
				// Returning true consumes the long press, so no normal click follows it.
				return true;
			}
		});
	}
	
	public void setListAdapter(ItemListAdapter adapter){
		mAdapter = adapter;
		super.setListAdapter(mAdapter);
	}
	
	public ItemListAdapter getItemListAdapter(){
		return mAdapter;
	}
	
	public void setEditMode(boolean flag){
		mIsEditing = flag;
		// Every mark is cleared before the switch, so edit mode starts and ends with nothing
		// marked.
		markall(false);
		mAdapter.setMarkable(mIsEditing);
	}
	
	public void setCheckable(boolean flag){
		mIsCheckable = flag;
	}
	
	public void markall(boolean flag){
		mAdapter.markAllItem(flag);
		mAdapter.notifyDataSetChanged();
	}
	
	public int getMarkableItemCount(){
		return mAdapter.getMarkableItemCount();
	}
	
	public int getMarkedItemCount(){
		return mAdapter.getMarkedItemCount();
	}
	
	public int getItemCount(){
		return (mAdapter != null) ? mAdapter.getCount() : 0;
	}
	
	public BaseItem[] getMarkedItems(){
		// Returns null rather than an empty array when nothing is marked.
		if(getMarkedItemCount() == 0)
			return null;
		return mAdapter.getMarkedItems();
	}
	
	public void onListItemLongClick(int position, long id) {
		BaseItem item = (BaseItem) mAdapter.getItem(position);
        if(mOnItemClickAction != null)
			mOnItemClickAction.longClick(item, position);
    }
	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
		BaseItem item = (BaseItem) mAdapter.getItem(position);
		// In edit mode a markable item toggles its mark and reports checked; an unmarkable item
		// gets the normal action instead.
		if(mIsEditing){
			if(item.isMarkable()){
				boolean markFlag =!item.isMarked();
				mAdapter.setItemMarked(position, markFlag);
				mAdapter.notifyDataSetChanged();
				if(mOnItemClickAction != null)
					mOnItemClickAction.checked(item, position);
			}
			else if(mOnItemClickAction != null)
				mOnItemClickAction.action(item, position);
		}
		else{
			// Highlights the tapped row only when the list is checkable; otherwise this call does
			// nothing.
			setItemChecked(position, true);
			if(mOnItemClickAction != null)
				mOnItemClickAction.action(item, position);
		}
    }
	
	public void setItemChecked(int position, boolean flag){
		// Out-of-range positions are ignored; the list is put into single-choice mode on each
		// call, so only one row stays checked.
		if(mIsCheckable && position >= 0 && position < getItemCount()){
		    getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		    getListView().setItemChecked(position, flag);
		}
	}
	
	/**
	 * Returns the position that was checked, or -1 when the list is not checkable or the id is not
	 * found.
	 */
	public int setItemCheckedById(String id, boolean flag){
		if(mIsCheckable){
			int position = -1;
			position = mAdapter.getPositionById(id);
		    if(position >= 0){
		    	setItemChecked(position, flag);
		    	return position;
		    }
		}
		return -1;
	}
	
	public int getItemIndexById(String id){
		return( mAdapter != null ) ? mAdapter.getPositionById(id) : -1;
	}
	
	public void notifyDataSetChanged(){
		if(mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
	
	public void setOnItemClickAction(OnItemClickAction listener){
		mOnItemClickAction = listener;
	}
	
	public void setOnFragmentViewCreated(OnFragmentViewCreated listener){
		mOnFragmentViewCreated = listener;
	}
}
