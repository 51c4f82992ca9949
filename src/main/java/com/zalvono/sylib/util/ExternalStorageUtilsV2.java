/*
 * Lists the storage volumes the app can reach. It takes each per-volume external cache directory,
 * cuts it back to the volume root and wraps it with a localized display name. Internal storage is
 * recognised by an exact path match with the primary external storage directory. The list is
 * sorted so that the internal entry leads and the rest follow by path.
 */
package com.zalvono.sylib.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.zalvono.sylib.core.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ExternalStorageUtilsV2 {

    public static final File ROOT_DIR = new File("/");

    /**
     * The display name starts as the path and is replaced by getExternalStorageInfoList.
     */
    public static class ExternalStorageInfo implements Comparable<ExternalStorageInfo> {

        public ExternalStorageInfo(String path) {
            this.mStoragePath = path;
            mDisplayName = path;
        }

        @Override
        public int compareTo(ExternalStorageInfo another) {
            // A null argument compares as equal. An internal receiver returns -1 before the other
            // side is checked, so two internal entries each report -1. Two non-internal entries
            // compare their paths lexically.
            if (another == null) {
                return 0;
            }

            if (this.isInternalStorage()) {
                return -1;
            }

            if (another.isInternalStorage()) {
                return 1;
            }
            return this.mStoragePath.compareTo(another.mStoragePath);
        }

        public String getStoragePath() {
            return mStoragePath;
        }

        public boolean isInternalStorage() {
            // Re-read on every call and compared as an exact string, so the same volume reached
            // through a different path string counts as not internal.
            String externalStorage =
                    Environment.getExternalStorageDirectory().getPath();
            return externalStorage.equals(mStoragePath);
        }

        public boolean isSDcardStorage() {
            return !isInternalStorage();
        }

        public String getDisplayName() {
            return mDisplayName;
        }

        public void setDisplayName(String displayName) {
            this.mDisplayName = displayName;
        }

        private final String mStoragePath;
        private String mDisplayName;
    }

    public static List<ExternalStorageInfo> getExternalStorageInfoList(Context context) {
        List<ExternalStorageInfo> result = new ArrayList<>();
        File []cacheDirs = ContextCompat.getExternalCacheDirs(context);
        Resources res = context.getResources();

        for (int i = 0; i < cacheDirs.length; ++i) {
            // Null entries, which the platform returns for volumes that are not available, are
            // skipped.
            if (cacheDirs[i] != null) {
                String path = cacheDirs[i].getAbsolutePath();
                // "/storage/emulated/0/Android/data/<package>/cache" becomes
                // "/storage/emulated/0". A path without this marker is used whole.
                int index = path.indexOf(String.format(Locale.ENGLISH, "/Android/data/%s", context.getPackageName()));
                if( index >=0 ){
                    path = path.substring(0, index);
                }
                File file = new File(path);
                ExternalStorageInfo info = new ExternalStorageInfo(path);
                if (info.isInternalStorage()) {
                    info.setDisplayName(res.getString(R.string.internal_storage));
                } else {
                    // The bracketed suffix is the last path segment, e.g. "XXXX-XXXX" for
                    // "/storage/XXXX-XXXX".
                    info.setDisplayName(res.getString(R.string.sdcard) + "(" + file.getName() + ")");
                }
                result.add(info);
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Returns the absolute paths of the direct child directories of path that are writable and not
     * hidden. A missing, unreadable or empty directory yields an empty list.
     */
    private static ArrayList<String> getWritableFolder(String path){
        ArrayList<String> result = new ArrayList<>();
        File dir = new File(path);
        if(!dir.exists()){
            return result;
        }

        String []files = dir.list();
        if(files == null || files.length == 0) return result;

        for(String edge: files){
            String fullPath = dir.getAbsolutePath() + "/" + edge;
            File file = new File(fullPath);
            if(file.isDirectory() && file.canWrite() && !file.isHidden()) result.add(fullPath);
        }

        return result;
    }

}
