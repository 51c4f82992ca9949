/*
 * Holds one shared map from string keys to bitmaps, each stamped with the time it was last stored
 * or read. addBitmap stores an entry and, once Common.getMemoryFillRatio reports more than 0.7,
 * calls freeCache, which recycles the least recently stamped bitmaps until about half of the
 * cached pixel bytes are gone. getBitmap refreshes the stamp on every hit, and clearCache recycles
 * and drops every entry. Map access locks on the map itself.
 */
package com.zalvono.dsaudio;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class ImageCache {
    /**
     * Used only as the HashMap's initial capacity, so more than 50 entries can still be stored.
     */
    private static final int CACHE_CAPACITY = 50;
    // <Key, Pair<Bitmap, Timestamp>>
    private HashMap<String, Pair<Bitmap, Long>> mBitmapCache = null;
    /**
     * True while an eviction runs, so addBitmap does not start a second one; freeCache resets it
     * at the end.
     */
    private boolean isCleanCache = false;

    private static ImageCache instance = null;

    private ImageCache() {
        mBitmapCache = new HashMap<>(CACHE_CAPACITY);
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public void addBitmap(String key, Bitmap bitmap) {
        synchronized (mBitmapCache) {
            mBitmapCache.put(key, new Pair<>(bitmap, System.currentTimeMillis()));
        }
        if (Common.getMemoryFillRatio() > 0.7 && !isCleanCache) {
            isCleanCache = true;
            freeCache();
        }
    }

    public Bitmap getBitmap(String key) {
        synchronized (mBitmapCache) {
            Pair<Bitmap, Long> value = mBitmapCache.get(key);
            // A null or recycled bitmap counts as a miss and returns null, and the stale entry
            // stays in the map.
            Bitmap bitmap = (value == null || value.first == null || value.first.isRecycled())
                    ? null : value.first;
            if (bitmap != null) {
                // Re-putting with the current time moves the entry later in freeCache's
                // oldest-first order.
                mBitmapCache.put(key, new Pair<>(bitmap, System.currentTimeMillis()));
            }
            return bitmap;
        }
    }

    public void clearCache() {
        synchronized (mBitmapCache) {
            for (Pair<Bitmap, Long> pair : mBitmapCache.values()) {
                if (pair.first != null) {
                    pair.first.recycle();
                }
            }
            mBitmapCache.clear();
        }
        System.gc();
    }

    private void freeCache() {
        SortedMap<Long, String> sortedCache = new TreeMap<>();
        // prepare for removal
        synchronized (mBitmapCache) {
            int cleanBytes = 0;
            for (String key : mBitmapCache.keySet()) {
                Pair<Bitmap, Long> data = mBitmapCache.get(key);
                sortedCache.put(data.second, key);
                if (data.first == null) {
                    continue;
                }
                cleanBytes += (data.first.getRowBytes() * data.first.getHeight());
            }
            cleanBytes = cleanBytes / 2;                    // remove half of the cache
            // remove cache
            Set<Map.Entry<Long, String>> set = sortedCache.entrySet();
            Iterator<Map.Entry<Long, String>> iterator = set.iterator();
            // The timestamp-keyed TreeMap yields entries oldest first, and eviction stops once the
            // target is used up: with 2,000,000 cached bytes the target is 1,000,000, so two
            // 640,000-byte bitmaps (1600 row bytes by 400 rows) go and the count ends at -280,000.
            while (cleanBytes > 0 && iterator.hasNext()) {
                String key = iterator.next().getValue();
                Bitmap bitmap = mBitmapCache.get(key).first;
                mBitmapCache.remove(key);
                // Entries without a bitmap are removed but do not count toward the target.
                if (bitmap == null) {
                    continue;
                }
                cleanBytes -= (bitmap.getRowBytes() * bitmap.getHeight());
                bitmap.recycle();
            }
        }
        isCleanCache = false;
        System.gc();
    }

}
