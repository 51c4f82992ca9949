package com.zalvono.lib.task;

import android.os.AsyncTask;

/**
 * Simply call execute(null, null) and onPostExecute() will receive notification
 * when the work is done.
 */
abstract public class AsyncThreadWork<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	
	public interface OnCompleteListener<Result> {
		/**
		 * Called after doThreadWork()
		 * 
		 * @param result The work result.
		 */
		public void onComplete(Result result);
	}
	
	private OnCompleteListener<Result> completeListener = null;
	private boolean isComplete = false;
	
	/**
	 * Set a work complete listener which will call selected method when the background 
	 * work is done.
	 * @param l the work complete listener.
	 */
	public void setOnCompleteListener(OnCompleteListener<Result> l) {
		completeListener = l;
	}
	
	/**
	 * Determine if onPostExecute(Result) had been called.
	 * 
	 * @return true if the AsyncTask is complete.
	 */
	public boolean isComplete() {
		return isComplete;
	}
	
	/**
	 * Any exception from doThreadWork() becomes a null result, so listeners cannot tell a failure
	 * from a genuine null.
	 */
	@Override
	protected Result doInBackground(Params... arg0) {
		Result result = null;
		try {
			result = doThreadWork();
		} catch(Exception e) {
			// do nothing
		}
		return result;
	}
	
	/**
	 * Simply call execute(null, null) and onPostExecute() will receive notification when 
	 * the work is done.
	 */
	public void execute() {
		// Two null arguments become a varargs array holding two nulls, which doInBackground()
		// ignores.
		this.execute(null, null);
	}
	
	/**
	 * Wrap the background task here.
	 * 
	 * @return something as result and will pass to onPostExucte()
	 */
	abstract protected Result doThreadWork() throws Exception;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		isComplete = false;
	}
	
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		isComplete = true;
		// The listener is not called for a cancelled task, but isComplete is still set to true.
		if (!isCancelled() && completeListener != null) {
			completeListener.onComplete(result);
		}
	}
}
