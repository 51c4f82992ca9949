package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

/**
 * Immediate AbstractWork which does nothing, but it is ok for work life-cycle.
 *
 * @see {@link DummyApiRequestWork}
 */
public class DummyWork<Result> extends AbstractWork<Result> {

	public DummyWork(WorkEnvironment workEnvironment) {
		super(workEnvironment);
	}

	@Override
	protected void onWork() {

	}
}
