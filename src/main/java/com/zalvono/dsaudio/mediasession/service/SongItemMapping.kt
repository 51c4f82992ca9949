/*
 * Abstract contract mapping nullable media session metadata to a nullable song item.
 */
package com.zalvono.dsaudio.mediasession.service

import android.support.v4.media.MediaMetadataCompat
import com.zalvono.dsaudio.item.SongItem

abstract class SongItemMapping {
    abstract fun getSongItem(metadata: MediaMetadataCompat?): SongItem?
}
