/*
 * Sends web API requests over an OkHttp-based client and turns the replies into Gson-parsed
 * response objects, including downloads that are written to a temp file and then renamed into
 * place. The public doRequest picks a handler by request type. Each handler goes through
 * sendRequest, which resolves the API path through the environment's ApiManager, builds a POST
 * body with an ApiRequestInterpreter and posts it to a URL built from the current ConnectData.
 * makeSureURL must have set that URL first; with several candidate URLs it probes them in parallel
 * and keeps the first usable reply. One lazily built client shares the given CookieStore, and a
 * PublishSubject signals each change of the stored login exception.
 */
package com.zalvono.sylib.syapi.webapi.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.zalvono.sylib.syapi.net.ProgressObserver;
import com.zalvono.sylib.syapi.webapi.data.ConnectData;
import com.zalvono.sylib.syapi.webapi.data.EncryptionCipherData;
import com.zalvono.sylib.syapi.webapi.net.exceptions.NoApiException;
import com.zalvono.sylib.syapi.webapi.net.exceptions.NotLoginException;
import com.zalvono.sylib.syapi.webapi.request.ApiInfo;
import com.zalvono.sylib.syapi.webapi.request.ApiRequest;
import com.zalvono.sylib.syapi.webapi.request.ApiRequestInterpreter;
import com.zalvono.sylib.syapi.webapi.vos.DownloadVo;
import com.zalvono.sylib.syapi.webapi.vos.response.ApiResponseVo;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.vos.response.DownloadResponseVo;
import com.zalvono.sylib.syapi.webapi.work.AbstractApiRequestWork;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;
import com.zalvono.sylib.sycertificatemanager.interceptor.SynoCertificateInterceptor;
import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.syhttp3.exceptions.CertificateFingerprintException;
import com.zalvono.sylib.syhttp3.relay.RelayException;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;
import com.zalvono.sylib.util.IOUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class ConnectionManager {

    private final static String LOG_TAG = ConnectionManager.class.getSimpleName();

    /**
     * Both the shared client and every probe client use these values in milliseconds: 120 * 1000
     * gives two minutes to connect and two minutes between reads.
     */
    public static final int CONN_TIMEOUT = 120 * 1000;
    public static final int READ_TIMEOUT = 120 * 1000;

    private static final String CHARSET_UTF_8 = "UTF-8";

    /**
     * Path segment placed between the host root and each API path, as in root/webapi/path.
     */
    private static final String BASE_URL = "webapi";
    /**
     * Parsed into the caller's response class in place of a server reply: the dummy type gets the
     * success form, and failed parsing or failed downloads get the failure form.
     */
    private static final String fakeSuccessDownloadResponse = "{\"success\":true}";
    private static final String fakeFailureDownloadResponse = "{\"success\":false}";
    /**
     * Chunk size for download copying: 4096 bytes per read and write.
     */
    private static final int BUFFER_SIZE = 0x1000;
    /**
     * Held until cleared; isWithLoginException reports only whether it is present, not what it
     * contains.
     */
    private NotLoginException mNotLoginException;
    private ConnectData mConnectData;

    private Context mContext;
    /**
     * Shared with the standard client's CookieManager, so session cookies set by replies land here
     * and getSessionId reads them back.
     */
    private CookieStore mCookieStore;
    /**
     * Built lazily by getHttpClient and dropped by resetHttpClient; the interceptor added at build
     * time keeps the address that ConnectData held at that moment.
     */
    private SyHttpClient mHttpClient;        // ok http client
    private final Object mHttpClientLock = new Object();

    /**
     * When true, the standard client skips plain certificate and fingerprint checks and relies on
     * the interceptor added in getHttpClient.
     */
    private boolean mIsUseSyCertificateManager;

    /**
     * Emits true on every set or clear of the login exception. The value carries no state, so
     * subscribers must ask isWithLoginException. Being a PublishSubject, it replays nothing to
     * late subscribers.
     */
    private Subject<Boolean> mSubjectLoginStatusChanged;

    public ConnectionManager(Context context, CookieStore cookieStore, boolean isUseSyCertificateManager) {
        mSubjectLoginStatusChanged = PublishSubject.create();
        mContext = context;
        mCookieStore = cookieStore;
        mIsUseSyCertificateManager = isUseSyCertificateManager;
    }

    protected final Context getContext() {
        return mContext;
    }

    private CookieStore getCookieStore() {
        return mCookieStore;
    }

    /**
     * Hands out the subject itself, typed as a plain Observable.
     */
    public Observable<Boolean> getObservableLoginStatusChanged() {
        return mSubjectLoginStatusChanged;
    }

    private void notifyLoginStatusChanged() {
        mSubjectLoginStatusChanged.onNext(true);
    }

    public void setLoginException(NotLoginException loginException) {
        mNotLoginException = loginException;
        notifyLoginStatusChanged();
    }

    public boolean isWithLoginException() {
        return mNotLoginException != null;
    }

    public void clearLoginException() {
        mNotLoginException = null;
        notifyLoginStatusChanged();
    }

    public NotLoginException getLoginException() {
        return mNotLoginException;
    }

    /**
     * Works register here while they run so that cancelAllWorkingWork can reach them; all access
     * is synchronized on the list itself.
     */
    private final List<AbstractApiRequestWork> mCurrentWorkingWorkList = new ArrayList<>();

    public void addWorkingWork(AbstractApiRequestWork work) {
        synchronized (mCurrentWorkingWorkList) {
            mCurrentWorkingWorkList.add(work);
        }
    }

    public void removeWorkingWork(AbstractApiRequestWork work) {
        synchronized (mCurrentWorkingWorkList) {
            mCurrentWorkingWorkList.remove(work);
        }
    }

    /**
     * Calls cancel on each registered work while holding the lock but leaves them in the list; a
     * work leaves the list only through removeWorkingWork.
     */
    public void cancelAllWorkingWork() {
        synchronized (mCurrentWorkingWorkList) {
            for (AbstractApiRequestWork work : mCurrentWorkingWorkList) {
                work.cancel();
            }
        }
    }

    /**
     * Fetches the URL with a plain GET through the shared client and streams the whole body into
     * targetSink; the sink is neither flushed nor closed here.
     */
    public void doRequest(String url, BufferedSink targetSink) throws IOException {
        OkHttpClient client = getHttpClient().getClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        try {
            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            BufferedSource source = body.source();
            targetSink.writeAll(source);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // I/O failures are printed and still rethrown to the caller.
            throw e;
        }
    }

    /**
     * Dispatches on the request type, checked in the order normal, debug, download, upload, dummy.
     * A dummy request never touches the network and returns the success form parsed into the
     * return type. If no type matches or the chosen handler returns null, the failure form is
     * parsed instead, so callers get an object with success false rather than null. A download
     * whose return type is not DownloadResponseVo ends that way, for example.
     */
    public <ResultVo extends BasicResponseVo> ResultVo doRequest(
            WorkEnvironment environment,
            ApiRequestCall<ResultVo> requestCall,
            ProgressObserver observer) throws NoApiException, IOException {
        BasicResponseVo obj = null;

        if (requestCall.isTypeNormal()) {
            obj = doNormalRequest(environment, requestCall, observer);
        } else if (requestCall.isTypeDebug()) {
            obj = doDebugRequest(environment, requestCall, observer);
        } else if (requestCall.isTypeDownload()) {
            obj = doDownloadRequest(environment, requestCall, observer);
        } else if (requestCall.isTypeUpload()) {
            obj = doUploadRequest(environment, requestCall, observer);
        } else if (requestCall.isTypeDummy()) {
            Class<ResultVo> responseClass = requestCall.getReturnType();
            StringReader stringReader = new StringReader(fakeSuccessDownloadResponse);
            return new Gson().fromJson(stringReader, responseClass);
        }

        if (obj != null) {
            return (ResultVo) obj;
        }

        Class<ResultVo> responseClass = requestCall.getReturnType();
        StringReader stringReader = new StringReader(fakeFailureDownloadResponse);
        return new Gson().fromJson(stringReader, responseClass);
    }

    /**
     * Posts the request and parses the reply stream straight into the return type. Malformed or
     * mistyped JSON is logged and becomes the failure form; I/O errors and NoApiException
     * propagate after both readers are closed.
     */
    private <ResultVo extends BasicResponseVo> ResultVo doNormalRequest(
            WorkEnvironment environment,
            ApiRequestCall<ResultVo> requestCall,
            ProgressObserver observer) throws NoApiException, IOException {
        final ApiRequest rawApiRequest = requestCall.getRequest();
        final Class<ResultVo> responseClass = requestCall.getReturnType();

        InputStream in = null;
        JsonReader jsonReader = null;
        try {
            in = sendRequest(environment, rawApiRequest, observer).body().byteStream();
            jsonReader = new JsonReader(new InputStreamReader(in, CHARSET_UTF_8));

            return new Gson().fromJson(jsonReader, responseClass);
        } catch (com.google.gson.stream.MalformedJsonException e) {
            Log.e(LOG_TAG, "MalformedJsonException: ", e);
        } catch (com.google.gson.JsonSyntaxException e) {
            Log.e(LOG_TAG, "JsonSyntaxException: ", e);
        } finally {
            IOUtils.closeSilently(in);
            IOUtils.closeSilently(jsonReader);
        }
        StringReader stringReader = new StringReader(fakeFailureDownloadResponse);
        return new Gson().fromJson(stringReader, responseClass);
    }

    /**
     * Works like the normal path but logs the traffic. It first writes a request body into memory
     * and logs it, then sends the request, reads the reply into one string, logs it in chunks and
     * parses it.
     */
    private <ResultVo extends BasicResponseVo> ResultVo doDebugRequest(
            WorkEnvironment environment,
            ApiRequestCall<ResultVo> requestCall,
            ProgressObserver observer) throws NoApiException, IOException {
        final ApiRequest rawApiRequest = requestCall.getRequest();
        final Class<ResultVo> responseClass = requestCall.getReturnType();

        final ApiRequestInterpreter requestInterpreter = generateApiRequestInterpreter(environment, rawApiRequest);
        InputStream in = null;
        BufferedReader bufferedReader = null;
        try {
            // This body is built only for logging; sendRequest builds its own body again from a
            // new interpreter, with the progress observer attached.
            final RequestBody requestBody = requestInterpreter.generateRequestBody(rawApiRequest);
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final BufferedSink bufferedSink = Okio.buffer(Okio.sink(baos));
            requestBody.writeTo(bufferedSink);
            bufferedSink.flush();
            Log.d(LOG_TAG, baos.toString());

            in = sendRequest(environment, rawApiRequest, observer).body().byteStream();

            bufferedReader = new BufferedReader(new InputStreamReader(in, CHARSET_UTF_8));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops line breaks, so the lines are joined without separators before
            // parsing.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            final String jsonContent = builder.toString();
            logLongMessage(jsonContent);

            return new Gson().fromJson(jsonContent, responseClass);
        } catch (com.google.gson.stream.MalformedJsonException e) {
            Log.e(LOG_TAG, "MalformedJsonException: ", e);
        } finally {
            IOUtils.closeSilently(in);
            IOUtils.closeSilently(bufferedReader);
        }
        // Reached only after a MalformedJsonException; the null makes doRequest substitute the
        // failure form.
        return null;
    }

    /**
     * Handles downloads only when the return type is exactly DownloadResponseVo; any other type
     * gets null, which doRequest turns into the failure form. The reply is saved to a temp file in
     * the environment's cache directory and renamed to the request's download file name. The
     * result wraps a DownloadVo holding the temp path, the target path and the byte count.
     */
    private <ResultVo extends BasicResponseVo> ResultVo doDownloadRequest(
            WorkEnvironment environment,
            ApiRequestCall<ResultVo> requestCall,
            ProgressObserver progressObserver) throws NoApiException, IOException {
        final ApiRequest rawApiRequest = requestCall.getRequest();
        final Class<ResultVo> responseClass = requestCall.getReturnType();
        final String path = rawApiRequest.getDownloadFileName();

        if (responseClass.equals(DownloadResponseVo.class)) {
            DownloadVo mDownloadVo = new DownloadVo();

            final Response response = sendRequest(environment, rawApiRequest,
                    progressObserver);

            final Headers headers = response.headers();
            final ResponseBody body = response.body();
            // The observer sees the headers first and then judges from them whether the reply is
            // an error rather than file data.
            handleResponseHeaders(headers, progressObserver);
            final Map<String, List<String>> headerMap = headers.toMultimap();

            boolean isGettingError = false;

            // Without an observer no header check is made and the body is always written.
            if (progressObserver != null) {
                isGettingError = progressObserver.isWithDownloadingError(headerMap);
            }

            // Created before the branch, so it exists on both the error path and the normal path,
            // with a unique name of the form temp.<n>.download.
            File tempFile = File.createTempFile("temp.", ".download", environment.getCacheDir());
            long fileSize = 0;
            // On an error signalled by the headers, the body is not read and fileSize stays 0.
            if (isGettingError) {
                // nothing to write. just clear the temp file.
                if (tempFile.exists()) {
                    tempFile.delete();
                } else {
                    Log.e(LOG_TAG,
                            "Failed to delete " + tempFile.getPath() + " after download error.");
                }
            } else {
                // writing.
                final InputStream in = body.byteStream();
                try {
                    // copy stops early when the request is canceled and returns the bytes written
                    // so far.
                    fileSize = copy(rawApiRequest, in, tempFile, progressObserver);
                } catch (IOException e) {
                    isGettingError = true;
                    if (progressObserver != null) {
                        progressObserver.onError(e);
                    }
                } finally {
                    IOUtils.closeSilently(in);
                }

                // move.
                File targetFile = new File(path);
                // The file is moved only when copying succeeded and the request was not canceled;
                // otherwise the partial temp file is deleted.
                if (!isGettingError && !rawApiRequest.isCanceled()) {
                    // The target's parent directories are created first because renameTo does not
                    // create them.
                    targetFile.getParentFile().mkdirs();
                    if (tempFile.exists()) {
                        // renameTo is a plain rename and can fail, for example across file
                        // systems; on failure the temp file is deleted and an IOException is
                        // reported to the observer.
                        final boolean success = tempFile.renameTo(targetFile);
                        if (success) {
                            if (progressObserver != null)
                                progressObserver.onComplete();
                        } else {
                            Log.e(LOG_TAG,
                                    "Failed to rename " + tempFile.getPath() + " to "
                                            + targetFile.getPath());
                            tempFile.delete();
                            isGettingError = true;
                            if (progressObserver != null)
                                progressObserver.onError(new IOException("Failed to rename "
                                        + tempFile.getPath() + " to " + targetFile.getPath()));
                        }
                    } else {
                        if (progressObserver != null)
                            progressObserver.onError(new FileNotFoundException(
                                    tempFile + " does not exist."));
                        Log.e(LOG_TAG, "Failed to rename " + tempFile.getPath()
                                + " due to it doesn't exist.");
                    }
                } else {
                    // A cancellation alone leaves isGettingError false, so a canceled download
                    // still yields the success form with the partial size.
                    if (tempFile.exists()) {
                        tempFile.delete();
                    } else {
                        Log.e(LOG_TAG, "Failed to delete " + tempFile.getPath()
                                + " after cancel due to it doesn't exist.");
                    }
                }
            } // end for input,output.

            // filePathTemp holds the temp path whether that file was renamed, deleted or still
            // exists.
            mDownloadVo.filePathTemp = tempFile.getPath();
            mDownloadVo.filePath = path;
            mDownloadVo.size = fileSize;

            String downloadResponse;
            if (isGettingError) {
                downloadResponse = fakeFailureDownloadResponse;
            } else {
                downloadResponse = fakeSuccessDownloadResponse;
            }

            DownloadResponseVo result = new Gson().fromJson(downloadResponse, DownloadResponseVo.class);
            result.setDownloadVo(mDownloadVo);
            return (ResultVo) result;
        }

        return null;
    }

    /**
     * Works like the normal path: the interpreter's request body carries the upload and the
     * observer, and the reply is parsed into the return type. Only MalformedJsonException is
     * caught and turned into the failure form.
     */
    private <ResultVo extends BasicResponseVo> ResultVo doUploadRequest(
            WorkEnvironment environment,
            ApiRequestCall<ResultVo> requestCall,
            ProgressObserver observer) throws NoApiException, IOException {
        final ApiRequest rawApiRequest = requestCall.getRequest();
        final Class<ResultVo> responseClass = requestCall.getReturnType();

        InputStream in = null;
        JsonReader jsonReader = null;
        try {
            in = sendRequest(environment, rawApiRequest, observer).body().byteStream();
            jsonReader = new JsonReader(new InputStreamReader(in, CHARSET_UTF_8));

            return new Gson().fromJson(jsonReader, responseClass);
        } catch (com.google.gson.stream.MalformedJsonException e) {
            Log.e(LOG_TAG, "MalformedJsonException: ", e);
        } finally {
            IOUtils.closeSilently(in);
            IOUtils.closeSilently(jsonReader);
        }
        StringReader stringReader = new StringReader(fakeFailureDownloadResponse);
        return new Gson().fromJson(stringReader, responseClass);
    }

    /**
     * Builds a fresh interpreter on each call from the environment's ApiManager and the request's
     * cipher. The cipher must be an EncryptionCipherData, or the cast throws.
     */
    private <ResultVo> ApiRequestInterpreter generateApiRequestInterpreter(
            WorkEnvironment environment,
            ApiRequest request) {
        final ApiManager apiManager = environment.getApiManager();
        final ApiRequestInterpreter interpreter = new ApiRequestInterpreter(apiManager);
        interpreter.setForEncryption((EncryptionCipherData) request.getEncryptionCipher());
        return interpreter;
    }

    /**
     * Splits the text into 1000-character pieces so each log entry stays short. For 2500
     * characters the loop runs i = 0, 1, 2 and logs 0-1000, 1000-2000 and 2000-2500; for exactly
     * 2000 characters the last piece is empty.
     */
    private void logLongMessage(String msg) {
        for (int i = 0; i <= msg.length() / 1000; i++) {
            int start = i * 1000;
            int end = Math.min((i + 1) * 1000, msg.length());
            Log.d(LOG_TAG, msg.substring(start, end));
        }
    }

    /**
     * Gives the host-relative path, such as /webapi/p for an API path p. It is used for the probe
     * requests, which supply their own host.
     */
    private String computePath(Api api) {
        return String.format(Locale.ENGLISH, "/%s/%s", BASE_URL, api.getPath());
    }

    private Api getApiByRequestCall(WorkEnvironment environment, ApiRequestCall requestCall) throws NoApiException {
        final ApiRequest rawApiRequest = requestCall.getRequest();
        return environment.getApiManager().fetchAPI(rawApiRequest.getApiName());
    }

    public String computeUrl(WorkEnvironment environment, ApiRequestCall requestCall, String urlReserve) {
        final ApiRequest rawApiRequest = requestCall.getRequest();
        String urlWithoutQueryString;

        try {
            urlWithoutQueryString = getConnectURL(getApiByRequestCall(environment, requestCall)).toString();
        } catch (NoApiException e1) {
            e1.printStackTrace();
            urlWithoutQueryString = "";
        } catch (MalformedURLException e) {
            e.printStackTrace();
            urlWithoutQueryString = "";
        }

        ApiRequestInterpreter requestInterpreter = generateApiRequestInterpreter(environment, rawApiRequest);
        if (urlReserve == null) {
            return urlWithoutQueryString + "?" + requestInterpreter.computeQuery(rawApiRequest);
        } else {
            return urlWithoutQueryString + "/" + urlReserve + "?" + requestInterpreter.computeQuery(rawApiRequest);
        }
    }

    /**
     * Resolves the API by name, posts the interpreter's body to the URL without any query and runs
     * the call synchronously on the calling thread, with the request's tag attached.
     * NoApiException and I/O failures reach the caller, including MalformedURLException when no
     * URL is set.
     */
    private Response sendRequest(
            WorkEnvironment environment,
            ApiRequest rawApiRequest,
            ProgressObserver progressObserver) throws NoApiException, IOException {
        final String urlWithoutQueryString = getConnectURL(environment.getApiManager().fetchAPI(rawApiRequest.getApiName())).toString();

        final ApiRequestInterpreter requestInterpreter = generateApiRequestInterpreter(environment, rawApiRequest);
        final RequestBody requestBody = requestInterpreter.generateRequestBody(rawApiRequest, progressObserver);

        final Request request = new Request.Builder()
                .url(urlWithoutQueryString)
                .post(requestBody)
                .tag(rawApiRequest.getTag())
                .build();

        final Call call = getHttpClient().newCall(request);
        return call.execute();
    }

    private <ResultVo> void handleResponseHeaders(Headers headers, ProgressObserver progressObserver) {
        if (progressObserver != null) {
            progressObserver.onHttpResponse(headers.toMultimap());
        }
    }

    private URL getConnectURL(Api api) throws MalformedURLException {
        final URL rootUrl = getURL();
        if (rootUrl == null) {
            throw new MalformedURLException("url is null");
        }
        return new URL(String.format(Locale.ENGLISH, "%s/%s/%s", rootUrl.toExternalForm(), BASE_URL, api.getPath()));
    }

    /**
     * This accessor and the two that follow return null or false while no ConnectData is set.
     */
    public final URL getURL() {
        final ConnectData connectData = getConnectData();
        return (connectData != null) ? connectData.getUrl() : null;
    }

    public final boolean useHttps() {
        final ConnectData connectData = getConnectData();
        return (connectData != null) ? connectData.useHTTPS() : false;
    }

    public final String getAddress() {
        final ConnectData connectData = getConnectData();
        return (connectData != null) ? connectData.getInputAddress() : null;
    }

    // Resolves the connect url from the possible urls if it has not been set yet.
    public final void makeSureURL(WorkEnvironment environment)
            throws RelayException, CertificateFingerprintException {
        if (!isWithConnectData()) {
            return;
        }

        // Resolution happens only while the URL is null; once setupUrl stores one, later calls do
        // nothing.
        if (mConnectData.getUrl() == null) {
            setupUrl(environment);
        }
    }

    /**
     * With no candidates the URL stays null; with one, it is used without probing. With several,
     * each candidate gets a probe on its own thread. The first reply from port 80 or 443 wins at
     * once, while replies from other ports are re-queued behind a 10-second delay, so standard
     * ports are preferred when they answer in time.
     */
    private void setupUrl(WorkEnvironment environment) throws RelayException,
            CertificateFingerprintException {
        final List<URL> possibleUrls = getConnectData().getPossibleUrlList();
        if (possibleUrls.size() == 0) {
            // do nothing.
            return;
        }

        if (possibleUrls.size() == 1) {
            mConnectData.setUrl(possibleUrls.get(0));
            return;
        }

        // One thread per candidate lets all probes run at once; delayed re-submissions queue on
        // the same pool.
        final ExecutorService threadPool = Executors.newFixedThreadPool(possibleUrls.size());
        final CompletionService<CheckDSMExistenceCallable.Result> completionService = new ExecutorCompletionService<>(
                threadPool);

        // Every probe sends the same self-query request; its path falls back to / if the API is
        // not known.
        final ApiInfo rawApiRequest = new ApiInfo();
        final ApiRequestCall<ApiResponseVo> requestCall = rawApiRequest.setAsQuerySelf();

        // prepare path and query of the self-query request.
        String pathName;
        try {
            pathName = computePath(getApiByRequestCall(environment, requestCall));
        } catch (NoApiException e1) {
            e1.printStackTrace();
            pathName = "/";
        }

        final String queryWithoutQuestionMark;
        final ApiRequestInterpreter requestInterpreter = generateApiRequestInterpreter(environment, rawApiRequest);
        queryWithoutQuestionMark = requestInterpreter.computeQuery(requestCall.getRequest());

        for (URL url : possibleUrls) {
            final CheckDSMExistenceCallable callable = new CheckDSMExistenceCallableImpl(url, pathName, queryWithoutQuestionMark);
            completionService.submit(callable);
        }

        CheckDSMExistenceCallable.Result result = null;
        try {
            // Counts tasks still owed a result: each take lowers it and each delayed re-submission
            // raises it again.
            int submittedTaskCount = possibleUrls.size();
            while (submittedTaskCount > 0) {
                try {
                    final Future<CheckDSMExistenceCallable.Result> future = completionService.take();
                    submittedTaskCount--;

                    final CheckDSMExistenceCallable.Result taskResult = future.get();

                    // the last task's result is taken as it is.
                    if (submittedTaskCount == 0) {
                        // With two URLs where the first probe fails, the second result is taken
                        // even if it is null or still flagged for delay.
                        result = taskResult;
                        break;
                    }

                    // A null result means the probe failed to connect or parse, so the loop waits
                    // for the next finished task.
                    if (taskResult == null) {
                        continue;
                    }

                    // A reply from a non-standard port goes back into the pool once, with its
                    // delay flag cleared, and is accepted on return unless another result came
                    // first. With ports 5000 and 443, if 5000 answers first the count returns to
                    // 2; if 443 then answers within 10 seconds it wins, otherwise the 5000 result
                    // returns and is taken.
                    if (taskResult.isShouldBeDelay()) {
                        // for re-submit.
                        completionService.submit(new DelayResultCheckDSMExistenceCallable(taskResult));
                        submittedTaskCount++;
                        continue;
                    }

                    result = taskResult;
                    break;
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    final Throwable cause = e.getCause();
                    if (cause instanceof RelayException) {
                        throw (RelayException) cause;
                    } else if (cause instanceof CertificateFingerprintException) {
                        throw (CertificateFingerprintException) cause;
                    }
                }
            }
        } finally {
            // shutdown does not interrupt probes that are still running; they finish in the
            // background and their results are ignored.
            threadPool.shutdown();
        }

        // determine to use which url.
        if (result != null && result.isSuccess()) {
            final URL url = result.getURL();
            mConnectData.setUrl(url);
        }
    }

    /**
     * 檢查DSM存在與否
     */
    private interface CheckDSMExistenceCallable extends Callable<CheckDSMExistenceCallable.Result> {

        /**
         * Outcome of one probe: the candidate URL, the parsed reply, and whether the result should
         * wait before being accepted.
         */
        class Result {
            private URL mUrl;
            private BasicResponseVo mBasicResponseVo;
            private boolean mShouldBeDelay;

            public Result(URL url, BasicResponseVo basicResponseVo, boolean shouldBeDelay) {
                mUrl = url;
                mBasicResponseVo = basicResponseVo;
                mShouldBeDelay = shouldBeDelay;
            }

            public URL getURL() {
                return mUrl;
            }

            public BasicResponseVo getBasicResponseVo() {
                return mBasicResponseVo;
            }

            public boolean isShouldBeDelay() {
                return mShouldBeDelay;
            }

            public void setShouldBeDelay(boolean shouldBeDelay) {
                mShouldBeDelay = shouldBeDelay;
            }

            /**
             * Success means only that a reply object was parsed, whatever the reply itself says.
             */
            public boolean isSuccess() {
                return (getBasicResponseVo() != null);
            }
        }

    }

    /**
     * 透過查詢檢查是否有DSM在該URL上
     */
    private static class CheckDSMExistenceCallableImpl implements CheckDSMExistenceCallable {
        /**
         * Holds the relative path plus query with any leading slash removed, so call can append it
         * to the candidate's own path.
         */
        private URL mUrl;
        private String mPathAndQuery;
        private SyHttpClient mClient;

        public CheckDSMExistenceCallableImpl(URL url, String pathName, String queryWithoutQuestionMark) {
            mUrl = url;
            mPathAndQuery = pathName + "?" + queryWithoutQuestionMark;
            if (mPathAndQuery.startsWith("/")) {
                mPathAndQuery = mPathAndQuery.replaceFirst("/", "");
            }
            mClient = createTemporaryHttpClient();
        }

        /**
         * Each probe has its own client with certificate checks off and no cookie handler, so
         * probing never touches the shared client or its cookies.
         */
        private SyHttpClient createTemporaryHttpClient() {
            final SyHttpClient client = new SyHttpClient(false);
            client.setVerifyCertificate(false);
            client.setConnectTimeout(CONN_TIMEOUT, TimeUnit.MILLISECONDS);
            client.setReadTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
            return client;
        }

        @Override
        public Result call() throws Exception {
            InputStream in = null;
            JsonReader jsonReader = null;
            Result result = null;
            final String protocol = mUrl.getProtocol();
            final String host = mUrl.getHost();
            final int port = mUrl.getPort();
            final String contextRoot = mUrl.getPath();
            final String path;
            if (contextRoot.endsWith("/")) {
                path = contextRoot + mPathAndQuery;
            } else {
                path = contextRoot + "/" + mPathAndQuery;
            }

            URL url = null;
            try {
                url = new URL(protocol, host, port, path);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (url == null) {
                return result;
            }

            final Request okHttpRequest = new Request.Builder()
                    .url(url)
                    .build();

            try {
                mClient.setVerifyCertificateFingerprint(false);
                InputStream responseStream = mClient.newCall(okHttpRequest).execute().body().byteStream();
                in = responseStream;
                jsonReader = new JsonReader(new InputStreamReader(in, CHARSET_UTF_8));

                Gson gson = new Gson();

                BasicResponseVo basicResponse = gson.fromJson(jsonReader, BasicResponseVo.class);

                // ports other than 80 and 443 are checked after a delay.
                boolean shouldBeDelay = port == 80 | (port == 443);
                shouldBeDelay = !shouldBeDelay;

                // A URL without an explicit port reports -1 from getPort and is therefore delayed
                // as well.
                result = new Result(
                        mUrl, basicResponse, shouldBeDelay
                );
            } catch (com.google.gson.JsonSyntaxException e) {
                e.printStackTrace();
            } catch (RelayException e) {
                throw e;
            } catch (CertificateFingerprintException e) {
                throw e;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeSilently(in);
                IOUtils.closeSilently(jsonReader);
            }
            return result;
        }
    }

    private static class DelayResultCheckDSMExistenceCallable implements CheckDSMExistenceCallable {
        /**
         * Seconds to hold a non-standard-port result before handing it back.
         */
        private static int DEFAULT_DELAYED_SECOND = 10;

        CheckDSMExistenceCallable.Result mResult;
        int mDelaySeconds;

        /**
         * Clears the flag on the wrapped result so that, when it comes back from the pool, the
         * loop accepts it instead of delaying it again.
         */
        public DelayResultCheckDSMExistenceCallable(Result result) {
            super();
            mResult = result;
            mDelaySeconds = DEFAULT_DELAYED_SECOND;
            mResult.setShouldBeDelay(false);
        }

        @Override
        public Result call() throws Exception {
            try {
                Thread.sleep(mDelaySeconds * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return mResult;
        }

    } // end for DelayResultCheckDSMExistenceCallable

    /**
     * Copies the response stream into the temp file in 4096-byte chunks and returns the byte
     * count. The observer gets 0 first, the running total after each chunk and the total once more
     * at the end: a 10000-byte body read in full chunks reports 0, 4096, 8192, 10000, 10000.
     * Cancellation is checked before each read and stops the copy with the partial count. Only the
     * file is closed here; the stream belongs to the caller.
     */
    private long copy(ApiRequest request, InputStream inputStream, File tempFile, Observer<Long> progressObserver) throws IOException {
        if (inputStream == null || tempFile == null) {
            throw new IOException("inputStream == null || tempFile == null");
        }
        if (!tempFile.getParentFile().exists())
            tempFile.getParentFile().mkdirs();

        long fileSize = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream input = null;
        RandomAccessFile output = null;
        input = new BufferedInputStream(inputStream, BUFFER_SIZE);
        // rw mode writes from offset 0; the temp file is new, so no old bytes remain past the end.
        output = new RandomAccessFile(tempFile, "rw");
        if (progressObserver != null)
            progressObserver.onNext(fileSize);
        try {
            int len;
            while (!request.isCanceled() && (len = input.read(buffer, 0, BUFFER_SIZE)) != -1) {
                output.write(buffer, 0, len);
                fileSize += len;
                if (progressObserver != null)
                    progressObserver.onNext(fileSize);
            }
            if (progressObserver != null)
                progressObserver.onNext(fileSize);
        } finally {
            IOUtils.closeSilently(output);
        }

        return fileSize;
    }

    public final ConnectData getConnectData(){
        return mConnectData;
    }

    public final boolean isWithConnectData(){
        return mConnectData != null;
    }

    public final void setConnectData(ConnectData connectData){
        mConnectData = connectData;
    }

    /**
     * Builds the shared client once, under a lock. Certificate verification is on only when the
     * preference asks for it and the certificate manager is not used. With the manager,
     * fingerprint checks are off and an interceptor bound to the current input address is added,
     * but only if ConnectData is already set. A client built without it keeps lacking the
     * interceptor until resetHttpClient.
     */
    public SyHttpClient getHttpClient() {
        if (mHttpClient == null) {
            synchronized (mHttpClientLock) {
                if (mHttpClient == null) {
                    mHttpClient = createStandardHttpClient(needVerifyCertificate() && !mIsUseSyCertificateManager);
                    if (mIsUseSyCertificateManager) {
                        mHttpClient.setVerifyCertificateFingerprint(false);
                        if (mConnectData != null) {
                            SynoCertificateInterceptor interceptor = new SynoCertificateInterceptor(
                                    mHttpClient, mContext, mConnectData.getInputAddress()
                            );
                            mHttpClient.addInterceptor(interceptor);
                        }
                    }
                }
            }
        }
        return mHttpClient;
    }

    /**
     * The next getHttpClient call builds a new client, picking up changed ConnectData or
     * preferences.
     */
    public void resetHttpClient() {
        mHttpClient = null;
    }

    /**
     * Cookies go to the injected store and every cookie is accepted, so logins made through this
     * client persist there.
     */
    private SyHttpClient createStandardHttpClient(boolean isVerifyCert) {
        CookieStore cookieStore = getCookieStore();

        SyHttpClient client = new SyHttpClient(false);
        client.setCookieHandler(new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL));
        client.setConnectTimeout(CONN_TIMEOUT, TimeUnit.MILLISECONDS);
        client.setReadTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        client.setVerifyCertificate(isVerifyCert);

        return client;
    }

    /**
     * Looks up cookies for the URL as mapped by RelayUtil.getRealURL and returns the value of the
     * first one named id, ignoring case. It returns null when there is no URL, no store or no such
     * cookie.
     */
    public String getSessionId() {
        final boolean isHttps = useHttps();
        final URL url = getURL();
        final CookieStore cookieStore = getCookieStore();
        if (url != null && cookieStore != null) {
            try {
                final URL realUrl = RelayUtil.getRealURL(url, isHttps);
                final List<HttpCookie> cookies = cookieStore.get(realUrl.toURI());
                for (HttpCookie cookie : cookies) {
                    if (cookie.getName().equalsIgnoreCase("id")) {
                        return cookie.getValue();
                    }
                }
            } catch (URISyntaxException e) {
                Log.e(LOG_TAG, "getSessionId", e);
            }
        }
        return null;
    }

    /**
     * Reads the verify_certificate flag from the default preferences; it is false when never set.
     */
    public boolean needVerifyCertificate() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        final boolean isVerify = prefs.getBoolean("verify_certificate", false);
        return isVerify;
    }

    /**
     * Duplicates the source URL's cookies for the target host so a session carries over to another
     * address. The cast assumes the shared client's cookie handler is the CookieManager set in
     * createStandardHttpClient. A malformed URI is printed and nothing is copied.
     */
    public final void copyCookie(URL source, URL target) {
        try {
            final URI src = source.toURI();
            final URI tar = target.toURI();
            CookieManager cookieManager = (CookieManager) getHttpClient().getCookieHandler();
            CookieStore cookieStore = cookieManager.getCookieStore();

            // Copy every cookie of the source as a brand-new HttpCookie bound to the target host.
            List<HttpCookie> cookieList = cookieStore.get(src);
            for (HttpCookie oldCookie : cookieList) {
                HttpCookie cookie = new HttpCookie(oldCookie.getName(), oldCookie.getValue());
                cookie.setDomain(tar.getHost());
                cookie.setPath(oldCookie.getPath());
                cookie.setVersion(oldCookie.getVersion());
                cookie.setMaxAge(oldCookie.getMaxAge());
                cookie.setDiscard(oldCookie.getDiscard());
                cookie.setSecure(oldCookie.getSecure());
                cookieStore.add(tar, cookie);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
