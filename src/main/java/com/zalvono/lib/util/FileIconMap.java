/*
 * Maps file extensions to drawable resource IDs so a file can be shown with a type icon. One
 * shared instance is created on the first getInstance call, and its constructor fills the table
 * once. getIconIdByFileName takes the text after the last dot, lowercases it with Locale.US and
 * looks it up. It falls back to a generic icon when there is no usable extension or the extension
 * is unknown.
 */
package com.zalvono.lib.util;

import com.zalvono.lib.R;

import java.util.HashMap;
import java.util.Locale;

public class FileIconMap {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static FileIconMap mInstance;

    /**
     * Keys are lowercase extensions without the dot, and several extensions share one icon; this
     * is the table that getIconIdByFileName reads.
     */
    HashMap<String, Integer> mMap = new HashMap<String, Integer>();
    HashMap<String, Integer> mShortCutMap = new HashMap<String, Integer>();

    private FileIconMap() {
        initIconMap();
    }

    public static FileIconMap getInstance() {
        if (mInstance == null) {
            mInstance = new FileIconMap();
        }

        return mInstance;
    }

    /**
     * Every key is lowercase to match the lowercased lookup, and a later put with the same key
     * replaces the earlier value.
     */
    private void initIconMap() {
        mMap.put("doc", R.drawable.doc);
        mMap.put("docx", R.drawable.doc);

        mMap.put("ppt", R.drawable.ppt);
        mMap.put("pptx", R.drawable.ppt);

        mMap.put("xls", R.drawable.xls);
        mMap.put("xlsx", R.drawable.xls);

        // openoffice, libreoffice
        mMap.put("odt", R.drawable.doc);
        mMap.put("odp", R.drawable.ppt);
        mMap.put("ods", R.drawable.xls);

        mMap.put("pdf", R.drawable.pdf);

        mMap.put("txt", R.drawable.txt);

        // video
        mMap.put("3gp", R.drawable.avi);
        mMap.put("mp4", R.drawable.avi);
        mMap.put("m4v", R.drawable.avi);
        mMap.put("mov", R.drawable.avi);
        mMap.put("mpeg", R.drawable.avi);
        mMap.put("ts", R.drawable.avi);
        mMap.put("m2ts", R.drawable.avi);
        mMap.put("m2t", R.drawable.avi);
        mMap.put("mts", R.drawable.avi);
        mMap.put("mkv", R.drawable.avi);
        mMap.put("avi", R.drawable.avi);
        mMap.put("webm", R.drawable.avi);

        // audio
        mMap.put("mp3", R.drawable.mp3);
        mMap.put("m4a", R.drawable.mp3);
        mMap.put("aa", R.drawable.mp3);
        mMap.put("aiff", R.drawable.mp3);
        mMap.put("aifc", R.drawable.mp3);
        mMap.put("aif", R.drawable.mp3);
        mMap.put("wav", R.drawable.mp3);
        mMap.put("aac", R.drawable.mp3);
        mMap.put("m4b", R.drawable.mp3);
        mMap.put("m4p", R.drawable.mp3);
        mMap.put("m4r", R.drawable.mp3);
        mMap.put("ogg", R.drawable.mp3);
        mMap.put("ape", R.drawable.mp3);
        mMap.put("flac", R.drawable.mp3);
        mMap.put("pcm", R.drawable.mp3);

        // pictures
        mMap.put("jpg", R.drawable.jpg);
        mMap.put("jpeg", R.drawable.jpg);
        mMap.put("gif", R.drawable.gif);
        mMap.put("bmp", R.drawable.bmp);
        mMap.put("png", R.drawable.png);
        mMap.put("tiff", R.drawable.bmp);

        mMap.put("pages", R.drawable.doc);
        mMap.put("pages.zip", R.drawable.doc);

        mMap.put("numbers", R.drawable.xls);
        mMap.put("numbers.zip", R.drawable.xls);

        mMap.put("key", R.drawable.ppt);
        mMap.put("key.zip", R.drawable.ppt);

        // web
        mMap.put("html", R.drawable.htm);
        mMap.put("htm", R.drawable.htm);

        // Others
        mMap.put("rm", R.drawable.avi);
        mMap.put("rmvb", R.drawable.avi);
        mMap.put("asf", R.drawable.avi);
        mMap.put("divx", R.drawable.avi);
        mMap.put("mpg", R.drawable.avi);

        // wmv gets the wma icon, not the video icon used for the other video formats.
        mMap.put("wmv", R.drawable.wma);
        mMap.put("wma", R.drawable.wma);
        mMap.put("acc", R.drawable.acc);
        mMap.put("ai", R.drawable.ai);
        mMap.put("exe", R.drawable.exe);
        mMap.put("fla", R.drawable.fla);
        mMap.put("idn", R.drawable.idn);
        mMap.put("iso", R.drawable.iso);
        mMap.put("js", R.drawable.js);
        // xml reuses the js icon.
        mMap.put("xml", R.drawable.js);
        mMap.put("psd", R.drawable.psd);
        mMap.put("swf", R.drawable.swf);
        mMap.put("rar", R.drawable.rar);
        mMap.put("swf", R.drawable.swf);
        mMap.put("ttf", R.drawable.ttf);

        // compressed
        mMap.put("tar", R.drawable.zip);
        mMap.put("zip", R.drawable.zip);
        mMap.put("gz", R.drawable.zip);
        mMap.put("tgz", R.drawable.zip);
        mMap.put("tbz", R.drawable.zip);
        mMap.put("bz2", R.drawable.zip);
        mMap.put("7z", R.drawable.zip);
    }

    public int getIconIdByFileName(String name) {
        // Default icon, kept when the name has no extension, starts with its only dot, or has an
        // extension not in the table.
        int iconId = R.drawable.xxx;

        int pos = name.lastIndexOf(".");
        // pos > 0 rejects names with no dot (-1) and names whose only dot comes first, so
        // ".bashrc" keeps the default icon.
        if (pos > 0) {
            // Locale.US keeps lowercasing independent of the device locale, so "Photo.JPG" gives
            // "jpg". Only the last segment is used: "a.pages.zip" gives "zip", and "file." gives
            // "", which is not in the table.
            String ext = name.substring(pos + 1).toLowerCase(Locale.US);
            if (mMap.containsKey(ext)) {
                iconId = mMap.get(ext);
            }
        }

        return iconId;
    }

}
