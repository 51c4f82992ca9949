/*
 * Maps one connection to files in a connections folder under the app's files directory, named by a
 * chosen or random UUID string. getConnectionFile and getApiMapFile return null until that name is
 * set, and clearConnectionDir deletes the whole folder.
 */
package com.zalvono.sylib.syapi.webapi.net;

import android.content.Context;

import java.io.File;
import java.util.UUID;

public class ConnectionDataStore {
    private Context mContext;
    private String mObjectFileName;

    public ConnectionDataStore(Context context) {
        mContext = context;
    }

    public ConnectionDataStore(Context context, String objectFileName) {
        mContext = context;
        setObjectFileName(objectFileName);
    }

    protected Context getContext() {
        return mContext;
    }

    public String getObjectFileName() {
        return mObjectFileName;
    }

    public void setObjectFileName(String objectFileName) {
        mObjectFileName = objectFileName;
    }

    public void setupObjectFileName() {
        setObjectFileName(UUID.randomUUID().toString());
    }

    /**
     * Creates the folder on demand and ignores the result of mkdir, so the folder comes back after
     * clearConnectionDir removes it.
     */
    private File getConnectionsDir() {
        File filesDir = getContext().getFilesDir();
        File dir = new File(filesDir, "connections");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public void clearConnectionDir() {
        deleteRecursive(getConnectionsDir());
    }

    /**
     * Deletes the children before the directory itself, because File.delete fails on a non-empty
     * folder; when listFiles returns null, as on an I/O error, the method goes straight to the
     * delete.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    public File getConnectionFile() {
        if (mObjectFileName == null) return null;
        return new File(getConnectionsDir(), mObjectFileName);
    }

    public File getApiMapFile() {
        if (mObjectFileName == null) return null;
        return new File(getConnectionsDir(), mObjectFileName + "-ApiMap");
    }
}
