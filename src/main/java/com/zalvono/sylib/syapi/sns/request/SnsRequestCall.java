/*
 * Narrows RequestCall's type parameters to SNS requests and SNS responses and adds nothing else.
 */
package com.zalvono.sylib.syapi.sns.request;

import com.zalvono.sylib.syapi.request.RequestCall;
import com.zalvono.sylib.syapi.sns.response.SnsResponseVo;

public class SnsRequestCall<RequestParamType extends SnsRequest, ReturnType extends SnsResponseVo> extends RequestCall<RequestParamType, ReturnType>
{
	public SnsRequestCall(Type type, RequestParamType requestParams, Class<ReturnType> returnType)
	{
		super(type, requestParams, returnType);
	}
}
