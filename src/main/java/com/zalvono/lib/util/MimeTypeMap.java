/*
 * Finds a file's MIME type from its extension, using a JSON raw resource that Gson parses into a
 * map of extension to type. A single instance is built on the first getSingleton call and holds
 * the application context. The map is parsed once in the constructor and parsed again on lookup if
 * it is still null.
 */
package com.zalvono.lib.util;

import android.content.Context;

import com.google.gson.Gson;
import com.zalvono.lib.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class MimeTypeMap {
    private static MimeTypeMap mMimeTypeMap;
    private Context mContext;
    private MimeTypeVo mMimeTypeVo;

    static public class MimeTypeVo  {
        /**
         * Gson fills this from the JSON object's "data" key, which maps extensions to MIME types.
         */
        Map<String, String> data;

        public Map<String, String> getMap() {
            return data;
        }
    }

    private MimeTypeMap(Context context) {
        mContext = context;
        mMimeTypeVo = readMimeTypeFromFile();
    }

    public static MimeTypeMap getSingleton(Context context) {
        if (mMimeTypeMap == null) {
            // Passing the application context means the long-lived singleton does not hold on to
            // the caller's Activity.
            mMimeTypeMap = new MimeTypeMap(context.getApplicationContext());
        }

        return mMimeTypeMap;
    }

    private MimeTypeVo readMimeTypeFromFile() {
        InputStream is = mContext.getResources().openRawResource(R.raw.mimetype);
        InputStreamReader isReader = new InputStreamReader(is);
        return  new Gson().fromJson(isReader, MimeTypeVo.class);
    }

    public String getMIMETypeByFileName(String name) {
        if (mMimeTypeVo == null) {
            mMimeTypeVo = readMimeTypeFromFile();
        }

        String MIMEType;

        Map<String, String> mimeMap = mMimeTypeVo.getMap();

        int pos = name.lastIndexOf(".");
        // A name with no dot, or whose only dot comes first, returns null; an extension that is
        // not in the map also returns null.
        if (pos > 0) {
            // Unlike FileIconMap, toLowerCase() here uses the device's default locale.
            String ext = name.substring(pos + 1).toLowerCase();
            if (mimeMap.containsKey(ext)) {
                MIMEType = mimeMap.get(ext);
            } else {
                MIMEType = null;
            }
        } else {
            MIMEType = null;
        }

        return MIMEType;
    }
}
