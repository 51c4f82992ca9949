/*
 * Sends the desktop-timeout check request; once its response passes checkResponse(), the inherited
 * handleResponse() clears any stored login exception flagged as relay-tunnel-disabled.
 */
package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.request.ApiDesktopTimeout;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

public class DesktopTimeoutCheckWork<Result> extends AbstractApiRequestWork<Result, BasicResponseVo> {

	public DesktopTimeoutCheckWork(WorkEnvironment workEnvironment) {
		super(workEnvironment);
	}

	@Override
	protected ApiRequestCall<BasicResponseVo> onPrepareRequestCall() {
		// onPrepareRequest() builds a new call at the start of each doRequest().
		return new ApiDesktopTimeout().setAsCheck();
	}
}
