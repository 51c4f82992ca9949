package com.zalvono.dsaudio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zalvono.dsaudio.injection.qualifier.ApplicationContext;

import java.io.File;

import javax.inject.Inject;

/**
 * Reads the covers kept beside the offline songs.
 */
public class CoverUtil {
    private final Context mContext;

    @Inject
    public CoverUtil(@ApplicationContext Context context) {
        // Holds the application context, so an instance can outlive any activity.
        mContext = context;
    }

    /** The cover stored at path, or null when there is none. */
    public Bitmap getCoverBitmap(String path) {
        // The file is checked first. decodeFile also gives null for a file it can't decode, so
        // callers must handle null either way.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
