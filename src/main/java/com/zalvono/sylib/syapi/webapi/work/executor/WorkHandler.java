/*
 * Lets callers query a running work's completion and abort state and abort it.
 */
package com.zalvono.sylib.syapi.webapi.work.executor;

public interface WorkHandler {

    boolean isComplete();

    boolean isAborted();

    void abort();
}
