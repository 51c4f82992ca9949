/*
 * Runs a subclass's onWorking on a new background thread and reports the finish through a Handler
 * made in the constructor. startWork optionally shows the progress dialog, calls preWork on the
 * calling thread, then starts the thread. When onWorking returns, the handler runs postWork, then
 * onComplete unless endThread set forceEnd, and then dismisses the dialog. The dialog and cancel
 * listener must be set before startWork to take effect.
 */
package com.zalvono;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class AbstractThreadWork {

	private static final String TAG = "ThreadWork";
	private static final int WORK_COMPLETED = 1;

	private transient boolean forceEnd = false;

	private Handler msgHandler = null;

	private ProgressDialog mDialog = null;

	private Thread mWork = null;

	private DialogInterface.OnCancelListener mCancelListener = null;

	public abstract void onWorking();

	public AbstractThreadWork() {
		// A Handler made without a Looper binds to the constructing thread's looper, so completion
		// callbacks run on that thread, which must have a looper.
		msgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (WORK_COMPLETED == msg.what) {
					postWork();
					if (!forceEnd) onComplete();
					try {
						if(mDialog != null && mDialog.isShowing()) mDialog.dismiss();
					} catch (Exception e) {

					}
				}
			}
		};
	}

	public final void startWork() {
		if(mDialog != null) {
			if (mCancelListener == null) {
				// With no cancel listener the dialog cannot be dismissed by the user, so it stays
				// up until the completion message closes it.
				mDialog.setCancelable(false);
			} else {
				mDialog.setOnCancelListener(mCancelListener);
			}
			mDialog.show();
		}
		preWork();
		mWork = new Thread() {
			public void run() {
				onWorking();
				msgHandler.sendMessage(Message.obtain(msgHandler, WORK_COMPLETED));
			}
		};
		
		mWork.start();
	}

	public void preWork() {
	}

	public void postWork() {
	}

	public void onComplete() {
	}

	public void endThread() {
		forceEnd = true;
		// An interrupt only wakes blocking calls; onWorking still returns and the completion
		// message is still sent, so postWork runs but onComplete is skipped.
		mWork.interrupt();
	}

	public void setProgressDialog (ProgressDialog dialog) {
		mDialog = dialog;
	}
	
	public void setOnCancelListener (DialogInterface.OnCancelListener listener) {
		mCancelListener = listener;
	}

	public void sleep (long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			Log.d(TAG, e.toString());
		}
	}
	
	public boolean isForceEnd () { return forceEnd; }
}
