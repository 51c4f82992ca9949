/*
 * Downloads one item to a local path on a background looper thread while a horizontal progress
 * dialog shows the percent done, then reports success or failure to a callback. The constructor
 * starts the worker thread, deletes any stale destination file and binds CommandHandler to the
 * calling thread's looper, so it must be built on a thread that has one, such as the UI thread.
 * downloadFile shows the dialog and posts CMD_START to the worker, which runs startDownload.
 * Progress updates and CMD_FINISH are relayed to CommandHandler, which updates the dialog and
 * finally calls release. Cancelling stops the transfer and sets a flag that suppresses the error
 * callback.
 */
package com.zalvono.lib.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zalvono.lib.R;
import com.zalvono.lib.net.ConnectionClient;
import com.zalvono.lib.net.NetDownloadItem;
import com.zalvono.lib.net.NotifierHttpGetEntity;

import java.io.File;
import java.io.IOException;

public class DownloadFileManager {

  public interface OnDownload {
    public abstract void finish(String fileName);
    public abstract void error ();
  }

  /**
   * The file is split into 25 steps for progress notifications, and each step is capped at
   * INCREMENT_SIZE bytes.
   */
  private static final int INCREMENT_COUNT = 25;
  private static final long INCREMENT_SIZE = 1000000; // 1MB

  private static final int CMD_START = 0;
  private static final int CMD_UPDATE = 1;
  private static final int CMD_FINISH = 2;

  private boolean mDownloaded = false;
  private boolean mCancel = false;
  private Context mContext = null;
  private CommandHandler mCmdHandler = null;
  private DownloadHandler mHandler = null;
  private ConnectionClient mClient = null;
  private NetDownloadItem mNetDownloadItem = null;
  private Looper mLooper = null;
  private OnDownload mOnDownload = null;
  private ProgressDialog mProgressDialog = null;
  private NotifierHttpGetEntity mNotifierGet = null;

  public DownloadFileManager (Context context, NetDownloadItem item, OnDownload onImageLoad) {
    mNetDownloadItem = item;
    mContext = context;
    mOnDownload = onImageLoad;
    HandlerThread mHandlerThread = new HandlerThread("downloadManager", 5);
    mHandlerThread.start();
    // get the handler's thread looper
    mLooper = mHandlerThread.getLooper();
    mHandler = new DownloadHandler(mLooper);
    File f = new File(item.getDstPath());
    if (f.exists()) {
      f.delete();
    }
    // The no-argument Handler binds to the looper of the thread running this constructor, so
    // dialog updates and release happen on that thread, not on the worker.
    mCmdHandler = new CommandHandler();
  }

  public void finish () {
  }

  public void downloadFile () {

    mProgressDialog = new ProgressDialog(mContext);
    mProgressDialog.setMessage(mContext.getText(R.string.processing));
    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    mProgressDialog.setProgress(0);

    mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(DialogInterface paramDialogInterface) {
        // Stops an in-flight transfer. mCancel then keeps release from calling error for the
        // interrupted download.
        if (mNotifierGet != null) {
          mNotifierGet.stop();
        }
        mCancel = true;
      }
    });

    // The positive button is labelled Cancel and does the same thing as the dialog's cancel
    // listener.
    mProgressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, mContext.getString(android.R.string.cancel),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (mNotifierGet != null) {
              mNotifierGet.stop();
            }
            mCancel = true;
          }
        });

    // Reset so that a success from an earlier call is not reported again.
    mDownloaded = false;

    mProgressDialog.show();

    Message msgStart = mHandler.obtainMessage(CMD_START);
    mHandler.sendMessage(msgStart);
  }

  private void startDownload () {

    mClient = new ConnectionClient(mNetDownloadItem.getSchemeRegistry());
    try {

      // A non-positive reported size is treated as 1, so the divisions below and the percent
      // calculation never divide by zero.
      long size = (0 >= mNetDownloadItem.getSize()) ? 1 : mNetDownloadItem.getSize();
      long sizeToCount = size / INCREMENT_COUNT;
      // Step size example: 10,000,000 bytes / 25 gives 400,000 bytes; 100,000,000 bytes / 25 gives
      // 4,000,000 bytes, which is capped to 1,000,000.
      sizeToCount = (INCREMENT_SIZE < sizeToCount) ? INCREMENT_SIZE : sizeToCount;

      final long FINAL_SIZE = size;
      mClient.setOnProgressUpdate(new ConnectionClient.OnProgressUpdate() {

        @Override
        public void update(long size, String message) {
          // update runs on the worker thread, so the percent is posted to CommandHandler rather
          // than written into the dialog here.
          if (mCmdHandler != null) {
            Message msg = mCmdHandler.obtainMessage(CMD_UPDATE);
            // Percent of the total: 500,000 of 2,000,000 bytes gives 25.
            msg.arg1 = (int) (size * 100 / FINAL_SIZE);
            mCmdHandler.sendMessage(msg);
          }
        }
      });

      mNotifierGet = new NotifierHttpGetEntity(mNetDownloadItem.getSrcPath(), sizeToCount);
      mClient.doGet(mNetDownloadItem.getSrcPath(), mNetDownloadItem.getDstPath(), mNotifierGet);
      // Reached only when doGet returns without throwing IOException.
      mDownloaded = true;
    } catch (IOException e) {
      // A partial file left by a failed transfer is removed, so the destination path never holds a
      // truncated download.
      File f = new File(mNetDownloadItem.getDstPath());
      if (f.exists()) {
        f.delete();
      }
      mDownloaded = false;
    } finally {
      // Runs after success or any exception. The worker's handler then forwards CMD_FINISH to
      // CommandHandler so cleanup happens on that handler's thread.
      mHandler.sendEmptyMessage(CMD_FINISH);
    }
  }

  private void release () {
    if (mLooper != null) {
      // Stops the worker thread's loop. No further CMD_START can run after this.
      mLooper.quit();
    }
    if (mOnDownload != null) {
      // A completed download is reported even if the user cancelled afterwards; an unfinished one
      // reports error only when it was not cancelled.
      if (mDownloaded) {
        mOnDownload.finish(mNetDownloadItem.getDstPath());
      } else if (!mCancel) {
        mOnDownload.error();
      }
    }
    if (mClient != null) {
      try {
        mClient.release();
      } catch (Exception e) {}
    }
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
      mProgressDialog = null;
    }
  }

  private class CommandHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case CMD_UPDATE:
        if (mProgressDialog != null) {
          mProgressDialog.setProgress(msg.arg1);
        }
        break;
      case CMD_FINISH:
        release();
        break;
      }
    }
  }

  private class DownloadHandler extends Handler {

    public DownloadHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case CMD_START:
        startDownload ();
        break;
      case CMD_FINISH:
        mCmdHandler.sendEmptyMessage(CMD_FINISH);
        break;
      }
    }
  }
}
