package com.zalvono.dsaudio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Reads the covers kept beside the offline songs.
 */
public class CoverUtil {
    private final Context mContext;

    public CoverUtil(Context context) {
        mContext = context;
    }

    /** The cover stored at path, or null when there is none. */
    public Bitmap getCoverBitmap(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
