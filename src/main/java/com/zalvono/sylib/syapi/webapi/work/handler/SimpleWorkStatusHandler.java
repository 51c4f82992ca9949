/*
 * Base WorkStatusHandler that holds the result, the exception and the attached WorkHandler in
 * plain fields, and gives empty lifecycle callbacks for subclasses to override.
 */
package com.zalvono.sylib.syapi.webapi.work.handler;

import com.zalvono.sylib.syapi.webapi.work.executor.WorkHandler;

/**
 * A simple {@link WorkStatusHandler}.
 */
public class SimpleWorkStatusHandler<Result> implements WorkStatusHandler<Result> {

    private Result mResult;
    private Exception mException;
    private WorkHandler mWorkTaskHandler;

    @Override
    public void setResult(Result result) {
        this.mResult = result;
    }

    @Override
    public Result getResult() {
        return mResult;
    }

    @Override
    public void setException(Exception e) {
        this.mException = e;
    }

    @Override
    public Exception getException() {
        return mException;
    }

    @Override
    public boolean isWithException() {
        // Success or failure is read only from the exception field, so a null result with no
        // exception still counts as success.
        return mException != null;
    }

    /**
     * The four callbacks do nothing here, and the setters are separate from them, so storing a
     * result does not trigger onPostResult.
     */
    @Override
    public void onPre() {
    }

    @Override
    public void onPostResult(Result result) {
    }

    @Override
    public void onPostException(Exception e) {
    }

    @Override
    public void onPostFinally() {
    }

    @Override
    public void onAttachWorkTask(WorkHandler workHandler) {
        this.mWorkTaskHandler = workHandler;
    }

    public WorkHandler getWorkHandler() {
        return mWorkTaskHandler;
    }
}
