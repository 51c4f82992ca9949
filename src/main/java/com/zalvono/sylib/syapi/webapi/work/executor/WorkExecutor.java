/*
 * Runs one AbstractWork on a background thread through a FutureTask and reports its lifecycle to
 * an optional WorkStatusHandler, following the same flow as WorkTask without AsyncTask. Starting
 * it runs onPreExecute on the calling thread, then submits the future, and the worker calls
 * doWork. When the future finishes, done() posts onPostExecute or onCancelled through an Android
 * Handler bound to the starting thread. Results and errors travel through the status handler, not
 * the future's value, and InnerWorkHandler exposes the completion and abort flags and abort.
 */
package com.zalvono.sylib.syapi.webapi.work.executor;

import android.os.Handler;

import com.zalvono.sylib.syapi.webapi.work.AbstractWork;
import com.zalvono.sylib.syapi.webapi.work.handler.WorkStatusHandler;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class WorkExecutor<Result> {
    private AbstractWork                                mWork;
    private InnerWorkHandler                              mWorkHandler;
    private WorkStatusHandler<Result>                   mWorkStatusHandler;
    private boolean                                     isComplete      = false;
    private boolean                                     isAborted       = false;
    private final AtomicBoolean                         mCancelled      = new AtomicBoolean();
    private ThreadPoolExecutor mExecutor;
    private FutureTask<Result>                           mFuture;
    private Callable<Result>                            mWorker;
    private Handler                                     mHandler;

    WorkExecutor(AbstractWork work){
        // At most one thread and an unbounded queue, so works submitted to the same executor run
        // strictly in order; with no core thread, the thread ends once the queue is empty.
        mExecutor =new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());

        mWork = work;
        // Handler() binds to the constructing thread's Looper and throws if that thread has none;
        // executeOnExecutor replaces it with one for the starting thread.
        mHandler = new Handler();
        mWorkHandler = new InnerWorkHandler(this);

        mWorker = new Callable<Result>() {
            public Result call() throws Exception {
                WorkExecutor.this.doInBackground();
                // The future's value is always null; onPostExecute ignores it and reads the
                // outcome from the status handler.
                return null;
            }
        };
        // The future is built once per executor, and a FutureTask runs its callable at most once,
        // so the work body runs at most once however many times execute is called.
        mFuture = new FutureTask<Result>(mWorker) {
            @Override
            protected void done() {
                try {
                    // get() throws CancellationException when the future was cancelled; only
                    // onCancelled is then posted, as AsyncTask does for WorkTask.
                    postResult(mFuture.get());
                } catch (CancellationException e) {
                    postCancelled();
                } catch (InterruptedException e) {
                    // This branch posts nothing, so neither onPostExecute nor onCancelled runs.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    // the work threw: the handler reports it as its exception, then finally
                    if (mWorkStatusHandler != null) {
                        Throwable cause = e.getCause();
                        // If the cause is not an Exception, an Error for example, the
                        // ExecutionException itself is stored.
                        mWorkStatusHandler.setException(cause instanceof Exception ? (Exception) cause : e);
                    }
                    postResult(null);
                }
                super.done();
            }
        };
    }

    private void postCancelled() {
        mHandler.post(new Runnable() {
            public void run() {
                onCancelled();
            }
        });
    }

    private Result postResult(final Result result) {
        mHandler.post(new Runnable() {
            public void run() {
                onPostExecute(result);
            }
        });
        return result;
    }
    /**
     * Returns <tt>true</tt> if this task was cancelled before it completed
     * normally.
     */
    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before cancelling, so isCancelled reports true even when the future had
        // already finished and cancel returns false.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    protected void onPreExecute(){
        isComplete = false;
        isAborted = false;
        if (mWorkStatusHandler != null) {
            // The WorkHandler is attached first, so the status handler already holds it when
            // validation and onPre run.
            mWorkStatusHandler.onAttachWorkTask(mWorkHandler);
        }
        if (mWork != null) {
            mWork.doPreValidate();
        }
        if (mWorkStatusHandler != null) {
            mWorkStatusHandler.onPre();
        }
    }

    protected void doInBackground(){
        if (mWork != null) {
            mWork.doWork(mWorkStatusHandler);
        }
    }

    protected void onPostExecute(Result result) {
        // Runs on the Handler's thread. The exception branch wins whenever the status handler
        // reports one, and onPostFinally follows either branch.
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

    protected void onCancelled() {
    }

    void setWorkStatusHandler(WorkStatusHandler<Result> handler) {
        mWorkStatusHandler = handler;
    }

    public void execute() {
        if (isAborted() || isCancelled()) {
            return;
        }
        executeOnExecutor(mExecutor);
    }

    public void executeOnExecutor(Executor exec) {
        mHandler = new Handler();
        // onPreExecute runs synchronously on the caller thread before submission, so an exception
        // from doPreValidate keeps the future from being submitted.
        onPreExecute();
        exec.execute(mFuture);
    }

    private boolean isComplete() {
        return isComplete;
    }

    private boolean isAborted() {
        return isAborted;
    }

    private void abort() {
        isAborted = true;
        cancel(true);
        // cancel(true) interrupts the worker. If the cancel takes effect before the work ends,
        // done() posts only the empty onCancelled, and the status handler gets no post callbacks.
        mWork.abort();
    }

    public WorkHandler getWorkTaskHandler() {
        return mWorkHandler;
    }

    static class InnerWorkHandler implements WorkHandler{
        WorkExecutor mTask;

        InnerWorkHandler(WorkExecutor task){
            mTask = task;
        }

        public WorkExecutor getTask() {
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
}
