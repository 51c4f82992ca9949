/*
 * Keeps, for each MyImageView, the last URL passed to put; get returns it, or null if none was
 * stored. Keys are held weakly, so an entry disappears once its view is otherwise unreachable, and
 * each call locks the synchronized map.
 */
package com.zalvono.dsaudio;

import com.zalvono.dsaudio.widget.MyImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageMap {
    private static ImageMap instance = null;
    private Map<MyImageView, String> imageMaps = Collections.synchronizedMap(new WeakHashMap<>());

    public static ImageMap getInstance() {
        if (instance == null) {
            instance = new ImageMap();
        }
        return instance;
    }

    private ImageMap() {
    }

    public void put(MyImageView imageView, String url) {
        synchronized (imageMaps) {
            imageMaps.put(imageView, url);
        }
    }

    public String get(MyImageView imageView) {
        synchronized (imageMaps) {
            return imageMaps.get(imageView);
        }
    }
}
