/*
 * Loads one image into a Bitmap, either from a local path or from an HTTP URL cached under a file
 * named by the URL's hash, and reports the result through OnImageLoad. Work is split between two
 * threads. DownloadHandler runs startDownload and loadBitmap on a background HandlerThread.
 * CommandHandler is bound to the thread that built the object, and it updates the progress dialog
 * and calls release. A remote image goes loadImage, CMD_START, startDownload, CMD_FINISH,
 * loadBitmap, CMD_FINISH, release, while a local or already cached one goes straight to
 * loadBitmap.
 */
package com.zalvono.lib.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zalvono.lib.R;
import com.zalvono.lib.net.ConnectionClient;
import com.zalvono.lib.net.NetImageItem;
import com.zalvono.lib.net.NotifierHttpGetEntity;
import com.zalvono.lib.net.TransferCancelException;
import com.zalvono.lib.util.Utilities;

import java.io.File;
import java.io.IOException;

public class ImageManager {
	private NetImageItem mImageItem = null;
	private Bitmap mBitmap = null;
	private String mCachePath = null;
	private Context mContext = null;
	private CommandHandler mCmdHandler = null;
	private DownloadHandler mHandler = null;
	private ConnectionClient mClient = null;
	private Looper mLooper = null;
	/**
	 * Set after the first decode attempt; loadBitmap then only re-sends CMD_FINISH, and release
	 * calls OnImageLoad.finish only when it is set.
	 */
	private boolean mLoadedBitmap = false;
	/**
	 * True when loadImage may skip downloading: a local path, an existing cache file, a finished
	 * download, or no cache directory.
	 */
	private boolean mDownloaded = false;
	private OnImageLoad mOnImageLoad = null;
	private ProgressDialog mProgressDialog = null;
	private NotifierHttpGetEntity mNotifierGet = null;
	/**
	 * Divisor from bytes to progress units, a power of 1024 chosen in loadImage; 1 leaves bytes
	 * unscaled.
	 */
	private long mScaler = 1;
	private static String IMAGE_CACHE_ROOT = "image_cache";
	private static final int CMD_START = 0;
	private static final int CMD_UPDATE = 1;
	private static final int CMD_FINISH = 2;
	private static final long INCREMENT_SIZE = 1000000;
	private static final int INCREMENT_COUNT = 25;
	private static final int IMAGE_DEFAULT_WIDTH = 1024;
	private static final int IMAGE_DEFAULT_HEIGHT = 1024;

	public ImageManager(Context context, NetImageItem imageItem, OnImageLoad onImageLoad) {
		mImageItem = imageItem;
		mContext = context;
		mOnImageLoad = onImageLoad;

		// Download and decode run on this thread, off the caller's thread.
		HandlerThread thread = new HandlerThread("imageManager", 5);
		thread.start();
		mLooper = thread.getLooper();
		mHandler = new DownloadHandler(mLooper);

		if (Utilities.isHttpURL(imageItem.getPath())) {
			mCachePath = getCachePath(imageItem.getPath());
			if (null == mCachePath) {
				// Without a cache directory there is nowhere to download to, so loadBitmap falls
				// back to the broken-image drawable.
				mDownloaded = true;
			} else {
				File cache = new File(mCachePath);
				// A clean-cache item drops any cached copy and leaves mDownloaded false, so the
				// image is fetched again.
				if (imageItem.isCleanCache())
					cache.delete();
				else
					mDownloaded = cache.exists();
			}
		} else {
			// A non-HTTP path is read directly as the image file.
			mCachePath = imageItem.getPath();
			mDownloaded = true;
		}

		// The no-argument Handler binds to the constructing thread's Looper, so progress updates
		// and release run there; that thread must have a Looper.
		mCmdHandler = new CommandHandler();
	}

	public void loadImage() {
		if (mDownloaded) {
			mHandler.sendEmptyMessage(CMD_FINISH);
		} else {
			// scale the size down so the progress maximum fits into an int
			long size = mImageItem.getSize();
			// Example: 50,000,000 bytes becomes 48,828 with a scaler of 1,024, then 47 with
			// 1,048,576, so the dialog maximum is 47 and progress is bytes sent divided by
			// 1,048,576.
			while (size > 10*1024) {
				mScaler = mScaler * 1024;
				size = size / 1024;
			}

			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(mContext.getText(R.string.processing));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setMax((int)size);
			mProgressDialog.setProgress(0);
			mProgressDialog.setCancelable(false);
			// The dialog is not cancelable, so this button is the only way out; it stops the
			// transfer entity, which is null until startDownload creates it.
			mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					mContext.getString(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mNotifierGet != null)
						mNotifierGet.stop();
				}
			});
			mProgressDialog.show();
			mHandler.sendEmptyMessage(CMD_START);
		}
	}

	private void startDownload() {
		mClient = new ConnectionClient(mImageItem.getSchemeRegistry());
		try {
			// A size of zero or less counts as 1; the size is then split into 25 steps capped at
			// 1,000,000, so 10,000,000 bytes gives 400,000 and 50,000,000 gives 1,000,000.
			long sizeCounter = 0 >= mImageItem.getSize() ? 1 : mImageItem.getSize();

			sizeCounter /= INCREMENT_COUNT;
			if (INCREMENT_SIZE < sizeCounter) sizeCounter = INCREMENT_SIZE;

			mClient.setOnProgressUpdate(new ConnectionClient.OnProgressUpdate() {
				@Override
				public void update(long sentSize, String file) {
					// Progress goes through mCmdHandler so the dialog is only touched on the
					// constructing thread.
					if (null == mCmdHandler) return;

					Message msg = mCmdHandler.obtainMessage(CMD_UPDATE);
					// Scaled the same way as the dialog maximum set in loadImage.
					msg.arg1 = (int)(sentSize / mScaler);
					mCmdHandler.sendMessage(msg);
				}
			});

			mNotifierGet = new NotifierHttpGetEntity(mImageItem.getPath(), sizeCounter);
			mClient.doGet(mImageItem.getPath(), mCachePath, mNotifierGet);
			// Reached only when doGet returns without an exception.
			mDownloaded = true;
		} catch (TransferCancelException e) {
			// A cancelled transfer removes the partial file, tells the listener on this background
			// thread, and goes straight to release without decoding, so finish is not called.
			File file = new File(mCachePath);
			if (file.exists())
				file.delete();
			if (mOnImageLoad != null) mOnImageLoad.cancel();
			mCmdHandler.sendEmptyMessage(CMD_FINISH);
			return;
		} catch (IOException e) {
			// After an I/O error the partial file is deleted and mDownloaded stays false, so
			// loadBitmap shows the broken-image drawable.
			File file = new File(mCachePath);
			if (file.exists())
				file.delete();
		}
		mHandler.sendEmptyMessage(CMD_FINISH);
	}

	/**
	 * Returns the largest power of two for which one more halving of the file's bounds would put
	 * both below width and height; a bound of 1 or less returns 1 unread. Example: 4000x3000
	 * against 1024 gives 2, since 2000x1500 is not below but 1000x750 is.
	 */
	private int getSampleScale(String filePath, int width, int height) {
		int scale = 1;

		if (1 >= width || 1 >= height)
			return scale;

		BitmapFactory.Options testOption = new BitmapFactory.Options();
		// Only the bounds are read; no pixels are decoded.
		testOption.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, testOption);

		int width_tmp = testOption.outWidth;
		int height_tmp = testOption.outHeight;
		while(true){
			width_tmp /= 2;
			height_tmp /= 2;
			if(width_tmp < width && height_tmp < height)
				break;
			scale *= 2;
		}

		return scale;
	}

	private void loadBitmap() {
		if (!mLoadedBitmap) {
			// Any earlier bitmap is recycled before it is replaced.
			if (null != mBitmap) {
				mBitmap.recycle();
				mBitmap = null;
			}

			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = getSampleScale(mCachePath, IMAGE_DEFAULT_WIDTH, IMAGE_DEFAULT_HEIGHT);
			try {
				if (mDownloaded) {
					// A scale of 1 decodes without options.
					if(1 == option.inSampleSize)
						mBitmap = BitmapFactory.decodeFile(mCachePath);
					else
						mBitmap = BitmapFactory.decodeFile(mCachePath, option);
				}
			} catch (OutOfMemoryError e) {
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A skipped download, a decode error or running out of memory all leave mBitmap null,
			// and the bundled broken-image drawable is used instead.
			if (null == mBitmap) {
				mBitmap = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.lib_broken_big);
			}

			mLoadedBitmap = true;
		}
		// Hands control to release on the constructing thread.
		mCmdHandler.sendEmptyMessage(CMD_FINISH);
	}

	private void release() {
		// Quitting ends the background thread, so later messages to mHandler are not handled.
		if (null != mLooper) mLooper.quit();

		if (mLoadedBitmap && mOnImageLoad != null) {
			mOnImageLoad.finish(mBitmap);
		}

		if (null != mClient)
			try {
				mClient.release();
			} catch (Exception e) {}

		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Recycles the bitmap that was given to the listener; it must not be drawn afterwards.
	 */
	public void finish() {
		if (null != mBitmap)
			mBitmap.recycle();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public String getFilePath() {
		// Prefers the item's own path and falls back to the cache path when it is null.
		return ((null == mImageItem.getPath()) ? mCachePath : mImageItem.getPath());
	}

	private class DownloadHandler extends Handler {
		public DownloadHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Runs on the background looper: CMD_START downloads and CMD_FINISH decodes.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CMD_START:
				startDownload();
				break;
			case CMD_FINISH:
				loadBitmap();
				break;
			}
		}
	}

	private class CommandHandler extends Handler {
		/**
		 * Runs on the constructing thread: CMD_UPDATE moves the progress bar and CMD_FINISH
		 * releases.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CMD_UPDATE:
				if (null != mProgressDialog)
					mProgressDialog.setProgress(msg.arg1);
				break;
			case CMD_FINISH:
				release();
				break;
			}
		}
	}

	public static interface OnImageLoad {
		public abstract void finish(Bitmap bitmap);
		public abstract void cancel();
	}

	/**
	 * Appends the MD5 hash of the URL to the cache directory from Utilities, and returns null when
	 * that directory is null.
	 */
	private String getCachePath(String url) {
		String file = Utilities.getCachePath(mContext, IMAGE_CACHE_ROOT);
		if (null != file) {
			file += Utilities.getMd5Hash(url);
		}
		return file;
	}
}
