/*
 * Reads content behind Android URIs through the Activity's ContentResolver: it opens buffered
 * streams, measures length and resolves a file name. getPathFromUri first tries the URI path as a
 * readable file. If that fails, it runs a display-name query on the UI thread and blocks the
 * calling thread on the task's lock until the task sets done. The Activity is kept in a static
 * field that every constructor call overwrites, including the call behind the cached instance.
 */
package com.zalvono.lib.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class SynoContentResolver {
	/**
	 * Static, so a direct constructor call also changes the Activity that the cached instance
	 * uses.
	 */
	private static Activity mContext;	
	private static SynoContentResolver contentResolver = null;
	public static SynoContentResolver getSynoContentResolver (Activity c)
	{
		   // The cached instance is built from the first caller's Activity; this method ignores
		   // the Activity passed in later calls.
		   if (contentResolver == null) {
			mContext = c;
		       contentResolver = new SynoContentResolver(mContext);
		   }
		   return contentResolver;

	 }
		
	
	public SynoContentResolver(Activity c){
		mContext  = c;
	}
	
	/**
	 * Hands Utilities.getLastName either the readable file path or the display name from the
	 * query.
	 */
	public String getFileName(Uri contextUri) {
		return Utilities.getLastName(this.getPathFromUri(contextUri));
	}
	
	public String getFileName(String contextUrl) {
		Uri uriFile = Uri.parse(contextUrl);
		return getFileName(uriFile);
	}
	
	public BufferedInputStream getInputStream(Uri uri) throws IOException{
		ContentResolver cr = mContext.getContentResolver();
		// Wraps the stream with a 16 KB buffer; the caller owns the stream and must close it.
		BufferedInputStream is = new BufferedInputStream(cr.openInputStream(uri), 16 * 1024);
        return is;
	}
	
	public BufferedInputStream getInputStream(String uri) throws IOException{
		return getInputStream(Uri.parse(uri));		
	}
	
	public long getContentLength(String uri) throws IOException{
		return getContentLength(Uri.parse(uri));
	}
	public long getContentLength(Uri uri) throws IOException{
		ContentResolver cr = mContext.getContentResolver();
		// An existing plain file is measured with length(); any other URI is read through to the
		// end and its bytes are counted.
		File f = new File(uri.getPath());
		long filesize;
		if (f.exists()) {
			filesize = f.length();
		} else {
			BufferedInputStream is = new BufferedInputStream(cr.openInputStream(uri), 16 * 1024);
			try {
			filesize = 0;
			byte[] buffer = new byte[1024 * 64]; //64K
			int readsize;
			do {
			    try {
					// read returns -1 at the end of the stream, which ends the loop. For example,
					// a 102400-byte stream can add 65536 and then 36864.
					readsize = is.read(buffer, 0, buffer.length);
					if (readsize > 0) {
						filesize += readsize;
					}
				} catch (FileNotFoundException e) {
					// -1 tells the caller the content could not be opened.
					return -1;
				} catch (EOFException e) {
					break;
				}
			} while (readsize > 0);
			} finally {
				is.close();
			}
		}
		return filesize;
	}
	
	/**
	 * This function should not be used any more.
	 * It's not a good idea to read a huge size Stream into the byteBuffer for saving the Stream.
	 * It will cause the heapsize is too small.
	 * 
	 * Please use getInputStream(String uri) instead.
	 */
	@Deprecated
	public ByteArrayBuffer getStreamBuffer(Uri uri) throws IOException{
		return getStreamBuffer(uri.toString());
	}
	
	/**
	 * This function should not be used any more.
	 * It's not a good idea to read a huge size Stream into the byteBuffer for saving the Stream.
	 * It will cause the heapsize is too small.
	 * 
	 * Please use getInputStream(String uri) instead.
	 */
	@Deprecated
	public ByteArrayBuffer getStreamBuffer(String uri) throws IOException{
		// Starts with a 256 KB capacity and grows as each chunk is appended, so the whole content
		// ends up in memory.
		ByteArrayBuffer byteBuffer = new ByteArrayBuffer(256 * 1024);
		ContentResolver cr = mContext.getContentResolver();
		byte[] buffer = new byte[1024 * 64]; //64K
        
        try {
        	InputStream is = cr.openInputStream(Uri.parse(uri));
        	int readsize;
			do {
				readsize = is.read(buffer, 0, buffer.length);
				if (readsize > 0) {
					byteBuffer.append(buffer, 0, readsize);
				}
			} while (readsize > 0);
        } catch (FileNotFoundException e) {
			// Null tells the caller the URI could not be opened.
			byteBuffer = null;
		} catch(EOFException e) {
		}
        return byteBuffer;
	}
	public String getPathFromUri(Uri contentUri) {

        String path="";
        try {
               // Opening and closing the file only tests that the path is readable; any failure,
               // including a null path, falls through to the display-name query.
               FileInputStream fis = new FileInputStream(contentUri.getPath());
               fis.close();
               path = contentUri.getPath();
        }catch (Exception e) {
            // not a readable file path, query the display name on the UI thread and wait for it
            UIRunnable queryTask = new UIRunnable(mContext.getContentResolver(),contentUri);  
            // The lock is held before the task is posted, and wait releases it, so the task cannot
            // notify before this thread waits. Looping on done also covers spurious wakeups.
            synchronized (queryTask.lockObject) {
            	mContext.runOnUiThread(queryTask);
                 try {
                	 while(!queryTask.done) {
                		 queryTask.lockObject.wait();
                	 }
                 } catch (InterruptedException e1) {
                     e1.printStackTrace();
                 }
            }
            // Stays null when the query returns no row or fails.
            return queryTask.result;
        }
            
        return path;

    }
	 /**
	  * The calling thread waits on lockObject until done is set, then reads result.
	  */
	 class UIRunnable implements Runnable {
		 public String result;
		 public boolean done = false;
		 
		 ContentResolver cr;
		 Uri uri;
		 public Object lockObject;
		 public UIRunnable(ContentResolver cr, Uri uri){
			 this.cr = cr;
			 this.uri = uri;
			 this.lockObject = new Object();
		 }
		 @Override
		 public void run() {				
			 String[] proj = { MediaStore.MediaColumns.DISPLAY_NAME };
			 
			 Cursor cursor = null;
			 try {
				 synchronized(lockObject) {
					 cursor = cr.query(uri, proj, null, null, null);
					 int column_index = cursor
	                         .getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
	                 // Only the first row's display name is used.
	                 if (cursor.moveToFirst()) {
	                	 result = cursor.getString(column_index);
	                 }
	                 cursor.close();
	                 done = true;
	                 lockObject.notifyAll();
				 }				 
			 } catch (IllegalStateException e) {
				 e.printStackTrace();
			 } finally {
				 // The finally block marks the task done even when the query throws, so the
				 // waiting thread is notified.
				 synchronized(lockObject) {
					 done = true;
					 lockObject.notifyAll();
				 }
			 }
		 }
	 }
}
