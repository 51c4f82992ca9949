/*
 * Sends a logout request for the given package name through the auth API without requiring a
 * login; it adds no response handling of its own, so its outcome is whatever the base request work
 * derives from the basic response.
 */
package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.request.ApiAuth;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

public class LogoutWork<Result> extends AbstractApiRequestWork<Result, BasicResponseVo> {

    private String mPackageName;

    public LogoutWork(WorkEnvironment workEnvironment, String packageName) {
        super(workEnvironment);
        mPackageName = packageName;
    }

    @Override
    protected boolean dependsOnLogin() {
        return false;
    }

    @Override
    protected ApiRequestCall<BasicResponseVo> onPrepareRequestCall() {
        ApiRequestCall<BasicResponseVo> inner = new ApiAuth().setAsLogout(mPackageName);
        return inner;
    }
}
