package com.zalvono.lib.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Runs onWorking() on a new thread and then postWork() and onComplete() on the thread that built
 * this object, which must have a Looper, as the Handler is bound to it.
 */
public abstract class AbstractThreadWork {
	private static final String	TAG				= "ThreadWork";
	private static final int	WORK_COMPLETED	= 1;

	private transient boolean			forceEnd		= false;
	private Handler						msgHandler		= null;
	private ProgressDialog				mDialog			= null;
	private Thread						mWork			= null;
	private DialogInterface.OnCancelListener	mCancelListener = null;

	public AbstractThreadWork() {
		msgHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (WORK_COMPLETED == msg.what) {
					// do postwork
					postWork();
					// After endThread(), postWork() still runs so resources get released, but
					// onComplete() is skipped.
					if (!forceEnd) {
						onComplete();
					}

					// hide dialog
					try {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
							mDialog = null;
						}
					} catch (Exception e) {
						//do nothing
					}
				}
			}
		};
	}

	/**
	 * Start work instantly
	 */
	public final void startWork() {

		// show dialog
		if (mDialog != null) {
			// With no cancel listener the dialog cannot be dismissed by the user, so it stays
			// until the work ends.
			if (mCancelListener == null)
				this.mDialog.setCancelable(false);
			else {
				this.mDialog.setOnCancelListener(mCancelListener);
			}

			try {
				mDialog.show();
			} catch (Exception e) {
				// ignore failures to show the dialog
			}
		}

		// do prework
		preWork();

		// create working thread
		mWork = new Thread() {
			// The completion message is sent even when onWorking() returns early because of an
			// interrupt.
			public void run() {

				// do background work
				onWorking();

				msgHandler.sendMessage(Message.obtain(msgHandler, WORK_COMPLETED));
			}
		};

		// work go go go!
		mWork.start();
	}

	/**
	 * Work would not start until preWork() is done
	 */
	public void preWork() {
		// do nothing
	}

	/**
	 * Work as child thread
	 */
	public abstract void onWorking();

	/**
	 * Work after onWorking() is done
	 */
	public void postWork() {
		// do nothing
	}

	/**
	 * Work after postWork()
	 */
	public void onComplete() {
		// do nothing
	}

	/**
	 * end worker thread forcefully if it happened something weird.
	 */
	public void endThread() {
		forceEnd = true;
		// Throws NullPointerException if startWork() has not been called yet. The interrupt only
		// ends waits such as sleep(); onWorking() has to stop by itself.
		mWork.interrupt();
	}

	/**
	 * 
	 * @return true if endThread() has been called
	 */
	public boolean isForceEnd() {
		return forceEnd;
	}

	/**
	 * use progressdailog on the top of thread work
	 * 
	 * @param dialog
	 *            ProgressDialog
	 */
	public void setProgressDialog(ProgressDialog dialog) {
		this.mDialog = dialog;
	}
	
	/**
	 * add cancel function by OnCancelListener
	 * 
	 * @param listener OnCancelListener
	 */
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.mCancelListener = listener;
	}

	/**
	 * Javadoc Simple sleep
	 * 
	 * @param millisecond
	 */
	public void sleep(long millisecond) {
		// An interrupt is logged and swallowed, so callers cannot see it and the interrupted flag
		// is cleared.
		try {
			Thread.sleep(millisecond);
		} catch (InterruptedException IE) {
			Log.d(TAG, IE.toString());
		}
	}
}
