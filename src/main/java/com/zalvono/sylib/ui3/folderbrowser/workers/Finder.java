/*
 * Lists the subfolders of one directory on a background thread and hands the result to a listener
 * on the UI thread. At the storage root, given by StorageUtils.isRoot, it lists the external
 * storage volumes instead. Anywhere else it keeps only child directories that are writable, on an
 * external SD card on Lollipop and above, or readable special folders. It then drops hidden ones,
 * sorts by name and puts a parent entry first. mCurrentDir is set in doInBackground and read in
 * onPostExecute, so each instance serves one execute call.
 */
package com.zalvono.sylib.ui3.folderbrowser.workers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.zalvono.sylib.ui3.folderbrowser.models.FolderEntry;
import com.zalvono.sylib.ui3.folderbrowser.models.FolderList;
import com.zalvono.sylib.util.ExternalStorageUtilsV2;
import com.zalvono.sylib.util.FileUtils;
import com.zalvono.sylib.util.StorageUtils;
import com.zalvono.sylib.util.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Finder extends AsyncTask<File, Integer, FolderList> {

    private static final String TAG = Finder.class.getSimpleName();
	/**
	 * Compared case-insensitively against a child's whole absolute path, so "/storage" matches
	 * only that folder and not "/storage/emulated".
	 */
	public static final String[] SPECIAL_FOLDER = {"/mnt", "/storage", "/Removable"};

    /**
     * Written on the worker thread and read on the UI thread; AsyncTask runs onPostExecute after
     * doInBackground, so the value is visible there.
     */
    private File mCurrentDir;

    private Context mContext;
    private CallbackListener mListener;

    public Finder(Context context, CallbackListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected FolderList doInBackground(File... params) {
        // Only the first argument is used, and execute must be given at least one File.
        mCurrentDir = params[0];
        // list() returns null when the path can't be listed; the null check below then leaves only
        // the parent entry.
        String[] children = mCurrentDir.list();

        FolderList folderList = new FolderList(new ArrayList<>());
        List<FolderEntry> childFiles = folderList.getChildren();
        // At the root, entries keep the order of the storage info list; they are not sorted and
        // get no parent entry.
        if (StorageUtils.isRoot(mCurrentDir)) {
	        List<ExternalStorageUtilsV2.ExternalStorageInfo> list = ExternalStorageUtilsV2.getExternalStorageInfoList(mContext);
	        for (int i = 0; i < list.size(); i++) {
		        ExternalStorageUtilsV2.ExternalStorageInfo storageInfo = list.get(i);
		        FolderEntry rootDir = new FolderEntry(storageInfo);
		        folderList.getChildren().add(rootDir);
	        }
        } else {
            // Collect the child directories that are writable, or readable special folders
            if (children != null) {
				for (String filename : children) {
					File f = new File(mCurrentDir.getAbsolutePath(), filename);
					if (f.exists()) {
						if (f.isDirectory()) {
							// Example: a non-writable folder on a removable card passes on API 21
							// and above, but on older versions it shows only if it is a readable
							// special folder.
							boolean onSDCardAndCanAccess = VersionUtil.isAtLeastVersion(Build.VERSION_CODES.LOLLIPOP)
									&& FileUtils.isOnExtSdCard(mContext, f); // External SD card counts as accessible on Lollipop and above
							if (!f.canWrite() && !onSDCardAndCanAccess) {
								boolean isSpecialFolder = false;
								for (String folderName : SPECIAL_FOLDER) {
									if (f.getAbsolutePath().equalsIgnoreCase(folderName) && f.canRead()) {
										isSpecialFolder = true;
										break;
									}
								}
								if (!isSpecialFolder) { // Not writable and not a readable special folder
									continue; // Hide it
								}
							}
							// Checked after the access filter, so a hidden folder is dropped even
							// if it passed as a special folder.
							if (!f.isHidden()) { // Show only visible folders
								FolderEntry child = new FolderEntry(f);
								childFiles.add(child);
							}
						}
					}
				}
			}
	        // Sorted before the parent entry is inserted, so that entry stays at index 0 whatever
	        // its name.
	        Collections.sort(childFiles, new Comparator<FolderEntry>() {
		        @Override
		        public int compare(FolderEntry lhs, FolderEntry rhs) {
			        return lhs.getName().compareToIgnoreCase(rhs.getName());
		        }
	        });
	        if (!StorageUtils.isRoot(mCurrentDir)) {
		        File file = mCurrentDir.getParentFile();
		        FolderEntry prev = new FolderEntry(file, true);
		        folderList.getChildren().add(0, prev);
	        }
        }
        return folderList;
    }

    @Override
    protected void onPostExecute(FolderList childFilesList) {
        // With no listener, the result is discarded.
        if (mListener != null) {
            mListener.setCurrentDirAndChildren(mCurrentDir, childFilesList);
        }
    }

    /**
     * Receives the directory that was listed together with its entries, on the UI thread.
     */
    public static interface CallbackListener {
        void setCurrentDirAndChildren(File currentDir, FolderList result);
    }
}
