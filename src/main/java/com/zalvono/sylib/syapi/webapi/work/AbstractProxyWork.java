package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;
import com.zalvono.sylib.syapi.webapi.work.handler.WorkStatusHandler;

/**
 * It is the work who will get the result from assigned work. However, it isn't the work which actually work. Instead, it is a proxy.
 *
 */
public abstract class AbstractProxyWork<Result> extends AbstractWork<Result> {

	public AbstractProxyWork(WorkEnvironment workEnvironment) {
		super(workEnvironment);
	}

	/**
	 * Runs the base work's {@link AbstractWork#onWork()} directly in the current thread.
	 */
	@Override
	protected void onWork() {
		// Proxy work: it runs the base work's onWork() on the caller's thread and defers result,
		// exception and abort to that base work.
		AbstractWork baseWork = getBaseWork();
		// Only onWork() runs, not doWork(). The base work's prevalidation and stage events are
		// skipped, and events appear only on this proxy.
		baseWork.onWork();
	}

	/**
	 * The result must be determined by the base work instead of itself.
	 */
	@Override
	protected void onSetResult(WorkStatusHandler<Result> handler) {
		AbstractWork baseWork = getBaseWork();
		baseWork.onSetResult(handler);
	}

	/**
	 * The exception must be determined by the base work instead of itself.
	 */
	@Override
	protected void onSetException(WorkStatusHandler<Result> handler) {
		AbstractWork baseWork = getBaseWork();
		baseWork.onSetException(handler);
	}

	@Override
	protected void onAborted() {
		super.onAborted();
		// Abort propagates to the base work so its own cancel logic runs.
		getBaseWork().abort();
	}

	protected abstract AbstractWork getBaseWork();

}
