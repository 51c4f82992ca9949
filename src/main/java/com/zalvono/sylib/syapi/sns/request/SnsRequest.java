/*
 * Base for SNS requests. It holds the action string that the interpreter writes as the "action"
 * field and gives each request a fresh parameter container. Its generateCall variants wrap this
 * request and a response class in an SnsRequestCall of a given RequestCall.Type. All of them end
 * in the two-argument generateCall, which fixes the call type.
 */
package com.zalvono.sylib.syapi.sns.request;

import com.zalvono.sylib.syapi.request.AbstractRequest;
import com.zalvono.sylib.syapi.request.RequestCall;
import com.zalvono.sylib.syapi.request.RequestParams;
import com.zalvono.sylib.syapi.sns.response.SnsResponseVo;

public abstract class SnsRequest extends AbstractRequest
{
	/**
	 * Stays null until setAction is called; getAction hands out whatever is stored here.
	 */
	private String mAction;

	protected SnsRequest()
	{
		this(true);
	}

	/**
	 * Assigns a new RequestParams to the inherited mRequestParams, so no two instances share
	 * parameters.
	 */
	protected SnsRequest(boolean forJsonFormat)
	{
		setForJsonFormat(forJsonFormat);
		mRequestParams = new RequestParams();
	}

	/*
	 * generate call
	 */
	final protected <T extends SnsResponseVo> SnsRequestCall generateCall()
	{
		// Defaults the response class to SnsResponseVo and returns the raw SnsRequestCall type.
		return generateCall(SnsResponseVo.class);
	}

	final protected <S extends SnsRequest, T extends SnsResponseVo> SnsRequestCall<S, T> generateCall(Class<T> responseVoType)
	{
		// A plain generateCall always means a Normal call type.
		return generateNormalCall(responseVoType);
	}

	final protected <S extends SnsRequest, T extends SnsResponseVo> SnsRequestCall<S, T> generateCall(RequestCall.Type apiType, Class<T> responseVoType)
	{
		// S is inferred from the caller's target type. Because of erasure the cast is unchecked at
		// runtime, so S must match the real class of this request.
		return new SnsRequestCall<S, T>(apiType, (S)this, responseVoType);
	}

	final protected <S extends SnsRequest, T extends SnsResponseVo> SnsRequestCall<S, T> generateNormalCall(Class<T> responseVoType)
	{
		return generateCall(RequestCall.Type.Normal, responseVoType);
	}

	final protected <S extends SnsRequest, T extends SnsResponseVo> SnsRequestCall<S, T> generateDownloadCall(Class<T> responseVoType)
	{
		return generateCall(RequestCall.Type.Download, responseVoType);
	}

	final protected <S extends SnsRequest, T extends SnsResponseVo> SnsRequestCall<S, T> generateUploadCall(Class<T> responseVoType)
	{
		return generateCall(RequestCall.Type.Upload, responseVoType);
	}

	final protected <S extends SnsRequest, T extends SnsResponseVo> SnsRequestCall<S, T> generateDebugCall(Class<T> responseVoType)
	{
		return generateCall(RequestCall.Type.Debug, responseVoType);
	}

	/**
	 * Returns this so a subclass can chain further calls.
	 */
	protected SnsRequest setAction(String action)
	{
		mAction = action;
		return this;
	}

	public String getAction()
	{
		return mAction;
	}
}
