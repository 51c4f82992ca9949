package com.zalvono.sylib.syapi.webapi.work.handler;

import com.zalvono.sylib.syapi.webapi.work.executor.WorkHandler;

/**
 * A handler for forwarding result / exception of a request.
 */
public interface WorkStatusHandler<T> {
    /**
     *  Store result
     */
    void setResult(T result);

    /**
     * @return The stored result of the request.
     */
    T getResult();

    /**
     *  Store exception if necessary
     */
    void setException(Exception e);

    /**
     * @return The stored exception of the request.
     */
    Exception getException();

    /**
     * @return true if the request is done with an exception.
     */
    boolean isWithException();

    /**
     * Trigger before request execute
     */
    void onPre();

    /**
     * Trigger after request execute successfully.
     * @param result The result of the request.
     */
    void onPostResult(T result);

    /**
     * Trigger after request execute with an exception
     * @param e The exception raised by the request.
     */
    void onPostException(Exception e);

    /**
     * Trigger finally after request execute.
     */
    void onPostFinally();

    /**
     * Attach current work to request status handler
     */
    void onAttachWorkTask(WorkHandler workTask);
}
