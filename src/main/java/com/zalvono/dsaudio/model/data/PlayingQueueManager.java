package com.zalvono.dsaudio.model.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.provider.DatabaseAccesser;
import com.zalvono.dsaudio.util.CoverUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The playing queue: its songs, the playing index, shuffle and repeat, the songs waiting to be
 * handed to the playback service, and the playing progress. The queue is saved to and loaded from
 * the app's database.
 */
@Singleton
public class PlayingQueueManager {

    /** The position and buffered part of the playing song, in ms. */
    public static class Progress {
        public final int progress;
        public final int buffer;

        public Progress(int progress, int buffer) {
            this.progress = progress;
            this.buffer = buffer;
        }
    }

    @Inject
    CoverUtil coverUtil;

    private final List<SongItem> mQueue = new ArrayList<>();
    private List<SongItem> mTempQueue = new ArrayList<>();
    /**
     * -1 means no song is chosen.
     */
    private int mPlayIndex = -1;
    private Common.ShuffleMode mShuffleMode = Common.ShuffleMode.NONE;
    private Common.RepeatMode mRepeatMode = Common.RepeatMode.NONE;
    /** Under shuffle, the order in which queue indices are played. */
    private final List<Integer> mShuffleOrder = new ArrayList<>();
    private final Random mRandom = new Random();

    private final MutableLiveData<List<SongItem>> mQueueChanged = new MutableLiveData<>();
    private final MutableLiveData<Progress> mProgress = new MutableLiveData<>();

    @Inject
    public PlayingQueueManager() {
    }

    public synchronized int getQueueSize() {
        return mQueue.size();
    }

    /** The playing song, or null when nothing is playing. */
    public synchronized SongItem getSongItem() {
        return getSongItem(mPlayIndex);
    }

    public synchronized SongItem getSongItem(int index) {
        if (index < 0 || index >= mQueue.size()) {
            return null;
        }
        return mQueue.get(index);
    }

    public synchronized int getPlayIndex() {
        return mPlayIndex;
    }

    public void setPlayIndex(int index) {
        synchronized (this) {
            // Observers are notified outside the lock.
            mPlayIndex = index;
        }
        notifyQueueChanged();
    }

    /** Sets the index a cast receiver reports; called off the main thread. */
    public void castsetPlayIndex(int index) {
        setPlayIndex(index);
    }

    public synchronized void updateCurrentSongRating(int rating) {
        SongItem song = getSongItem();
        if (song != null) {
            song.setSongRating(rating);
        }
    }

    /** Keeps songs for the playback service, which takes them with popTempQueue. */
    public synchronized void setTempQueue(List<SongItem> songs) {
        // Copied, so later changes to the caller's list do not reach it.
        mTempQueue = new ArrayList<>(songs);
    }

    public synchronized List<SongItem> popTempQueue() {
        List<SongItem> songs = mTempQueue;
        // Each pop hands the songs out once; a second pop returns an empty list.
        mTempQueue = new ArrayList<>();
        return songs;
    }

    /** Replaces the queue by songs and plays the one at position. */
    public void playNow(List<SongItem> songs, int position) {
        synchronized (this) {
            mQueue.clear();
            mQueue.addAll(songs);
            // The position is clamped into the list: with 5 songs, 9 becomes 4 and -3 becomes 0;
            // an empty list gives -1.
            mPlayIndex = songs.isEmpty() ? -1 : Math.max(0, Math.min(position, songs.size() - 1));
            resetShuffleOrder();
        }
        notifyQueueChanged();
    }

    /** Inserts songs after the playing one (at the start when nothing plays). */
    public void addNext(List<SongItem> songs) {
        synchronized (this) {
            // The songs go right after the playing one, so its index is unchanged; at -1 they go
            // to the front.
            mQueue.addAll(mPlayIndex + 1, songs);
            resetShuffleOrder();
        }
        notifyQueueChanged();
    }

    public void addToEnd(List<SongItem> songs) {
        synchronized (this) {
            mQueue.addAll(songs);
            resetShuffleOrder();
        }
        notifyQueueChanged();
    }

    /**
     * Removes the songs at the given indices. The playing index follows its song; when the playing
     * song itself goes, it becomes -1.
     */
    public void remove(int[] indices) {
        synchronized (this) {
            // Sorted on a copy so the caller's array is left as it was; indices out of range are
            // skipped.
            int[] sorted = indices.clone();
            Arrays.sort(sorted);
            int playIndex = mPlayIndex;
            // Removing from the highest index down keeps the lower indices and mPlayIndex pointing
            // at the songs they meant: playing 4, removing 1 and 2 leaves it at 2.
            for (int i = sorted.length - 1; i >= 0; i--) {
                int index = sorted[i];
                if (index < 0 || index >= mQueue.size()) {
                    continue;
                }
                mQueue.remove(index);
                if (index == mPlayIndex) {
                    // Once the playing song is gone the index stays -1.
                    playIndex = -1;
                } else if (index < mPlayIndex && playIndex != -1) {
                    playIndex--;
                }
            }
            mPlayIndex = playIndex;
            resetShuffleOrder();
        }
        notifyQueueChanged();
    }

    /**
     * Reorders the span offset .. offset + limit - 1: order holds its old indices in their new
     * order. The playing index follows its song.
     */
    public void reorder(int offset, int limit, int[] order) {
        synchronized (this) {
            List<SongItem> span = new ArrayList<>(limit);
            int playIndex = mPlayIndex;
            // order holds absolute old indices: offset 2 and order {4, 2, 3} move the song at 4 to
            // 2, and a playing 4 becomes 2. A playing song outside the span keeps its index.
            for (int i = 0; i < order.length; i++) {
                span.add(mQueue.get(order[i]));
                if (order[i] == mPlayIndex) {
                    playIndex = offset + i;
                }
            }
            // Every song is read before any is written back, so the reads see the old order.
            for (int i = 0; i < span.size(); i++) {
                mQueue.set(offset + i, span.get(i));
            }
            mPlayIndex = playIndex;
            resetShuffleOrder();
        }
        notifyQueueChanged();
    }

    public synchronized Common.ShuffleMode getShuffleMode() {
        return mShuffleMode;
    }

    public synchronized void setShuffleMode(Common.ShuffleMode mode) {
        mShuffleMode = mode;
        // Any shuffle change builds a new order that starts with the playing song.
        resetShuffleOrder();
    }

    public synchronized Common.RepeatMode getRepeatMode() {
        return mRepeatMode;
    }

    public synchronized void setRepeatMode(Common.RepeatMode mode) {
        mRepeatMode = mode;
    }

    /**
     * The index to play after the current song ends, or -1 to stop: repeat one keeps the song,
     * repeat all starts over after the last one, and shuffle plays each song once in a random
     * order.
     */
    public synchronized int getNextIndex() {
        if (mQueue.isEmpty()) {
            return -1;
        }
        // Repeat one applies only when a song is chosen.
        if (mRepeatMode == Common.RepeatMode.ONE && mPlayIndex >= 0) {
            return mPlayIndex;
        }
        if (!mShuffleMode.isEnabled()) {
            if (mPlayIndex + 1 < mQueue.size()) {
                return mPlayIndex + 1;
            }
            return mRepeatMode == Common.RepeatMode.ALL ? 0 : -1;
        }
        // With no song chosen, indexOf gives -1, so the first entry of the order is played.
        int position = mShuffleOrder.indexOf(mPlayIndex);
        if (position + 1 < mShuffleOrder.size()) {
            return mShuffleOrder.get(position + 1);
        }
        if (mRepeatMode != Common.RepeatMode.ALL) {
            return -1;
        }
        // Repeat all under shuffle draws a new order; its first entry is the song just played, so
        // the second follows, and a one-song queue replays itself.
        resetShuffleOrder();
        return mShuffleOrder.get(mShuffleOrder.size() > 1 ? 1 : 0);
    }

    /** A new random order of the queue that starts with the playing song. */
    private void resetShuffleOrder() {
        mShuffleOrder.clear();
        if (!mShuffleMode.isEnabled()) {
            return;
        }
        for (int i = 0; i < mQueue.size(); i++) {
            if (i != mPlayIndex) {
                mShuffleOrder.add(i);
            }
        }
        // The other songs are shuffled and the playing one is put first, so the next pick is never
        // the song just played.
        Collections.shuffle(mShuffleOrder, mRandom);
        if (mPlayIndex >= 0 && mPlayIndex < mQueue.size()) {
            mShuffleOrder.add(0, mPlayIndex);
        }
    }

    /** Writes the queue to the database in the background. */
    public synchronized void saveQueue(Context context, DatabaseAccesser accesser) {
        // The database gets its own copy, apart from later queue changes.
        accesser.saveQueue(context, new Vector<>(mQueue));
    }

    /** Replaces the queue by the one saved in the database. */
    public void loadQueue(DatabaseAccesser accesser, int playIndex) {
        // Loading goes through playNow, so the index is clamped and the shuffle order rebuilt.
        playNow(Arrays.asList(accesser.loadQueue()), playIndex);
    }

    public void observeQueueChanged(LifecycleOwner owner, Observer<List<SongItem>> observer) {
        mQueueChanged.observe(owner, observer);
    }

    public LiveData<Progress> getProgress() {
        return mProgress;
    }

    public void setProgress(int progress, int buffer) {
        // Posting works from any thread; values posted faster than the main thread takes them are
        // delivered as the latest one only.
        mProgress.postValue(new Progress(progress, buffer));
    }

    /** The cover of the queued song with id mediaId, when one is kept on the device. */
    public Bitmap getAlbumBitmap(Context context, String mediaId) {
        SongItem found = null;
        // Only the search holds the lock; loading the cover runs outside it.
        synchronized (this) {
            for (SongItem song : mQueue) {
                if (mediaId.equals(song.getID())) {
                    found = song;
                    break;
                }
            }
        }
        return found == null ? null : coverUtil.getCoverBitmap(found.getCoverPath());
    }

    private void notifyQueueChanged() {
        List<SongItem> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(mQueue);
        }
        // On the main thread observers get the copy at once; from other threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mQueueChanged.setValue(snapshot);
        } else {
            mQueueChanged.postValue(snapshot);
        }
    }
}
