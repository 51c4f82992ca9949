/*
 * Holds one row of a folder listing: a File plus its display name, last-modified date, a flag for
 * the parent link and a one-way restricted-storage flag. Identity rests on the path alone, since
 * equals and hashCode compare only mPath, so entries for the same file match even when their names
 * or flags differ.
 */
package com.zalvono.sylib.ui3.folderbrowser.models;

import com.zalvono.sylib.util.ExternalStorageUtilsV2;

import java.io.File;
import java.util.Date;

public class FolderEntry {
	private File mPath;
	private String mName;

	private Date mLastModified;

	private boolean mIsParent;
	private boolean mIsRestriectedStorage;

	public FolderEntry(File file) {
		setName(file.getName());
		setPath(file);
		// File.lastModified returns 0 for a missing or unreadable file, so such entries get a Date
		// at the epoch rather than null.
		setLastModified(new Date(file.lastModified()));
	}

	public FolderEntry(File file, boolean isParent) {
		this(file);
		this.mIsParent = isParent;
	}

	public FolderEntry(ExternalStorageUtilsV2.ExternalStorageInfo sdCardInfo){
		this(new File(sdCardInfo.getStoragePath()), false);
		// Runs after the chained constructor has set File.getName(), so the storage display name
		// replaces it.
		setName(sdCardInfo.getDisplayName());
	}

	public File getPath() {
		return mPath;
	}

	public void setPath(File path) {
		mPath = path;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public Date getLastModified() {
		return mLastModified;
	}

	public void setLastModified(Date lastModified) {
		mLastModified = lastModified;
	}

	public boolean isParent() {
		return mIsParent;
	}

	public boolean isRestrictedStorage() {
		return mIsRestriectedStorage;
	}

	/**
	 * No setter clears this flag, so once an entry is marked restricted it stays so.
	 */
	public void setRestrictedStorage() {
		mIsRestriectedStorage = true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the path feeds the hash, matching equals so equal entries share a bucket; a null
		// path hashes to 31.
		result = prime * result + ((mPath == null) ? 0 : mPath.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FolderEntry other = (FolderEntry) obj;
		if (mPath == null) {
			if (other.mPath != null)
				return false;
		} else if (!mPath.equals(other.mPath))
			return false;
		return true;
	}
}
