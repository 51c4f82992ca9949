/*
 * Static helpers build either an AsyncTask-based WorkTask or a WorkExecutor for a work, with an
 * optional status handler; the one-argument overloads pass a null handler.
 */
package com.zalvono.sylib.syapi.webapi.work.executor;

import com.zalvono.sylib.syapi.webapi.work.AbstractWork;
import com.zalvono.sylib.syapi.webapi.work.handler.WorkStatusHandler;

public class WorkExecutorFactory {

    public static <Result> WorkTask generateWorkTask(AbstractWork<Result> work) {
        return generateWorkTask(work, null);
    }

    public static <Result> WorkTask generateWorkTask(AbstractWork<Result> work,
        WorkStatusHandler<Result> handler) {

        return new WorkTask.Builder<Result>().setWork(work).setWorkStatusHandler(handler).build();
    }

    public static <Result> WorkExecutor generateWorkExecutor(AbstractWork<Result> work) {
        return generateWorkExecutor(work, null);
    }

    public static <Result> WorkExecutor generateWorkExecutor(AbstractWork<Result> work,
        WorkStatusHandler<Result> handler) {

        WorkExecutor workExecutor = new WorkExecutor(work);
        // The WorkExecutor constructor is package-private, so this factory is how code outside the
        // package obtains an executor.
        workExecutor.setWorkStatusHandler(handler);

        return workExecutor;
    }
}
