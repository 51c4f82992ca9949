package com.zalvono.sylib.util;

import java.io.File;

public class StorageUtils {

    /**
     * True for the file system root, the level that lists the storage volumes.
     */
    public static boolean isRoot(File dir) {
        // File.equals compares paths, so the path must match ROOT_DIR's exactly, with no resolving
        // of links or "..".
        return ExternalStorageUtilsV2.ROOT_DIR.equals(dir);
    }
}
