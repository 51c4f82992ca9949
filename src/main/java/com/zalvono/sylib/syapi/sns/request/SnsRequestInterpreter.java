/*
 * Builds the body of an SNS request. It adds the request's action as an "action" field before the
 * superclass writes the remaining fields, for both multipart and form-encoded bodies.
 */
package com.zalvono.sylib.syapi.sns.request;

import com.zalvono.sylib.syapi.request.AbstractRequestInterpreter;
import com.zalvono.sylib.syapi.sns.response.SnsResponseVo;
import com.zalvono.sylib.syhttp3.requestBody.SyMultipartBuilder;

import io.reactivex.Observer;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class SnsRequestInterpreter extends AbstractRequestInterpreter<SnsRequest>
{
	private static final String KEY_ACTION = "action";

	public <RequestParamsType extends SnsRequest, ResponseType extends SnsResponseVo>
	RequestBody generateRequestBody(SnsRequestCall<RequestParamsType, ResponseType> snsRequestCall)
	{
		// Passes on only the request held by the call; the call's type and response class play no
		// part in building the body.
		return generateRequestBody(snsRequestCall.getRequest());
	}

	@Override
	protected void writeRequestToSyMultipartBuilder(SyMultipartBuilder syMultipartBuilder, SnsRequest snsRequest, Observer<Long> progressSubscriber)
	{
		// The action is added before the superclass runs, so it precedes the request's other
		// fields in the multipart body.
		syMultipartBuilder.addFormDataPart(KEY_ACTION, snsRequest.getAction());
		super.writeRequestToSyMultipartBuilder(syMultipartBuilder, snsRequest, progressSubscriber);
	}

	@Override
	protected void writeRequestToFormEncodingBuilder(FormBody.Builder formBuilder, SnsRequest snsRequest)
	{
		// Same ordering as the multipart case: the action comes first, then the fields written by
		// the superclass.
		formBuilder.add(KEY_ACTION, snsRequest.getAction());
		super.writeRequestToFormEncodingBuilder(formBuilder, snsRequest);
	}
}
