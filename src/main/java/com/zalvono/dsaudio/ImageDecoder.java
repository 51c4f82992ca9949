/*
 * Loads cover bitmaps by key and shows them in ImageViews, checking an in-memory cache first and
 * otherwise using up to six short-lived decoder threads. A request goes from DisplayImage to
 * queuePhoto, which drops older pending jobs for the same view, appends the new job to the shared
 * queue and asks ThreadPool for a thread. Each PhotosDecoder drains that queue, fetches through
 * CacheManager one fetch at a time, caches the result and posts it to the UI thread. A key that
 * another thread is already fetching is parked in waitingList and requeued when that fetch ends.
 */
package com.zalvono.DSaudio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shared through getInstance, so the Context given by the first caller is kept for the life of the
 * instance.
 */
public class ImageDecoder {
	private static final String LOG_NAME = "ImageDecoder";
	private final static String ALL_ALBUM = "all";
	private final static int DRAWABLE_ALL = R.drawable.icon_all_music;
	
	private static final int MAX_DECODING_THREAD = 6;
	
    /**
     * Holds the last key requested for each view; decoders check it before drawing, so a view
     * reused for another key never gets a stale bitmap, and weak keys let views be collected.
     */
    private Map<ImageView, String> imageMaps = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private ImageCache memoryCache;
    /**
     * Jobs whose key another thread was fetching; checkWaitingList puts them back on the decode
     * queue.
     */
    private ArrayList<PhotoToDecode> waitingList;
    /**
     * Keys being fetched right now, so each key is fetched by at most one decoder at a time.
     */
    private HashSet<String> processingKey;
    
    private Context mContext = null;
    
    private CacheManager mCacheManager;
    
    private static ImageDecoder instance;
    
	public enum DefaultSize {
		
		BIG,
		SMALL,
		LIST;
		
		private static final int DEFAULT_BIG = R.drawable.default_cover_big;
		private static final int DEFAULT_SMALL = R.drawable.default_cover_small;
		private static final int DEFAULT_LIST = R.drawable.tablet_default_cover_list;
		
		/**
		 * LIST and SMALL have their own placeholders; any other value, null included, gets the big
		 * one.
		 */
		public static int getDrawableResource(DefaultSize size){
			return (LIST == size) ? 
							DEFAULT_LIST : ((SMALL == size) ?
									DEFAULT_SMALL : DEFAULT_BIG);
		}
	}
    
     public ImageDecoder(Context context) {
        mContext = context;
        memoryCache = ImageCache.getInstance(mContext);
        mCacheManager = new CacheManager(mContext);
        waitingList = new ArrayList<PhotoToDecode>();
        processingKey = new HashSet<String>();
    }
     
     public static ImageDecoder getInstance(Context context){
    	 if(instance == null) instance = new ImageDecoder(context);
    	 return instance;
     }
    
     /**
      * A null view still queues a fetch, which only fills the cache, and the "all" key shows a
      * fixed icon without any fetch. A cache entry that holds null shows the placeholder instead
      * of being fetched again.
      */
     public void DisplayImage(ImageView imageView, String key, CacheManager.FetchType type, DefaultSize defSize){
        if(imageView == null){
        	queuePhoto(key, imageView, type, defSize);
        } else if(key.equals(ALL_ALBUM)){
        	imageView.setImageResource(DRAWABLE_ALL);
        } else {
        	// Recorded before the cache check, so a decode already running for an older key will
        	// not draw over this view.
        	imageMaps.put(imageView, key);
		    if(memoryCache.containsKey(key)){
	            Bitmap bitmap = memoryCache.getBitmap(key);
	            if(bitmap != null) imageView.setImageBitmap(bitmap);
	            else imageView.setImageResource(DefaultSize.getDrawableResource(defSize));
	        }
	        else{
	            queuePhoto(key, imageView, type, defSize);
	        }
        }
    }
         
    private void queuePhoto(String key, ImageView imageView, CacheManager.FetchType type, DefaultSize defSize)
    {
    	if(imageView != null) {
    		// Only the newest request for each view stays queued; jobs without a view are
    		// deduplicated by key and size instead.
    		photosQueue.Clean(imageView);
    	} else {
    		photosQueue.CleanNull(key, defSize);
    	}

        PhotoToDecode p=new PhotoToDecode(key, imageView, type, defSize);        
        synchronized(photosQueue.photosToDecode){
        	photosQueue.photosToDecode.add(p);
        }
       	// Starts a thread only while fewer than MAX_DECODING_THREAD are alive; otherwise a running
       	// thread picks the job up from the queue.
       	threadPool.asignJob();
    }
    
    /**
     * Runs on the caller's thread: returns the cached bitmap, possibly null, or else fetches
     * directly, and the fetched bitmap is not added to the cache.
     */
    public Bitmap getBitmap(String key, CacheManager.FetchType type) {
    	if(memoryCache.containsKey(key)){
    		return memoryCache.getBitmap(key);
    	} else {
    		Bitmap bm;
        	synchronized(mCacheManager){
                bm = mCacheManager.doFetchCover(mContext, key, type);
            }
        	return bm;
    	}
    }
    
    /**
     * Moves every parked job for key back onto the decode queue; each requeue may start a new
     * thread.
     */
    public void checkWaitingList(String key){
    	synchronized(waitingList){
    		if(waitingList.size() != 0){
	    		Iterator<PhotoToDecode> it = waitingList.iterator() ;
		    	while(it.hasNext()) {	    		
		    		PhotoToDecode ptd = it.next(); 		
		    		if(key.equals(ptd.key)){	    	    	    			
		    			queuePhoto(ptd.key, ptd.imageView, ptd.type, ptd.size);
		    			it.remove();
		    		}	    		
				}
    		}
    	}
    }
    
   	/**
   	 * Returns true when key is already being fetched, and otherwise claims it. Example: with an
   	 * empty set, "a" is added and the call returns false; a second call with "a" returns true.
   	 */
   	private boolean checkProcessing(String key){
   		synchronized(processingKey){
   			return (processingKey.contains(key) ? true : !processingKey.add(key));
   		}
   	}
   	
   	/**
   	 * The key is released before parked jobs are requeued, so those jobs find the bitmap already
   	 * cached.
   	 */
   	private void finishProcessing(String key){
   		synchronized(processingKey){
   			if(processingKey.contains(key)) {
   				processingKey.remove(key);
   				checkWaitingList(key);
   			}
   		}
   	}
   		
    
    //Decode Queue
    private class PhotoToDecode
    {
    	public String key;
        public ImageView imageView;
        public CacheManager.FetchType type;
        public DefaultSize size;
        public PhotoToDecode(String k, ImageView i, CacheManager.FetchType t, DefaultSize s){
        	key = k; imageView = i; type = t; size = s;
        }
    }
    
    class PhotosQueue
    {
        private LinkedList<PhotoToDecode> photosToDecode=new LinkedList<PhotoToDecode>();
        
        public void Clean(ImageView image) {
        	synchronized(photosToDecode){
	            for(int j=0 ;j < photosToDecode.size();){
	            	try{
	            		ImageView iv = photosToDecode.get(j).imageView;
		            	if(iv == null || !iv.equals(image)) {
		            		j++;
		            		continue;
		            	}
		            	photosToDecode.remove(j);
	            	} catch(IndexOutOfBoundsException e){
	            		Log.e(LOG_NAME,"index "+j+", size is "+photosToDecode.size());
	            	}
	            }
        	}
        }
        
        public void CleanNull(String key, DefaultSize size) {
        	synchronized(photosToDecode){
	            for(int j=0 ;j < photosToDecode.size();){
	            	try{
	            		ImageView iv = photosToDecode.get(j).imageView;
	            		String k = photosToDecode.get(j).key;
	            		DefaultSize s = photosToDecode.get(j).size;
		            	if( !k.equals(key) || !s.equals(size) || iv != null) {
		            		j++;
		            		continue;
		            	}
		            	photosToDecode.remove(j);
	            	} catch(IndexOutOfBoundsException e){
	            		Log.e(LOG_NAME,"index "+j+", size is "+photosToDecode.size());
	            	}
	            }
        	}
        }
    }
    
    PhotosQueue photosQueue = new PhotosQueue();
    ThreadPool threadPool = new ThreadPool();
        
    /**
     * Each thread loops until the queue is empty and then ends, so no thread sits idle; ThreadPool
     * starts new ones as jobs arrive.
     */
    class PhotosDecoder extends Thread {
        public void run() {
            while(true) {
            	PhotoToDecode photoToDecode = null;
            	synchronized(photosQueue.photosToDecode){
            		photoToDecode = photosQueue.photosToDecode.poll();
            	}
                
                if (photoToDecode == null){
                    return; //Queue empty, end thread without blocking
                }
                
                Bitmap bmp;
                if(memoryCache.containsKey(photoToDecode.key)){
                	bmp = memoryCache.getBitmap(photoToDecode.key);
                }
                else {
                	// Another thread owns this key, so the job is parked and this thread ends;
                	// finishProcessing will requeue the job.
                	if(checkProcessing(photoToDecode.key)) {
                		synchronized(waitingList){
                			waitingList.add(photoToDecode);
                		}
                		return; //Break loop, don't block thread
                    }
                	// This lock lets only one fetch run at a time across all decoders and
                	// getBitmap.
                	synchronized(mCacheManager){
                    	bmp = mCacheManager.doFetchCover(mContext, photoToDecode.key, photoToDecode.type);
                    }
                	// Cached before finishProcessing so that requeued jobs for this key hit the
                	// cache; a null result is cached too and later shows as the placeholder.
                	memoryCache.addBitmap(photoToDecode.key, bmp);
                	finishProcessing(photoToDecode.key);
                }
                
                // A job without a view ends the loop and reaches the broadcast below; the returns
                // above end the thread without sending it.
                if (photoToDecode.imageView == null)
                	break;
                
                String tag;
                synchronized(imageMaps){
                	tag = imageMaps.get(photoToDecode.imageView);
                }
                // Draws only if the view still wants this key. The view's context is cast to
                // Activity, so the view must belong to one.
                if(tag != null && tag.equals(photoToDecode.key)){
                    BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToDecode.imageView, photoToDecode.size);
                    Activity a=(Activity)photoToDecode.imageView.getContext();
                    a.runOnUiThread(bd);
                }
            }
            
            Intent intent = new Intent("com.zalvono.DSaudio.action.APPWIDGET_UPDATE");
            mContext.sendBroadcast(intent);
        }
    }
    
    /**
     * Jobs executer
     */
    class ThreadPool {
    	private ArrayList<PhotosDecoder> threadMembers = new ArrayList<PhotosDecoder>();
    	
    	/**
    	 * The thread is started before it is recorded, so it may already have emptied the queue by
    	 * the time it is counted.
    	 */
    	public void asignJob(){
    		if(getMemberCount() < MAX_DECODING_THREAD){
    			PhotosDecoder photoDecodeThread = new PhotosDecoder();
    			photoDecodeThread.setPriority(Thread.NORM_PRIORITY-1);
    			photoDecodeThread.start();
    			synchronized(threadMembers){
    				threadMembers.add(photoDecodeThread);
    			}
    		}
    	}
    	
    	/**
    	 * Drops finished threads, then counts the rest. Example: six recorded and two finished
    	 * gives 4, so asignJob may start another.
    	 */
    	private int getMemberCount(){
    		synchronized(threadMembers){
	    		Iterator<PhotosDecoder> it = threadMembers.iterator(); 		
		    	while(it.hasNext()) {
		    		PhotosDecoder member = it.next(); 		
		    		if(!member.isAlive()){
		    			it.remove();
		    		}	    		
				}
    		}
	    	return threadMembers.size();
    	}
    }
    
    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
    	Bitmap bitmap;
        ImageView imageView;
        DefaultSize size;
        public BitmapDisplayer(Bitmap b, ImageView i, DefaultSize s){bitmap=b;imageView=i;size = s;}
        public void run()
        {
            if(bitmap != null)
                imageView.setImageBitmap(bitmap);
            else
                imageView.setImageResource(DefaultSize.getDrawableResource(size));
        }
    }
}
