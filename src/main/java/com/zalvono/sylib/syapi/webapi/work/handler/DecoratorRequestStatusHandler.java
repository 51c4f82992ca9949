/*
 * Forwards the four lifecycle callbacks (onPre, onPostResult, onPostException, onPostFinally) to a
 * wrapped WorkStatusHandler, skipping each call when that handler is null. The result, the
 * exception and the work handler are stored through the methods inherited from
 * SimpleWorkStatusHandler and stay on this object; they are not passed to the wrapped handler.
 */
package com.zalvono.sylib.syapi.webapi.work.handler;

/**
 * {@link WorkStatusHandler} decorator.
 */
public class DecoratorRequestStatusHandler<Result> extends SimpleWorkStatusHandler<Result> {
    private WorkStatusHandler mRequestStatusHandler;

    /**
     * A null handler is accepted, and every callback then does nothing.
     */
    public DecoratorRequestStatusHandler(WorkStatusHandler requestStatusHandler) {
        this.mRequestStatusHandler = requestStatusHandler;
    }

    @Override
    public void onPre() {
        if (mRequestStatusHandler != null) {
            mRequestStatusHandler.onPre();
        }
    }

    @Override
    public void onPostResult(Result result) {
        if (mRequestStatusHandler != null) {
            mRequestStatusHandler.onPostResult(result);
        }
    }

    @Override
    public void onPostException(Exception e) {
        if (mRequestStatusHandler != null) {
            mRequestStatusHandler.onPostException(e);
        }
    }

    @Override
    public void onPostFinally() {
        if (mRequestStatusHandler != null) {
            mRequestStatusHandler.onPostFinally();
        }
    }
}
