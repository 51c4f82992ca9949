/*
 * Maps lower-case file extensions to a MIME type and an icon drawable id, using an XML index
 * resource whose entries each point to a second XML resource that describes one kind of file.
 * initInstance creates one process-wide instance, and its constructor starts a background thread
 * that parses the index once into a HashMap. Name lookups take the text after the last dot,
 * lower-case it and read that map. With no map or no entry, MIME lookups return null and icon
 * lookups return the default icon.
 */
package com.zalvono.sylib.ui3.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import androidx.annotation.NonNull;

import com.zalvono.sylib.ui3.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileInfoHelper {

    private static final String XML_TAG_FILE_INFO_SET = "FileInfoSet";
    private static final String XML_TAG_FILE = "file";
    private static final String XML_TAG_FILE_INFO = "FileInfo";

    private static final String XML_ATTRIBUTE_MIMETYPE = "mimetype";
    private static final String XML_ATTRIBUTE_ICON = "icon";
    private static final String XML_ATTRIBUTE_FILEINFO = "fileinfo";
    private static final String XML_ATTRIBUTE_TYPE = "type";
    private static final String XML_ATTRIBUTE_EXT = "ext";
    private static final String XML_NAMESPACE_RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private static FileInfoHelper sInstance;

    private Context mContext;
    private Map<String, FileInfo> mFileInfoMap;
    /**
     * Set after the first parse attempt, even one that threw and was logged, so the XML is not
     * parsed a second time.
     */
    private boolean mIsInfoLoad;

    /**
     * Only the first call creates the instance, and later calls with another context keep it.
     * getInstance() returns null until this has run, and the stored context is the application
     * context, not the caller's activity.
     */
    public static void initInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FileInfoHelper(context.getApplicationContext());
        }
    }

    public static FileInfoHelper getInstance() {
        return sInstance;
    }

    /**
     * @deprecated use {@link #getInstance()} instead
     */
    @Deprecated
    public static FileInfoHelper getInstance(Context context) {
        initInstance(context);
        return getInstance();
    }

    /**
     * Parsing runs on a new thread, so construction returns at once. Lookups made before it
     * finishes may find no map and fall back to null or the default icon.
     */
    private FileInfoHelper(Context context) {
        mContext = context;

        // prepare to read fileinfo (async)
        new Thread(new Runnable() {
            @Override
            public void run() {
                makeSureLoadInfo();
            }
        }).start();
    }

    /**
     * Uses double-checked locking on this instance. The background thread and
     * getMIMETypeByFileName both call it, and the inner check lets only the first caller to take
     * the lock do the parse, while the other waits and then returns.
     */
    private void makeSureLoadInfo() {
        if (!mIsInfoLoad) {
            synchronized (this) {
                if (!mIsInfoLoad) {
                    readFileInfoFromFile();
                    mIsInfoLoad = true;
                }
            }
        }
    }

    private void readFileInfoFromFile() {
        mFileInfoMap = new HashMap<>();

        Resources resources = mContext.getResources();
        XmlResourceParser xmlParser = resources.getXml(R.xml.fileinfoset);
        try {
            int type;
            do {
                type = xmlParser.next();
                if (type == XmlPullParser.START_TAG) {
                    String name = xmlParser.getName();
                    switch (name) {
                        case XML_TAG_FILE_INFO_SET:
                            break;
                        case XML_TAG_FILE: {
                            String ext = xmlParser.getAttributeValue(null, XML_ATTRIBUTE_EXT);
                            // This is 0 when the file entry has no fileinfo reference;
                            // parseFileInfo then returns null and the entry is dropped.
                            int resIdFileInfo = xmlParser.getAttributeResourceValue(null, XML_ATTRIBUTE_FILEINFO, 0);
                            FileInfo fileInfo = parseFileInfo(resIdFileInfo);
                            if (fileInfo != null) {
                                // A later entry with the same ext replaces an earlier one.
                                // File-name lookups lower-case the extension, so they match only
                                // lower-case keys.
                                mFileInfoMap.put(ext, fileInfo);
                            }
                            break;
                        }
                    }
                }
            } while (type != XmlPullParser.END_DOCUMENT);
        } catch (XmlPullParserException e) {
            // A parse error stops reading, and any entries already put stay in the map.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one referenced XML resource and builds a FileInfo from its first FileInfo element.
     * Returns null for id 0, for a resource with no such element, or after a parse error.
     */
    private FileInfo parseFileInfo(int resIdFileItem) {
        FileInfo fileInfo = null;

        assert resIdFileItem != 0;
        if (resIdFileItem != 0) {
            Resources resources = mContext.getResources();
            XmlResourceParser xmlParser = resources.getXml(resIdFileItem);
            try {
                int type;
                do {
                    type = xmlParser.next();
                    if (type == XmlPullParser.START_TAG) {
                        String name = xmlParser.getName();
                        switch (name) {
                            case XML_TAG_FILE_INFO:
                                String mimetype = xmlParser.getAttributeValue(null, XML_ATTRIBUTE_MIMETYPE);
                                int resIdIcon = xmlParser.getAttributeResourceValue(null, XML_ATTRIBUTE_ICON, 0);
                                // A missing type defaults to OTHER's ordinal 0, and values with no
                                // matching constant also become OTHER: 3 gives IMAGE, 9 gives
                                // OTHER.
                                int fileTypeValue = xmlParser.getAttributeIntValue(XML_NAMESPACE_RES_AUTO, XML_ATTRIBUTE_TYPE, FileType.OTHER.ordinal());
                                FileType fileType = FileType.valueOf(fileTypeValue);
                                fileInfo = new FileInfo(fileType, resIdIcon, mimetype);
                                return fileInfo;
                        }
                    }
                } while (type != XmlPullParser.END_DOCUMENT);

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileInfo;
    }

    /**
     * @deprecated Use {@link #getMimeTypeByFileName(String)} instead.
     */
    @Deprecated
    public String getMIMETypeByFileName(String fileName) {
        // This variant blocks until the background parse has finished before it looks anything up.
        makeSureLoadInfo();
        return getMimeTypeByFileName(fileName);
    }

    /**
     * Does not wait for loading, so before the map exists the result is null.
     */
    public String getMimeTypeByFileName(String fileName) {
        String ext = getFileExtension(fileName);
        return getMimeTypeByExtension(ext);
    }

    public String getMimeTypeByExtension(String extension) {
        FileInfo fileInfo = getFileInfoByExtension(extension);
        return fileInfo != null ? fileInfo.getMimeType() : null;
    }

    /**
     * Get an icon resource according to a file name.
     *
     * @param fileName with or without file extension. e.g. "image.jpg", "cat.jpg" or "cat".
     * @return the resource id of icon.
     */
    public int getIconResIdByFileName(String fileName) {
        String ext = getFileExtension(fileName);
        return getIconResIdByExtension(ext);
    }

    /**
     * Get an icon resource according to a extension name.
     *
     * @param extension without a dot ("."). e.g. "jpg".
     * @return the resource id of icon.
     */
    public int getIconResIdByExtension(String extension) {
        FileInfo fileInfo = getFileInfoByExtension(extension);
        // An unknown extension, or a map not yet loaded, yields the shared default icon.
        return fileInfo != null ? fileInfo.getResIdIcon() : R.drawable.icon_default;
    }

    public FileInfo getFileInfoByExtension(String extension) {
        Map<String, FileInfo> fileInfoMap = mFileInfoMap;
        return fileInfoMap != null ? fileInfoMap.get(extension) : null;
    }

    @NonNull
    private String getFileExtension(String fileName) {
        final String ext;
        if (fileName != null) {
            // pos > 0 ignores a dot at index 0: "image.JPG" gives "jpg", while ".hidden", "cat"
            // and "a." all give "".
            int pos = fileName.lastIndexOf(".");
            if (pos > 0) {
                ext =  fileName.substring(pos + 1).toLowerCase();
            } else {
                ext = "";
            }
        } else {
            ext = "";
        }
        return ext;
    }


    /**
     * The constant order is the integer scale read from the type attribute: OTHER 0, DOCUMENT 1,
     * AUDIO 2, IMAGE 3, VIDEO 4.
     */
    private enum FileType {
        OTHER, DOCUMENT, AUDIO, IMAGE, VIDEO;

        public static FileType valueOf(int value) {
            FileType[] values = values();
            for (FileType fileType : values) {
                if (fileType.ordinal() == value) {
                    return fileType;
                }
            }
            return OTHER;
        }
    }

    private static class FileInfo {

        private FileType mFileType;
        private String mMimeType;

        private int mResIdIcon;

        /**
         * Picks the icon from the file type; DOCUMENT uses the txt icon and OTHER uses the default
         * one.
         */
        FileInfo(FileType fileType, String mimeType) {
            mFileType = FileType.OTHER;
            mFileType = fileType;
            mMimeType = mimeType;

            switch (mFileType) {
                case AUDIO:
                    mResIdIcon = R.drawable.icon_audio;
                    break;
                case IMAGE:
                    mResIdIcon = R.drawable.icon_image;
                    break;
                case VIDEO:
                    mResIdIcon = R.drawable.icon_video;
                    break;
                case DOCUMENT:
                    mResIdIcon = R.drawable.icon_txt;
                    break;
                case OTHER:
                default:
                    mResIdIcon = R.drawable.icon_default;
                    break;
            }
        }

        FileInfo(FileType fileType, int resIdIcon, String mimeType) {
            this(fileType, mimeType);

            // An explicit icon wins only when it is positive. The 0 used when the icon attribute
            // is missing keeps the type-based icon.
            if (resIdIcon > 0) {
                mResIdIcon = resIdIcon;
            }
        }

        public String getMimeType() {
            return mMimeType;
        }

        public int getResIdIcon() {
            return mResIdIcon;
        }
    }
}
