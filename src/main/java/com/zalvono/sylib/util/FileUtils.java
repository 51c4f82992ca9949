package com.zalvono.sylib.util;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * File access that also works on a removable SD card, where since Android 5 an app writes only
 * through a folder tree the user granted (storage access framework).
 */
public class FileUtils {
    /**
     * Sizes of 1024 TB and more stay in TB.
     */
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * The size with the given number of significant digits and a 1024-based unit, e.g. 1536 and 3
     * give "1.50 KB".
     */
    public static String byteCountToDisplaySize(long size, int digits) {
        double value = size;
        int unit = 0;
        // Negative sizes and sizes under 1024 stay in B and never get decimals.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Decimals fill up the digits left after the integer part. E.g. 123.4 MB with 3 digits
        // gives 0 decimals, "123 MB".
        int decimals = unit == 0 ? 0 : Math.max(0, digits - String.valueOf((long) value).length());
        // Locale.US keeps '.' as the decimal separator on every device.
        return String.format(Locale.US, "%." + decimals + "f %s", value, UNITS[unit]);
    }

    /**
     * The root of the removable volume that holds file, or null when it is on no such volume.
     */
    private static String getExtSdCardRoot(Context context, File file) {
        String path;
        try {
            // The canonical path resolves links and "..", so the prefix test sees the real volume.
            // Failure counts as not on an SD card.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
        for (ExternalStorageUtilsV2.ExternalStorageInfo info : ExternalStorageUtilsV2.getExternalStorageInfoList(context)) {
            String root = info.getStoragePath();
            // Matching on root + "/" keeps "/storage/SD10/x" from matching the root
            // "/storage/SD1".
            if (!info.isInternalStorage() && (path.equals(root) || path.startsWith(root + "/"))) {
                return root;
            }
        }
        return null;
    }

    public static boolean isOnExtSdCard(Context context, File file) {
        return getExtSdCardRoot(context, file) != null;
    }

    /**
     * True when file is on an SD card that the app can't write to directly and for which the user
     * has not granted a folder tree yet.
     */
    public static boolean isNeedGrantPermission(Context context, File file) {
        // canWrite comes first, so directly writable files never reach the storage scan or the
        // grant lookup.
        return !file.canWrite() && isOnExtSdCard(context, file) && getDocumentFile(context, file) == null;
    }

    public static boolean isWritableNormalOrSaf(Context context, File file) {
        if (file.canWrite()) {
            return true;
        }
        DocumentFile document = getDocumentFile(context, file);
        return document != null && document.canWrite();
    }

    /**
     * Creates the folder directly or, on an SD card, through the granted tree.
     */
    public static boolean mkdir(Context context, File dir) {
        if (dir.exists()) {
            // An existing file that is not a folder gives false.
            return dir.isDirectory();
        }
        // Creates only one level; a missing parent has no document, so the result is false.
        if (dir.mkdir()) {
            return true;
        }
        DocumentFile parent = getDocumentFile(context, dir.getParentFile());
        return parent != null && parent.createDirectory(dir.getName()) != null;
    }

    /**
     * The document of file within a granted tree of its SD card; null without a writable grant or
     * when the file does not exist.
     */
    private static DocumentFile getDocumentFile(Context context, File file) {
        String root = file == null ? null : getExtSdCardRoot(context, file);
        if (root == null) {
            return null;
        }
        // Only grants on a volume's top folder count: their tree document ID is the root's last
        // path element followed by ":".
        String volumeId = new File(root).getName();
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri uri = permission.getUri();
            if (!permission.isWritePermission()
                    || !(volumeId + ":").equals(DocumentsContract.getTreeDocumentId(uri))) {
                continue;
            }
            DocumentFile document = DocumentFile.fromTreeUri(context, uri);
            // The relative path starts with '/', so its first segment is empty and skipped.
            String relative = file.getAbsolutePath().substring(root.length());
            for (String name : relative.split("/")) {
                if (document != null && !name.isEmpty()) {
                    // Walks one name at a time; once a name is missing the document stays null.
                    document = document.findFile(name);
                }
            }
            // The first writable grant for the volume decides, even when the file is not found
            // under it.
            return document;
        }
        return null;
    }
}
