/*
 * Loads song covers by the song's unique key through one lazily created loader. Display requests
 * follow the same path as container covers: cached bitmap or placeholder first, otherwise a queued
 * request handled by up to two decoder threads that post to the UI thread. getWidgetBitmap queues
 * a request without a view and records the key in waitingList. When that key's fetch finishes,
 * finishProcessing broadcasts a widget update so the widget can ask again. getBitmap fetches on
 * the caller's thread under the same per-key claim.
 */
package com.zalvono.DSaudio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zalvono.DSaudio.item.SongItem;
import com.zalvono.DSaudio.util.SynoLog;
import com.zalvono.dsaudio.widget.MyImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Handle song cover. download, decode, display
 * 
 */
public class SongCoverLoader {
	private static final String LOG = SongCoverLoader.class.getSimpleName();
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static SongCoverLoader instance;
	
	private Object token = new Object();
	
	PhotosQueue photosQueue = new PhotosQueue();
	ThreadPool threadPool = new ThreadPool();
	
	private ImageCache memoryCache = ImageCache.getInstance();
	private Set<String> processingList = new HashSet<String>();
	/**
	 * Keys requested by the widget that are still awaiting a fetch, guarded by their own monitor.
	 */
	private Set<String> waitingList = new HashSet<String>();
	private Set<String> defaultCoverList = Collections.synchronizedSet(new HashSet<String>());
	private ImageMap mImageMap = ImageMap.getInstance();

	private static final int MAX_DECODING_THREAD = 2;
	
	/**
	 * Constructor
	 */
	private SongCoverLoader() {
	}
	
	public static SongCoverLoader getInstance() {
		if (instance == null) {
			instance = new SongCoverLoader();
		}
		return instance;
	}
	
	/**
	 * A null view still queues a request, which only fills the cache and triggers the widget
	 * broadcast. Clean never removes such requests, because it matches only non-null views.
	 */
	public void DisplayImage(MyImageView imageView, SongItem song, SongDefaultCover defaultSize){
		if(imageView == null) {
			queuePhoto(imageView, song, defaultSize);
		}
		else {
			String key = song.getUniqueKey();
			mImageMap.put(imageView, key);
			
			Bitmap b = null;
			if(defaultCoverList.contains(key)){
				imageView.setImageResource(SongDefaultCover.getDrawableResource(defaultSize));
			} else {
				b = memoryCache.getBitmap(key);
				if(b != null){
					imageView.setImageBitmap(b);
				} else {
					queuePhoto(imageView, song, defaultSize);
				}
			}
		}
	}
	
	private void queuePhoto(MyImageView imageView, SongItem song, SongDefaultCover defaultSize) {
		photosQueue.Clean(imageView);
		SongToDecode p = new SongToDecode(imageView, song, defaultSize);
		synchronized (photosQueue.photosToDecode) {
			photosQueue.photosToDecode.add(p);
		}
		
		threadPool.asignJob();
	}
	
	/**
	 * Returns the cached bitmap or null. On a miss it queues a view-less fetch and registers the
	 * key for a later broadcast. Keys in the default list return null without queuing.
	 */
	public Bitmap getWidgetBitmap(SongItem song) {
		Bitmap b = null;
		
		String key = song.getUniqueKey();
		if(!defaultCoverList.contains(key)) {
			b = memoryCache.getBitmap(key);
			if(b == null) {
				queuePhoto(null, song, null);
				synchronized(waitingList) {
					waitingList.add(key);
				}
			}
		}
		return b;
	}

	/**
	 * The key is removed before broadcasting, so each registration produces at most one broadcast.
	 */
	public void checkWaitingList(String key) {
		synchronized (waitingList) {
			if(waitingList.contains(key)) {
				waitingList.remove(key);
				App.getContext().sendBroadcast(new Intent("com.zalvono.DSaudio.action.APPWIDGET_UPDATE"));
			}
		}
	}
		
	private boolean checkProcessing(String key) {
		synchronized (processingList) {
			if (processingList.contains(key)) {
				return true;
			} else {
				processingList.add(key);
				return false;
			}
		}
	}

	private void finishProcessing(String key) {
		synchronized (processingList) {
			if (processingList.contains(key)) {
				processingList.remove(key);
				// Runs while holding processingList, so the locks are taken in the order
				// processingList then waitingList.
				checkWaitingList(key);
			}
		}
		synchronized (token) {
			token.notifyAll();
		}
	}

	/**
	 * Blocks the calling thread until no other thread holds the key, then claims it. The result is
	 * not added to the cache or the default list. Keys in the default list return null.
	 */
	public Bitmap getBitmap(SongItem song) {
		Bitmap b = null;

		String key = song.getUniqueKey();
		synchronized (token) {
			while (checkProcessing(key)) {
				try {
					token.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		if (!defaultCoverList.contains(key)) {
			b = memoryCache.getBitmap(key);
			if (b == null) {
				b = CacheManager.getInstance().doFetchSongCover(song);
			}
		}
		finishProcessing(key);

		return b;
	}
	
	class ThreadPool {
		public Object lock = null;
		private ArrayList<PhotosDecoder> threadMembers;

		public ThreadPool() {
			lock = new Object();
			threadMembers = new ArrayList<PhotosDecoder>();
		}

		public void asignJob() {
			// Prunes dead decoders, starts one if fewer than two are alive, then wakes one waiting
			// on lock.
			if(getMemberCount() < MAX_DECODING_THREAD) {
				PhotosDecoder photoDecodeThread = new PhotosDecoder(this);
				photoDecodeThread.setPriority(Thread.NORM_PRIORITY - 1);
				photoDecodeThread.start();
				synchronized (threadMembers) {
					threadMembers.add(photoDecodeThread);
				}

			}
			synchronized (lock) {
				lock.notify();
			}
		}

		private int getMemberCount() {
			synchronized (threadMembers) {
				Iterator<PhotosDecoder> it = threadMembers.iterator();
				while (it.hasNext()) {
					PhotosDecoder member = it.next();
					if (!member.isAlive()) {
						it.remove();
					}
				}
			}
			return threadMembers.size();
		}

		/**
		 * Ends each decoder loop and interrupts any wait it is blocked in.
		 */
		public void release() { /* here we do not remove bitmap */
			Iterator<PhotosDecoder> it = threadMembers.iterator();
			while (it.hasNext()) {
				PhotosDecoder member = it.next();
				member.endThread();
				member.interrupt();
			}
		}
	}
	
	
	class PhotosDecoder extends Thread {
		private ThreadPool pool;
		private boolean mIsRunning = true;
		public PhotosDecoder(ThreadPool p) {
			pool = p;
		}
		
		public void endThread() {
			mIsRunning = false;
		}
		
		public void run() {
			Object o = null;
			
			while (mIsRunning) {

				while (photosQueue == null
						|| photosQueue.photosToDecode == null
						|| photosQueue.photosToDecode.size() < 0) {
					synchronized (pool.lock) {
						try {
							pool.lock.wait(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (photosQueue == null
								|| photosQueue.photosToDecode == null
								|| photosQueue.photosToDecode.size() < 0) {
							mIsRunning = false;
							break;
						}
					}
				}
				
				SongToDecode songToDecode = null;
				synchronized (photosQueue.photosToDecode) {
					songToDecode = photosQueue.photosToDecode.poll();
				}
				// An empty queue ends this thread, and asignJob starts another for later requests.
				if (songToDecode == null)
					return;
				
				Bitmap b = null;
				b = memoryCache.getBitmap(songToDecode.getKey()); // double check
				if (b == null) {
					// o is the same token monitor, so waiting here pairs with the notifyAll in
					// finishProcessing.
					o = token;
					synchronized (o) {
						while (checkProcessing(songToDecode.getKey())) {
							SynoLog.d(LOG, "wait for : " + songToDecode.song.getTitle());
							try {
								token.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// Runs after this thread has claimed the key, so only one fetch for the key is
					// in flight.
					b = CacheManager.getInstance().doFetchSongCover(songToDecode.song);
					if(b == null){
						defaultCoverList.add(songToDecode.getKey());
					} else {
						memoryCache.addBitmap(songToDecode.getKey(), b);
					}
					finishProcessing(songToDecode.getKey());
				}

				// check view's tag
				String tag = mImageMap.get(songToDecode.imageView);
				// Current imageView might be used for an other song, ignore the view
				if(tag != null && tag.equals(songToDecode.getKey()) && songToDecode.imageView != null){
					// queue display runnable
					SongCoverDisplayer bd = new SongCoverDisplayer(b, songToDecode.imageView, songToDecode.size);
					Activity a = null;
					try {
						// A context that is not an Activity throws here, leaving a null, which is
						// then logged.
						a = (Activity) songToDecode.imageView.getActivityContext();
					} catch (Exception e){
						e.printStackTrace();
					}
					if (a != null) {
						a.runOnUiThread(bd);
					} else { 
						SynoLog.e(LOG, "activity is null");
					}
				}
			}

		}
	}

	class PhotosQueue {
		private LinkedList<SongToDecode> photosToDecode = new LinkedList<SongToDecode>();

		/**
		 * Removes every pending request for this view, retrying the same index after a removal, as
		 * the container loader does.
		 */
		public void Clean(MyImageView iv) {
			synchronized (photosToDecode) {
				int j = photosToDecode.size() - 1;
				while (j >= 0) {
					try {
						MyImageView queuedView = photosToDecode.get(j).imageView;
						if ((queuedView != null && queuedView.equals(iv))) {
							photosToDecode.remove(j);
							// check the same index again
							continue;
						}
					} catch (IndexOutOfBoundsException e) {
						SynoLog.e(LOG, "index " + j + ", size is " + photosToDecode.size());
					}
					j--;
				}
			}
		}
	}

	protected class SongCoverDisplayer implements Runnable {
		Bitmap bitmap;
		MyImageView imageView;
		SongDefaultCover size;
		
		public SongCoverDisplayer(Bitmap b, MyImageView i, SongDefaultCover s) {
			bitmap = b;
			imageView = i;
			size = s;
		}
		
		/**
		 * A null bitmap means no cover was found, so the size picks the placeholder drawable.
		 */
		public void run() {
			if(bitmap != null)
				imageView.setImageBitmap(bitmap);
			else
				imageView.setImageResource(SongDefaultCover.getDrawableResource(size));
		}
	}

	public class SongToDecode {
		public MyImageView imageView;
		public SongItem song; 
		public SongDefaultCover size;

		public SongToDecode(MyImageView i, SongItem s, SongDefaultCover d) {
			imageView = i;
			song = s;
			size = d;
		}
		
		public String getKey(){
			return song.getUniqueKey();
		}
	}
	
	public enum SongDefaultCover {
		SONG_BIG, SONG_SMALL, SONG_ALBUM;
		
		private static final int DEFAULT_BIG = R.drawable.thumbnail_song;
		private static final int DEFAULT_SMALL = R.drawable.thumbnail_song;
		private static final int DEFAULT_LIST = R.drawable.thumbnail_album;
		
		/**
		 * SONG_ALBUM gives the album thumbnail. SONG_BIG, SONG_SMALL, and a null or other size
		 * give the song thumbnail.
		 */
		public static int getDrawableResource(SongDefaultCover size){
			int drawableRes = DEFAULT_BIG;
		
			if(SONG_BIG.equals(size)) {
				drawableRes = DEFAULT_BIG;
			} else if(SONG_ALBUM.equals(size)){
				drawableRes = DEFAULT_LIST;
			} else if(SONG_SMALL.equals(size)){
				drawableRes = DEFAULT_SMALL;
			}
			
			return drawableRes;
		}
	}
}
