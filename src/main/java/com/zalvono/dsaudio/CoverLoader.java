/*
 * Puts album, artist, genre, folder and similar container covers on one or more image views. A
 * cached bitmap or a known placeholder is shown at once. Otherwise a request is queued for up to
 * two background decoder threads, which fetch through CacheManager, record the result in the image
 * cache or the default-cover set, and post it to the UI thread. The image map remembers the last
 * key bound to each view, so a late result is shown only if the view still wants that key.
 * processingList and the token monitor allow only one fetch per key at a time, and other threads
 * wait on token until finishProcessing wakes them.
 */
package com.zalvono.DSaudio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvono.DSaudio.util.SynoLog;
import com.zalvono.dsaudio.widget.MyImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Handle container cover. download, decode, display
 * 
 */
public class CoverLoader {
	private static final String LOG = CoverLoader.class.getSimpleName();
	
	/**
	 * Monitor that decoder threads wait on while another thread holds their key in processingList.
	 */
	private Object token = new Object();
	
	PhotosQueue photosQueue = new PhotosQueue();
	ThreadPool threadPool = new ThreadPool();
	
	private ImageCache memoryCache = ImageCache.getInstance();
	/**
	 * Keys currently claimed for fetching, guarded by its own monitor through checkProcessing and
	 * finishProcessing.
	 */
	private Set<String> processingList = new HashSet<String>();
	/**
	 * Keys whose fetch returned no bitmap. Later displays decode the placeholder drawable instead
	 * of queuing another fetch.
	 */
	private Set<String> defaultCoverList = Collections.synchronizedSet(new HashSet<String>());
	private ImageMap mImageMap = ImageMap.getInstance();
	
	private static final int MAX_DECODING_THREAD = 2;
	
	/**
	 * Constructor
	 */
	private CoverLoader() {
	}
	
	/**
	 * Each call builds a new loader with its own queue, pool, processing set and default-cover
	 * set. The cache and view map come from their own getInstance calls.
	 */
	public static CoverLoader getInstance() {
		return new CoverLoader();
	}
	
	public void DisplayImage(MyImageView imageView, Bundle bundle, Common.ContainerType type, ContainerDefaultSize containerSize){
		if(imageView != null) {
			List<MyImageView> imageViews = new ArrayList<MyImageView>();
			imageViews.add(imageView);
			DisplayImage(imageViews, imageView.getActivityContext(), bundle, type, containerSize);
		}
	}
	
	/**
	 * Each view is mapped to the key before anything is shown, so a decoder result for an older
	 * key is dropped when it arrives.
	 */
	public void DisplayImage(List<MyImageView> imageViews, Context context, Bundle bundle, Common.ContainerType type, ContainerDefaultSize containerSize){
		Bitmap b = null;
		// check imageViews
		if(imageViews == null || imageViews.size() <= 0) {
			return;
		}
		
		// check key
		String key = bundle.toString();
		if(TextUtils.isEmpty(key)) {
			return;
		}
		
		// put to imageMap for image view check
		for(int i=0; i<imageViews.size(); i++){
			mImageMap.put(imageViews.get(i), key);
		}
		
		// The default list is checked before the cache, so a key known to have no cover never
		// queues a fetch again.
		if(defaultCoverList.contains(key)){
			// no cover, check by default cover list
			b = BitmapFactory.decodeResource(context.getResources(), ContainerDefaultSize.getDrawableResource(containerSize, type));
		} else {
			// check by memory cache
			b = memoryCache.getBitmap(key);
		}
		
		if(b != null) {
			for(MyImageView imageView : imageViews) {
				imageView.setImageBitmap(b);
			}
		} else {
			queuePhoto(bundle, imageViews, type, containerSize);
		}
	}
	
	private void queuePhoto(Bundle bundle, List<MyImageView> imageViews, Common.ContainerType type, ContainerDefaultSize containerSize) {
		// Drops pending requests whose view list equals this one element by element, so rebinding
		// the same views replaces the older request.
		if(imageViews != null)
			photosQueue.Clean(imageViews);
		ContainerToDecode p = new ContainerToDecode(bundle, imageViews, type, containerSize);

		synchronized (photosQueue.photosToDecode) {
			photosQueue.photosToDecode.add(p);
		}
		threadPool.asignJob();

	}
	
	/**
	 * Returns true if another thread already holds the key. Otherwise it claims the key and
	 * returns false, and the claimer must later call finishProcessing.
	 */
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
			}
		}
		// Wakes every thread waiting for a key to finish; each checks its own key again.
		synchronized (token) {
			token.notifyAll();
		}
	}

	class ThreadPool {
		public Object lock = null;
		private ArrayList<PhotosDecoder> threadMembers;

		public ThreadPool() {
			lock = new Object();
			threadMembers = new ArrayList<PhotosDecoder>();
		}

		public void asignJob() {
			// Dead threads are pruned first, so at most two decoders are alive. The notify wakes
			// one decoder waiting on lock.
			if (getMemberCount() < MAX_DECODING_THREAD) {	// Max thread count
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
		 * Stops each loop and interrupts it. A thread blocked in token.wait catches the interrupt,
		 * prints it and checks its key again.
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
			
			while (mIsRunning) {

				while (photosQueue == null || photosQueue.photosToDecode == null || photosQueue.photosToDecode.size() < 0) {
					synchronized (pool.lock) {
						try {
							pool.lock.wait(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (photosQueue == null || photosQueue.photosToDecode == null || photosQueue.photosToDecode.size() < 0) {
							mIsRunning = false;
							break;
						}
					}
				}
				
				ContainerToDecode photoToDecode = null;
				synchronized (photosQueue.photosToDecode) {
					photoToDecode = photosQueue.photosToDecode.poll();
				}
				// An empty queue ends this thread. getMemberCount later prunes it, and asignJob
				// starts a fresh one for new work.
				if (photoToDecode == null)
					return;
				
				Bitmap b = null;
				String key = photoToDecode.getKey();
				// Another thread may have cached this key since the request was queued.
				b = memoryCache.getBitmap(key); // double check
				if (b == null) {
					synchronized (token) {
						// The check and the wait both happen while holding token, and
						// finishProcessing also needs token to notify. A release between the check
						// and the wait therefore cannot be missed. Woken threads claim the key and
						// fetch it themselves.
						while (checkProcessing(key)) {
							SynoLog.d(LOG, "wait for : " + key);
							try {
								token.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
					// A missing "mode" entry counts as online.
					boolean online = photoToDecode.bundle.getBoolean("mode", true);
					b = CacheManager.getInstance().doFetchContainerCover(online, photoToDecode.bundle, photoToDecode.type);
					// A null result is recorded so later displays use the placeholder without
					// fetching.
					if (b == null){
						defaultCoverList.add(key);
					} else {
						memoryCache.addBitmap(key, b);
					}
					finishProcessing(key);
				}

				// check view's tag
				MyImageView imageView = photoToDecode.imageViews.get(0);
				Activity a = null;
				String tag = mImageMap.get(imageView);
				// Current imageView might be used for an other image view, ignore the view
				if (tag != null && tag.equals(key) && imageView != null) {
					a = (Activity) imageView.getActivityContext();
					if(b == null && a != null){
						// When there is no cover, the placeholder is decoded on this background
						// thread before posting.
						b = BitmapFactory.decodeResource(a.getResources(), ContainerDefaultSize.getDrawableResource(photoToDecode.size, photoToDecode.type));
					}
					ContainerCoverDisplayer bd = new ContainerCoverDisplayer(b, photoToDecode);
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
		private LinkedList<ContainerToDecode> photosToDecode = 
			new LinkedList<ContainerToDecode>();

		/**
		 * The scan runs from the end toward the front. After a removal the same index is tried
		 * again. If the removed item was last, get throws IndexOutOfBoundsException, which is
		 * logged, and the scan moves to the next lower index.
		 */
		public void Clean(List<MyImageView> ivs) {
			synchronized (photosToDecode) {
				int j = photosToDecode.size() - 1;
				while (j >= 0) {
					try {
						List<MyImageView> iv = photosToDecode.get(j).imageViews;
						if (iv != null && iv.equals(ivs)) {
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

	protected class ContainerCoverDisplayer implements Runnable {
		Bitmap bitmap;
		ContainerToDecode photoToDecode;

		public ContainerCoverDisplayer(Bitmap b, ContainerToDecode p) {
			photoToDecode = p;
			bitmap = b;
		}
		
		public void run() {
			for(MyImageView iv : photoToDecode.imageViews) {
				iv.setImageBitmap(bitmap);
			}
		}
	}

	public class ContainerToDecode {
		public Bundle bundle;
		public List<MyImageView> imageViews;
		public Common.ContainerType type; 
		public ContainerDefaultSize size;

		public ContainerToDecode(Bundle b, List<MyImageView> i, Common.ContainerType t, ContainerDefaultSize s) {
			bundle = b;
			imageViews = i;
			type = t;
			size = s;
		}
		
		/**
		 * Same Bundle string form that DisplayImage uses as the cache key.
		 */
		public String getKey(){
			return bundle.toString();
		}
	}
	
	public enum ContainerDefaultSize {
		BIG, SMALL, LIST;
		
		/**
		 * Only the type is consulted, never the size. ALBUM_MODE maps to the album thumbnail,
		 * COMPOSER_MODE keeps the initial artist thumbnail, and unlisted types are logged and get
		 * the song thumbnail.
		 */
		public static int getDrawableResource(ContainerDefaultSize size, Common.ContainerType type){
			int drawableRes = R.drawable.thumbnail_artist;
		
			switch(type){
			case ARTIST_MODE:
			case SEARCH_ARTIST_MODE:
				drawableRes = R.drawable.thumbnail_artist;
				break;
			case ALBUM_MODE:
			case ARTIST_ALBUM_MODE:
			case GENRE_ALBUM_MODE:
			case COMPOSER_ALBUM_MODE:
			case SEARCH_ALBUM_MODE:
			case LATEST_ALBUM_MODE:
				drawableRes = R.drawable.thumbnail_album;
				break;
			case GENRE_MODE:
				drawableRes = R.drawable.thumbnail_genre;
				break;
			case FOLDER_MODE:
				drawableRes = R.drawable.thumbnail_folder;	
				break;
			case SEARCH_SONG_MODE:
				drawableRes = R.drawable.thumbnail_song;
				break;
			case COMPOSER_MODE:
				break;
			default:
				SynoLog.e(LOG, "unsupported type : " + type.name());
				drawableRes = R.drawable.thumbnail_song;
			}
			return drawableRes;
		}
 	}
}
