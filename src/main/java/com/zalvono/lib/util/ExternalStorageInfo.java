/*
 * Describes one storage root: its path, whether a file can be created there, whether it counts as
 * internal, and the app's files directory under it. All of these are computed once in the
 * constructor and exposed through getters. Instances sort by their path strings.
 */
package com.zalvono.lib.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ExternalStorageInfo implements Comparable<ExternalStorageInfo>{
    private static final String LOG_TAG = ExternalStorageInfo.class.getSimpleName();

	public enum StorageType {
		Internal, External, Misc;
		
		public boolean isInternal() {
			return Internal == this;
		}
	}
	
	public String mStoragePath;
	private boolean mWritable;
	private StorageType mStorageType = StorageType.Misc;
	
	private String mPackagePath;

	public ExternalStorageInfo(Context context, String dir) {
		File file = new File(dir);
		
		// Writability is probed by creating and deleting a temp file; any IOException, including
		// one from a missing directory, marks the storage as restricted.
		boolean isToWriteFolder = canCreateFile(file);
		mStoragePath = dir;
		mWritable = isToWriteFolder;
		
		String sdcardDir = mStoragePath;
		try {
			sdcardDir = new File(mStoragePath).getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		StorageType type;
		boolean isInternal = ExternalStorageUtil.isInternalStorage(dir);
		type = ExternalStorageUtil.getStorageType(mStoragePath);
		// The internal check alone decides the type, overriding the getStorageType result, so
		// after construction the type is only Internal or External, never the Misc default.
		if (isInternal) 
			type = StorageType.Internal;
		else
			type = StorageType.External;
		
	    mStorageType = type;
	    Log.i(LOG_TAG, "path: " + mStoragePath + ", type: " + type);
	    
	    String dataPath = "/Android/data";
	    String packgaeNameFormat = "/%s/files/";
	    String packagePath = String.format(packgaeNameFormat, context.getPackageName());
	    // Built from the path as given, not the canonical one. For example, /storage/sdcard with
	    // package com.example.app gives /storage/sdcard/Android/data/com.example.app/files/.
	    mPackagePath = mStoragePath + dataPath + packagePath;
	}

	@Override
	public int compareTo(ExternalStorageInfo another) {
		// Plain lexicographic comparison of the stored paths, so /a sorts before /b whatever the
		// storage type.
		return mStoragePath.compareTo(another.mStoragePath);
	}
	
	public StorageType getStorageType() {
		return mStorageType;
	}
	
	public boolean isInternal() {
        return mStorageType.isInternal();
    }
	
	public String getPath() {
		return mStoragePath;
	}
	
	public String getPackagePath() {
		return mPackagePath;
	}
	
	public boolean isRestricted() {
		return !mWritable;
	}

	private static boolean canCreateFile(File dir) {
		boolean success = false;
		try {
			File.createTempFile(".test-create-file.", ".tmp", dir).delete();
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return success;
	}
}
