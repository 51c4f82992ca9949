/*
 * Supplies one row per folder entry to a list view, showing each entry's name, or ".." for a
 * parent entry. The adapter keeps the caller's list itself, so changes to that list show up after
 * notifyDataSetChanged.
 */
package com.zalvono.sylib.ui3.folderbrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvono.sylib.ui3.R;
import com.zalvono.sylib.ui3.folderbrowser.models.FolderEntry;

import java.util.List;

/**
 * The folders of the folder browser, one row each; the parent folder's row reads "..".
 */
public class FolderListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<FolderEntry> mFolders;

    public FolderListAdapter(Context context, List<FolderEntry> folders) {
        mContext = context;
        mFolders = folders;
    }

    @Override
    public int getCount() {
        return mFolders.size();
    }

    @Override
    public Object getItem(int position) {
        return mFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset. A new row is inflated without being
        // attached to the parent, because the list view attaches it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.folder_list_item, parent, false);
        FolderEntry folder = mFolders.get(position);
        ((TextView) view.findViewById(R.id.folder_name)).setText(folder.isParent() ? ".." : folder.getName());
        return view;
    }
}
