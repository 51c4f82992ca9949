/*
 * Turns an ApiRequest into an HTTP request body. It first lets the request prepare, then resolves
 * its version through the ApiRetriever and keeps it in mVersion. The base class then calls back
 * into the multipart or form writer, and each writer adds the api, version and method fields. When
 * encryption data is set, the form writer encrypts every parameter not marked to stay plain and
 * sends the result in place of the originals.
 */
package com.zalvono.sylib.syapi.webapi.request;

import com.google.gson.JsonElement;
import com.zalvono.sylib.syapi.request.AbstractRequestInterpreter;
import com.zalvono.sylib.syapi.request.RequestParamAttributes;
import com.zalvono.sylib.syapi.request.RequestParams;
import com.zalvono.sylib.syapi.webapi.data.EncryptionCipherData;
import com.zalvono.sylib.syapi.webapi.net.ApiRetriever;
import com.zalvono.sylib.syhttp3.requestBody.SyMultipartBuilder;

import io.reactivex.Observer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

public class ApiRequestInterpreter extends AbstractRequestInterpreter<ApiRequest> {
    private static final String API = "api";
    private static final String VERSION = "version";
    private static final String METHOD = "method";

    /**
     * Used to look up the server's Api record by name, both in prepare and in retrieveVersion.
     */
    private ApiRetriever mApiRetriever;

    public ApiRequestInterpreter(ApiRetriever apiRetriever) {
        super();
        mApiRetriever = apiRetriever;
    }

    /**
     * Holds the version of the request whose body is being built, set before the base class calls
     * the write methods that read it.
     */
    private int mVersion;
    private EncryptionCipherData mEncryptionCipherData;
    /**
     * Null turns encryption off; once set, it applies to every form body this interpreter builds
     * afterward.
     */
    public void setForEncryption(EncryptionCipherData encryptionCipherData) {
        mEncryptionCipherData = encryptionCipherData;
    }

    @Override
    public RequestBody generateRequestBody(ApiRequest apiRequest) {
        return generateRequestBody(apiRequest, null);
    }

    @Override
    public RequestBody generateRequestBody(ApiRequest apiRequest, Observer<Long> requestProgressHandler) {
        // The order matters: prepare runs first, and mVersion must be set before
        // super.generateRequestBody calls the write methods that read it.
        apiRequest.prepare(mApiRetriever);
        mVersion = apiRequest.retrieveVersion(mApiRetriever);

        return super.generateRequestBody(apiRequest, requestProgressHandler);
    }

    /**
     * Renders the body as text, for example a form body as "api=...&version=2&method=get&...". The
     * bytes are decoded with the platform's default charset.
     */
    public String computeQuery(ApiRequest apiRequest) {
        RequestBody requestBody = generateRequestBody(apiRequest);

        ByteArrayOutputStream requestBodyStream = new ByteArrayOutputStream();
        BufferedSink bufferedSink = Okio.buffer(Okio.sink(requestBodyStream));
        try {
            requestBody.writeTo(bufferedSink);
            bufferedSink.flush();
        } catch (IOException e) {
            // On a write failure the stack trace is printed and whatever was written so far is
            // returned, possibly an empty string.
            e.printStackTrace();
        }
        return requestBodyStream.toString();
    }

    @Override
    protected void writeRequestToSyMultipartBuilder(SyMultipartBuilder builder, ApiRequest request,
                                                    Observer<Long> requestProgressHandler) {
        // The multipart path adds the three fixed fields and then hands the params to the base
        // class; no encryption is applied here.
        builder.addFormDataPart(API, request.getApiName());
        builder.addFormDataPart(VERSION, Integer.toString(mVersion));
        builder.addFormDataPart(METHOD, request.getMethod());

        super.writeRequestToSyMultipartBuilder(builder, request, requestProgressHandler);
    }

    @Override
    protected void writeRequestToFormEncodingBuilder(FormBody.Builder builder, ApiRequest request) {
        builder.add(API, request.getApiName());
        builder.add(VERSION, Integer.toString(mVersion));
        builder.add(METHOD, request.getMethod());

        // Json format only controls how each value is turned into a string, both for the values to
        // encrypt and for the plain path.
        boolean useJsonFormat = request.isForJsonFormat();
        boolean useEncrypt = mEncryptionCipherData != null;

        RequestParams targetRequestParams = null;
        // Builds a new parameter set, so the request's own params are left as they were.
        if (useEncrypt) {
            targetRequestParams = new RequestParams();

            // Seconds since the epoch, cast to int, which the cipher receives alongside the pairs.
            int timeSinceEpoch = (int) (System.currentTimeMillis() / 1_000);
            List<Map.Entry<String, String>> stringPairsToEncrypt = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : request.getRequestParams().getParamsCopy().entrySet()) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                RequestParamAttributes paramAttributes = request.getParamAttributes(key);
                // A parameter stays plain only if it has attributes that ask for it; a parameter
                // with no attributes is encrypted. For example, with key a marked plain and key b
                // unmarked, a is copied as is and b goes to the cipher.
                boolean keepPlain = paramAttributes != null && paramAttributes.isToKeepPlainInEncryption();
                if (keepPlain) {
                    targetRequestParams.putParam(key, value);
                } else {
                    String encodedJsonValue = interpreteJsonValue(value, useJsonFormat);
                    stringPairsToEncrypt.add(new AbstractMap.SimpleEntry<>(key, encodedJsonValue));
                }
            }
            // Whatever pairs the cipher returns are put into the target params as string values.
            Iterable<Map.Entry<String, String>> encryptedStringPairs = mEncryptionCipherData.encrypt(stringPairsToEncrypt, timeSinceEpoch);
            for (Map.Entry<String, String> encryptedEntry: encryptedStringPairs) {
                targetRequestParams.putParam(encryptedEntry.getKey(), encryptedEntry.getValue());
            }
        } else {
            targetRequestParams = request.getRequestParams();
        }

        // Encrypted values are already final strings, so they are written with Json format off to
        // avoid encoding them a second time.
        if (useEncrypt) {
            super.writeToFormEncodingBuilder(targetRequestParams, builder, false);
        } else {
            super.writeToFormEncodingBuilder(targetRequestParams, builder, useJsonFormat);
        }

    }
}
