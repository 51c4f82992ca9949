package com.zalvono.sylib.syapi.webapi.work;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.net.ConnectionManager;
import com.zalvono.sylib.syapi.webapi.net.exceptions.NoApiException;
import com.zalvono.sylib.syapi.webapi.net.exceptions.NotLoginException;
import com.zalvono.sylib.syapi.webapi.net.exceptions.WebApiErrorException;
import com.zalvono.sylib.syapi.webapi.net.exceptions.interpreters.WebApiErrorInterpreter;
import com.zalvono.sylib.syapi.webapi.request.ApiRequest;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.work.data.ProgressObserverWrapper;
import com.zalvono.sylib.syapi.webapi.work.data.WorkStageEvent;
import com.zalvono.sylib.syapi.webapi.work.data.WorkStageType;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;
import com.zalvono.sylib.syhttp3.exceptions.CertificateFingerprintException;
import com.zalvono.sylib.syhttp3.relay.RelayException;
import com.zalvono.sylib.util.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.IOException;

/**
 * Base for works that send one Web API request and handle its response. Subclasses supply the
 * request call; this class runs the login check, send, response handling and at most one retry.
 */
public abstract class AbstractApiRequestWork<Result, ResponseType extends BasicResponseVo> extends AbstractWork<Result> {

	private static final String LOG_TAG = AbstractApiRequestWork.class.getSimpleName();

	private static final String OKHTTP_CANCEL_EXCEPTION_MESSAGE = "Canceled";

	protected Gson mGson = new Gson();
	private WebApiErrorInterpreter mWebApiErrorInterpreter;

	private ApiRequestCall<ResponseType> mApiRequestCall;
	private ResponseType mResponseVo;

	/**
	 * The tag is this work, so cancelConnection() cancels only the HTTP calls sent by this work.
	 */
	private Object mRequestTag = this;

	public AbstractApiRequestWork(WorkEnvironment workEnvironment) {
		super(workEnvironment);
	}

	private ConnectionManager getConnectionManager() {
		return getWorkEnvironment().getConnectionManager();
	}

	protected WebApiErrorInterpreter generateWebApiErrorInterpreter() {
		return getWorkEnvironment().generateWebApiErrorInterpreter(getApiRequest());
	}

	private WebApiErrorInterpreter getWebApiErrorInterpreter() {
		// Built lazily because the interpreter depends on the request, which exists only after
		// onPrepareRequest(); onPrepareRequest() rebuilds it for each run.
		if (mWebApiErrorInterpreter == null) mWebApiErrorInterpreter = generateWebApiErrorInterpreter();
		return mWebApiErrorInterpreter;
	}

	/**
	 * User can override this method to return false if the action, related to this work, could fail in any case, e.g.,
	 * let other device to be offline. This method is called only when current login fails and the work determines to
	 * try to login again.
	 * <p>
	 * The default is determined by {@link #dependsOnLogin()}.
	 */
	protected boolean shouldAutoLoginOnError() {
		return dependsOnLogin();
	}

	/**
	 * Clear the response vo which may be from previous call. If it isn't cleared, after the whole work-request fails,
	 * the responseVo will be from previous success call. That's incorrect. We should ensure that either the response
	 * vo come from current success call.
	 */
	protected void clearResponse() {
		mResponseVo = null;
	}

	/**
	 * Same thing as {@link #clearResponse()}. Because we retry the request, there may be previous error data retained.
	 */
	protected void clearException() {
		setException(null);
	}

	/**
	 * Encapsulate 3 common steps after receiving response. It should be called by sub-classes for handle response.
	 *
	 * @param responseVo
	 * @throws WebApiErrorException
	 * @see {@link #checkResponse()}
	 * @see {@link #handleResponse()}
	 */
	protected final boolean entirelyHandledResponse(ResponseType responseVo) throws WebApiErrorException {
		// Only a true result sets success; a false one leaves the flag untouched, so cancellation
		// never marks the work successful.
		boolean isSuccess = internalEntirelyHandledResponse(responseVo);
		if (isSuccess) {
			setSuccess(true);
		}
		return isSuccess;
	}

	/**
	 * After sending the api request, this method is called to save and check the response. User can override this
	 * method to implement his logic.
	 *
	 * @return the returned flag tells whether the work could be treated as success
	 */
	protected boolean internalEntirelyHandledResponse(ResponseType responseVo) throws WebApiErrorException {
		// A cancel stops before the next step and the result is false. A
		// WebApiErrorException from checkResponse() skips handleResponse().
		boolean isSuccess = true;
		saveResponse(responseVo);
		if (isCanceled()) {
			Log.i(LOG_TAG, "The work, " + this + ", is cancelled before checkResponse()");
			return false;
		}

		checkResponse();
		if (isCanceled()) {
			Log.i(LOG_TAG, "The work, " + this + ", is cancelled before handleResponse()");
			return false;
		}

		handleResponse();
		if (isCanceled()) {
			Log.i(LOG_TAG, "The work, " + this + ", is cancelled before setSuccess(true)");
			isSuccess = false;
		}

		return isSuccess;

	}

	/**
	 * After sending the api request, this method is called to save the response. User can override this method to save
	 * the response differently.
	 */
	protected void saveResponse(ResponseType responseVo) {
		mResponseVo = responseVo;
	}

	protected final ResponseType getResponseVo() {
		return mResponseVo;
	}

	@Override
	protected void onWork() {
		ConnectionManager connectionManager = getConnectionManager();
		// The manager holds this work while the request runs, so cancelAllWorkingWork() can abort
		// it. If doRequest() throws, the work is never removed.
		connectionManager.addWorkingWork(this);
		doRequest();
		connectionManager.removeWorkingWork(this);
	}

	private final void doRequest() {
		onPrepareRequest();
		// The tag must be set before sending so an abort can find and cancel this call by tag.
		getApiRequest().tag(mRequestTag);

		ConnectionManager connectionManager = getConnectionManager();
		boolean isNetworkError = false;
		boolean isToTryRecoverConnection = false;

		int loopIndex = 0;
		// Runs at most twice. A second pass happens only when the first pass failed with a
		// WebApiErrorException that asks for connection recovery and is not a network error. Other
		// exception types leave both flags false, so they never retry.
		do {
			try {
				checkNetwork();
				WorkEnvironment workEnvironment = getWorkEnvironment();
				connectionManager.makeSureURL(workEnvironment);

				if (dependsOnLogin()) {
					NotLoginException loginException = connectionManager.getLoginException();
					// A stored login failure ends the work at once, unless it was a QuickConnect
					// failure. On the retry pass a re-login work runs first, when auto login is
					// allowed.
					if (loginException != null && !loginException.isQuickConnectFailed()) {
						throw connectionManager.getLoginException();
					} else if (isToTryRecoverConnection && shouldAutoLoginOnError()) {
						AbstractWork work = workEnvironment.generateLoginWork(workEnvironment.generateReLoginData());
						if (work != null) work.doWork();
					}
				}

				// Cleared before every send so a failed retry cannot keep the previous attempt's
				// response or exception.
				clearResponse();
				clearException();

				if (isCanceled()) {
					Log.i(LOG_TAG, "The work, " + this + ", is cancelled before sendApiRequest()");
					break;
				}
				ResponseType responseVo = sendApiRequest();

				if (isCanceled()) {
					Log.i(LOG_TAG, "The work, " + this + ", is cancelled before saveResponse()");
					break;
				}
				entirelyHandledResponse(responseVo);

			} catch (WebApiErrorException e) {
				handleException(e);
				isNetworkError = e.isNetworkError();
				isToTryRecoverConnection = e.isToTryRecoverConnection();
			} catch (RelayException e) {
				handleException(generateWebApiErrorException(e));
			} catch (CertificateFingerprintException e) {
				handleException(e);
			} catch (JsonSyntaxException e) {
				handleException(e);
			} catch (IOException ex) {
				// When this work was aborted, OkHttp reports the cancel as an IOException with the
				// message "Canceled". That case is not recorded as an error.
				if (!isAborted() || !OKHTTP_CANCEL_EXCEPTION_MESSAGE.equals(ex.getMessage())) {
					handleException(ex);
				}
			} catch (Exception e) {
				handleException(e);
			}
			++loopIndex;
		} while (!isSuccess() && !isNetworkError && isToTryRecoverConnection && loopIndex <= 1);

		if (isCanceled()) {
			Log.i(LOG_TAG, "Set success to be false due to the work, " + this + ", is cancelled");
			setSuccess(false);
		}
	}

	/**
	 * Emits content lengths from this work's stage events. An Error event is turned into an error
	 * of the stream instead of being filtered away.
	 */
	protected Observable<Long> getObservableContentLength() {
		/*
		 * 1. Use doOnNext() to throw Exception if needed.
		 * 2. Use filter() to filter the event with GetContentLength type.
		 * 3. Use map() to map to content-length data.
		 */
		return getObservableWorkStageEvent()
				.doOnNext(new Consumer<WorkStageEvent<Result>>() {
					@Override
					public void accept(WorkStageEvent<Result> workStageEvent) throws Exception {
						if (workStageEvent.getWorkStageType() == WorkStageType.Error) {
							throw workStageEvent.getException();
						}
					}
				})
				.filter(new Predicate<WorkStageEvent>() {
					@Override
					public boolean test(WorkStageEvent workStageEvent) throws Exception {
						return workStageEvent.getWorkStageType() == WorkStageType.GetContentLength;
					}
				})
				// NOTE: use Function<WorkStageEvent, Long> instead of Function<WorkStageEvent<Long>, Long>
				.map(new Function<WorkStageEvent, Long>() {
					@Override
					public Long apply(WorkStageEvent workStageEvent) throws Exception {
						return workStageEvent.getContentLength();
					}
				});
	}

	/**
	 * Same pipeline as getObservableContentLength(), but it emits Progress values.
	 */
	protected Observable<Long> getObservableProgress() {
		/*
		 * 1. Use doOnNext() to throw Exception if needed.
		 * 2. Use filter() to filter the event with Progress type.
		 * 3. Use map() to map to progress data.
		 */
		return getObservableWorkStageEvent()
				.doOnNext(new Consumer<WorkStageEvent<Result>>() {
					@Override
					public void accept(WorkStageEvent<Result> workStageEvent) throws Exception {
						if (workStageEvent.getWorkStageType() == WorkStageType.Error) {
							throw workStageEvent.getException();
						}
					}
				})
				.filter(new Predicate<WorkStageEvent>() {
					@Override
					public boolean test(WorkStageEvent event) throws Exception {
						return event.getWorkStageType() == WorkStageType.Progress;
					}
				})
				// NOTE: use Function<WorkStageEvent, Long> instead of Function<WorkStageEvent<Long>, Long>
				.map(new Function<WorkStageEvent, Long>() {
					@Override
					public Long apply(WorkStageEvent workStageEvent) throws Exception {
						return workStageEvent.getProgress();
					}
				});
	}


	protected final ResponseType sendApiRequest() throws NoApiException, IOException {
		WorkEnvironment workEnvironment = getWorkEnvironment();
		Context context = workEnvironment.getContext();
		ApiRequestCall<ResponseType> requestCall = getRequestCall();
		// A fresh interpreter is built for this call's request and handed to the progress wrapper;
		// the cached field is not used here.
		WebApiErrorInterpreter webApiErrorInterpreter = new WebApiErrorInterpreter(context, requestCall.getRequest());
		ProgressObserverWrapper<Result> observerWrapper = new ProgressObserverWrapper<Result>(
				webApiErrorInterpreter, getObserverWorkStageEvent(), getID());
		return workEnvironment.doRequest(requestCall, observerWrapper);
	}

	protected ResponseType parseResponse(JsonElement jsonElement) {
		if (getRequestCall().isTypeDebug()) {
			Log.i(LOG_TAG, "request: " + getApiRequest() + ", response: " + jsonElement);
		}
		Class<ResponseType> responseTypeClass = getResponseType();
		// Returns null when no request call is prepared, because getResponseType() then yields
		// null.
		return (ResponseType) mGson.fromJson(jsonElement, responseTypeClass);
	}

	/**
	 * The error checking may differ in different implementation paradigm. Some is to decide from checking error code,
	 * while some is to decide from log which is a field in each API response vo. So we provide this method to let the
	 * user decide the checking implementation.
	 */
	protected void checkResponse() throws WebApiErrorException {
		// Throws a NullPointerException if no response was saved. Only a non-null error object
		// counts as failure.
		BasicResponseVo.ErrorCodeVo error = getResponseVo().getError();
		if (error != null) {
			throwWebApiErrorException(error.getCode());
		}
	}

	protected void checkNetwork() throws WebApiErrorException {
		if (!NetworkUtils.isNetworkConnected(getWorkEnvironment().getContext())) {
			// No device connectivity is checked first, then missing connect data. Both are
			// reported as fixed internal error numbers that the interpreter resolves.
			throwWebApiErrorException(29010001);
		}
		ConnectionManager connectionManager = getConnectionManager();
		if (!connectionManager.isWithConnectData()) {
			throwWebApiErrorException(29010002);
		}
	}

	protected void throwWebApiErrorException(int errno) throws WebApiErrorException {
		WebApiErrorException webApiErrorException = generateWebApiErrorException(errno);
		throw webApiErrorException;
	}

	/**
	 * Maps the relay error number to the matching web api error code.
	 */
	private WebApiErrorException generateWebApiErrorException(RelayException e) {
		WebApiErrorException webApiErrorException = null;
		// Relay errnos 19, 4 and 100 each map to their own code. Any other errno falls into the
		// catch-all code 29010006.
		if (e.getErrno() == 19) {
			webApiErrorException = generateWebApiErrorException(29010003);
		} else if (e.getErrno() == 4) {
			webApiErrorException = generateWebApiErrorException(29010004);
		} else if (e.getErrno() == 100) {
			webApiErrorException = generateWebApiErrorException(29010005);
		} else {
			webApiErrorException = generateWebApiErrorException(29010006);
		}
		return webApiErrorException;
	}

	protected WebApiErrorException generateWebApiErrorException(int errno) {
		return getWebApiErrorInterpreter().interpreteAsWebApiErrorException(errno);
	}

	protected final void handleResponse() {
		// The stored login exception is cleared only by a successful LoginWork, or by a
		// DesktopTimeoutCheckWork when the relay tunnel was disabled. Other works leave it in
		// place, so later works keep failing fast.
		onHandleResponse(getResponseVo());
		ConnectionManager connectionManager = getConnectionManager();
		NotLoginException loginException = connectionManager.getLoginException();
		if (loginException != null) {
			if (loginException.isRelayTunnelDisabled() && this instanceof DesktopTimeoutCheckWork) {
				connectionManager.clearLoginException();
			} else if (this instanceof LoginWork) {
				connectionManager.clearLoginException();
			}
		}
	}

	/**
	 * This method is called when the request goes wrong, e.g., exceptions are thrown. To react on a specific
	 * NotLoginException, user can override {@link #onHandleNotLoginError(NotLoginException)}.
	 */
	protected final void handleException(Exception exception) {
		// Record the raw exception first. It is replaced only when a certificate exception
		// converts to a non-null WebApiErrorException.
		setException(exception);
		exception.printStackTrace();
		if (exception instanceof WebApiErrorException) {
			WebApiErrorException webApiErrorEx = (WebApiErrorException) exception;
			if (webApiErrorEx instanceof NotLoginException) {
				onHandleNotLoginError((NotLoginException) webApiErrorEx);
			}
		} else if (getWebApiErrorInterpreter().isCertificateException(exception)) {
			WebApiErrorException webApiErrorEx = getWebApiErrorInterpreter().interpreteAsWebApiErrorException(exception);
			if (webApiErrorEx != null) {
				setException(webApiErrorEx);
				if (webApiErrorEx instanceof NotLoginException) {
					onHandleNotLoginError((NotLoginException) webApiErrorEx);
				}
			}
		} else if (exception instanceof NoApiException) {

		} else if (exception instanceof IOException) {

		}
	}

	protected void onHandleNotLoginError(NotLoginException exception) {
		getConnectionManager().setLoginException(exception);
	}

	protected final void notifyWebApiError(int errno) {
		WebApiErrorException exception = getWebApiErrorInterpreter().interpreteAsWebApiErrorException(errno);
		setException(exception);
	}

	public boolean isCanceled() {
		return isAborted();
	}

	public final void cancel() {
		abort();
	}

	@Override
	protected void onAborted() {
		super.onAborted();
		ApiRequest apiRequest = getApiRequest();
		if (apiRequest != null) apiRequest.setCanceled();
		// Cancelling the HTTP call runs on its own thread. Abort can be called from any thread,
		// including the main thread, and this keeps the caller from blocking on the client.
		new Thread(new Runnable() {
			@Override
			public void run() {
				cancelConnection();
			}
		}).start();
	}

	private void cancelConnection() {
		getConnectionManager().getHttpClient().cancel(mRequestTag);
	}

	/**
	 * After concrete implementation prepares API-Request, this method offers a chance for handling some thing after
	 * preparing.
	 */
	protected void onAfterPrepareRequest() {
		getWorkEnvironment().onAfterPrepareRequest(getRequestCall());
	}

	/**
	 * The preparation of using Web API is divided into three steps:
	 * <ol>
	 * <li>To let concrete implementation prepare parameters.</li>
	 * <li>To create a {@link ApiRequest} and make it ready.</li>
	 * <li>After getting {@link ApiRequest}, prepare for the callback {@link ApiRequestCall callback} which will be
	 * called when response comes (e.g., error handling).</li>
	 * </ol>
	 *
	 * @see {@link #onBeforePrepareRequest()}
	 * @see {@link #onPrepareRequestCall()}
	 * @see {@link #onAfterPrepareRequest()}
	 */
	protected final void onPrepareRequest() {
		onBeforePrepareRequest();
		setRequestCall(onPrepareRequestCall());
		onAfterPrepareRequest();
		// Regenerated after the new request call is set, so the interpreter matches the request
		// about to be sent.
		mWebApiErrorInterpreter = generateWebApiErrorInterpreter();
	}

	/**
	 * This is the first step to prepare Web API. It does nothing.
	 */
	protected final void onBeforePrepareRequest() {
	}

	/**
	 * This is the second step to prepare Web API. Concrete implementation must override this method and generate
	 * the {@link ApiRequest request} and {@link ApiRequestCall requestCall}.
	 */
	protected abstract ApiRequestCall<ResponseType> onPrepareRequestCall();

	protected final void setRequestCall(ApiRequestCall<ResponseType> requestCall) {
		mApiRequestCall = requestCall;
	}

	protected final ApiRequestCall<ResponseType> getRequestCall() {
		return mApiRequestCall;
	}

	protected final ApiRequest getApiRequest() {
		ApiRequestCall<ResponseType> requestCall = getRequestCall();
		return requestCall == null ? null : requestCall.getRequest();
	}

	protected final Class<ResponseType> getResponseType() {
		ApiRequestCall<ResponseType> requestCall = getRequestCall();
		return requestCall == null ? null : requestCall.getReturnType();
	}

	/**
	 * This method is called after getting response. Concrete implementation can choose not override this method for
	 * doing nothing.
	 */
	protected void onHandleResponse(ResponseType responseVo) {
	}

	/**
	 * User can override this method to return false if the work could fail in any case. This method is called only when
	 * request happens, particularly the state of loging.
	 */
	protected boolean dependsOnLogin() {
		return true;
	}

}
