/*
 * Forwards request building and response handling to a base work supplied by the subclass, and
 * mirrors saved responses and clears onto both works. On a response, the proxy saves it, lets the
 * base handle it and return its result, then runs its own handleResponse.
 */
package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.net.exceptions.WebApiErrorException;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

public abstract class AbstractApiRequestProxyWork<Result> extends AbstractApiRequestWork<Result, BasicResponseVo> {
    public AbstractApiRequestProxyWork(WorkEnvironment workEnvironment) {
        super(workEnvironment);
    }

    @Override
    protected ApiRequestCall onPrepareRequestCall() {
        return getBaseWork().onPrepareRequestCall();
    }

    @Override
    protected boolean internalEntirelyHandledResponse(BasicResponseVo basicResponseVo) throws WebApiErrorException {
        // Because saveResponse is overridden below, this stores the response on the base as well.
        this.saveResponse(basicResponseVo);

        boolean result = getBaseWork().entirelyHandledResponse(basicResponseVo);

        // Reached only if the base did not throw; the base's return value is passed straight
        // through.
        this.handleResponse();
        return result;
    }

    @Override
    protected void clearResponse() {
        super.clearResponse();
        getBaseWork().clearResponse();
    }

    @Override
    protected void clearException() {
        super.setException(null);
        getBaseWork().clearException();
    }

    @Override
    protected void saveResponse(BasicResponseVo response) {
        super.saveResponse(response);
        getBaseWork().saveResponse(response);
    }

    protected abstract AbstractApiRequestWork getBaseWork();
}
