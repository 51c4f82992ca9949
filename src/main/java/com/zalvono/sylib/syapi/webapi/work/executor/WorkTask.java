/*
 * Runs an AbstractWork as an AsyncTask. onPreExecute attaches the WorkHandler to the status
 * handler, validates the work and calls onPre. doInBackground runs doWork on a background thread,
 * and onPostExecute reports the status handler's exception or result, then its finally callback.
 * The constructor is private, so instances come only from the Builder, and the nested Handler
 * exposes the private flags and abort.
 */
package com.zalvono.sylib.syapi.webapi.work.executor;

import android.os.AsyncTask;

import com.zalvono.sylib.syapi.webapi.work.AbstractWork;
import com.zalvono.sylib.syapi.webapi.work.handler.WorkStatusHandler;

public class WorkTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private AbstractWork mWork;
    private Handler mWorkTaskHandler;
    private WorkStatusHandler<Result> mWorkStatusHandler;
    private boolean isComplete = false;
    private boolean isAborted = false;

    private WorkTask() {
        // This Handler is the nested WorkHandler below, not Android's, and it wraps this task.
        mWorkTaskHandler = new Handler(this);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        isComplete = false;
        isAborted = false;
        if (mWorkStatusHandler != null) {
            mWorkStatusHandler.onAttachWorkTask(mWorkTaskHandler);
        }
        if (mWork != null) {
            mWork.doPreValidate();
        }
        if (mWorkStatusHandler != null) {
            mWorkStatusHandler.onPre();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        if (mWork != null) {
            mWork.doWork(mWorkStatusHandler);
        }
        // Returns null because onPostExecute reads the outcome from the status handler.
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        isComplete = true;
        if (mWorkStatusHandler != null) {
            if (mWorkStatusHandler.isWithException()) {
                mWorkStatusHandler.onPostException(mWorkStatusHandler.getException());
            } else {
                mWorkStatusHandler.onPostResult(mWorkStatusHandler.getResult());
            }
            mWorkStatusHandler.onPostFinally();
        }
    }

    public void execute() {
        if (isAborted() || isCancelled()) {
            return;
        }
        // Calls AsyncTask's execute with no params. AsyncTask allows a single execution, so a
        // second call throws IllegalStateException.
        super.execute();
    }

    private boolean isComplete() {
        return isComplete;
    }

    private boolean isAborted() {
        return isAborted;
    }

    private void abort() {
        isAborted = true;
        // After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so the status
        // handler gets none of its post callbacks.
        cancel(true);
        mWork.abort();
    }

    public WorkHandler getWorkHandler() {
        return mWorkTaskHandler;
    }

    private static class Handler implements WorkHandler {
        WorkTask mTask;

        Handler(WorkTask task) {
            mTask = task;
        }

        public WorkTask getTask() {
            return mTask;
        }

        @Override
        public boolean isComplete() {
            return mTask.isComplete();
        }

        @Override
        public boolean isAborted() {
            return mTask.isAborted();
        }

        @Override
        public void abort() {
            mTask.abort();
        }
    }

    static class Builder<Result> {
        private AbstractWork mWork;
        private WorkStatusHandler<Result> mWorkStatusHandler;

        public Builder setWork(AbstractWork work) {
            mWork = work;
            return this;
        }

        public Builder setWorkStatusHandler(WorkStatusHandler<Result> workStatusHandler) {
            mWorkStatusHandler = workStatusHandler;
            return this;
        }

        public WorkTask build() {
            WorkTask task = new WorkTask();
            task.mWork = mWork;
            // A null status handler leaves the field null; every callback site checks for null,
            // and doWork receives null.
            if (mWorkStatusHandler != null) {
                task.mWorkStatusHandler = mWorkStatusHandler;
            }
            return task;
        }
    }
}
