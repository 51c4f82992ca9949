package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.request.DummyApiRequest;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

/**
 * Immediate ApiRequestWork which does nothing, but it is ok for work life-cycle.
 *
 * @see {@link DummyWork}
 */
public class DummyApiRequestWork extends AbstractApiRequestWork<Void, BasicResponseVo> {

	public DummyApiRequestWork(WorkEnvironment workEnvironment) {
		super(workEnvironment);
	}

	@Override
	protected ApiRequestCall<BasicResponseVo> onPrepareRequestCall() {
		ApiRequestCall<BasicResponseVo> requestCall = new DummyApiRequest().generateCall();
		return requestCall;
	}
}
