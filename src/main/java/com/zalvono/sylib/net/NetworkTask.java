/*
 * Subclasses put their work in doNetworkAction. doInBackground runs it on the worker thread and
 * stores any exception in mException. onPostExecute then picks a single listener on the main
 * thread from that field. abort sets a volatile flag as well as cancelling, and onPostExecute
 * checks that flag first.
 */
package com.zalvono.sylib.net;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * An AsyncTask for one network action. The result goes to the complete listener on the main
 * thread; an IOException goes to the exception listener, and any failure it does not take to the
 * generic exception listener. An aborted task reports nothing.
 */
public abstract class NetworkTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public interface OnCompleteListener<Result> {
        void onComplete(Result result);
    }

    public interface OnExceptionListener {
        void onException(Exception exception);
    }

    private OnCompleteListener<Result> mOnCompleteListener;
    private OnExceptionListener mOnExceptionListener;
    private OnExceptionListener mOnGenericExceptionListener;
    /**
     * Volatile, so a set from any thread is seen by onPostExecute.
     */
    private volatile boolean mAborted;
    /**
     * Set in doInBackground and read in onPostExecute; null means the action returned normally.
     */
    private Exception mException;

    protected abstract Result doNetworkAction() throws IOException;

    public void setOnCompleteListener(OnCompleteListener<Result> listener) {
        mOnCompleteListener = listener;
    }

    public void setOnExceptionListener(OnExceptionListener listener) {
        mOnExceptionListener = listener;
    }

    public void setOnGenericExceptionListener(OnExceptionListener listener) {
        mOnGenericExceptionListener = listener;
    }

    public void abort() {
        mAborted = true;
        // cancel(true) also interrupts the worker thread if the action is running.
        cancel(true);
    }

    public boolean isCompleted() {
        // AsyncTask reaches FINISHED after onPostExecute or onCancelled, so an aborted task also
        // counts as completed.
        return getStatus() == Status.FINISHED;
    }

    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        try {
            // Runtime exceptions are caught too, so they reach the listeners instead of escaping
            // the worker.
            return doNetworkAction();
        } catch (Exception e) {
            mException = e;
            // A failed action hands null to onPostExecute; mException tells this apart from a null
            // result.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (mAborted) {
            return;
        }
        if (mException == null) {
            if (mOnCompleteListener != null) {
                mOnCompleteListener.onComplete(result);
            }
        } else if (mException instanceof IOException && mOnExceptionListener != null) {
            mOnExceptionListener.onException(mException);
        } else if (mOnGenericExceptionListener != null) {
            mOnGenericExceptionListener.onException(mException);
        }
    }
}
