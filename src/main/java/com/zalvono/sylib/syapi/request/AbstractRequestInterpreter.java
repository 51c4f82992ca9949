/*
 * Turns a request's parameters into an OkHttp request body. If the request carries any file, every
 * value and file is written as multipart form data, with file uploads reported to a progress
 * observer. Otherwise only the JSON values go into a URL-encoded form, and the request's
 * JSON-format flag decides how each value is rendered.
 */
package com.zalvono.sylib.syapi.request;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.gson.JsonElement;
import com.zalvono.sylib.syapi.webapi.net.SynoRequestUtils;
import com.zalvono.sylib.syhttp3.requestBody.SyMultipartBuilder;

import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class AbstractRequestInterpreter<RequestType extends AbstractRequest> {
    public RequestBody generateRequestBody(RequestType request) {
        return generateRequestBody(request, null);
    }

    /**
     * The single-argument overload passes a null observer here. The multipart branch hands that
     * null on to the upload body for file parts.
     */
    public RequestBody generateRequestBody(RequestType request, Observer<Long> observer) {
        if (request.getRequestParams().isWithFiles()) {
            SyMultipartBuilder builder = new SyMultipartBuilder().type(SyMultipartBuilder.FORM);
            writeRequestToSyMultipartBuilder(builder, request, observer);
            return builder.build();
        }

        FormBody.Builder builder = new FormBody.Builder();
        writeRequestToFormEncodingBuilder(builder, request);
        return builder.build();
    }

    protected void writeRequestToSyMultipartBuilder(SyMultipartBuilder builder, RequestType request) {
        // A new PublishSubject with no subscribers takes the progress events, and they are
        // discarded.
        writeRequestToSyMultipartBuilder(builder, request, PublishSubject.<Long>create());
    }

    protected void writeRequestToSyMultipartBuilder(SyMultipartBuilder builder, RequestType request, Observer<Long> progressObserver) {
        writeToSyMultipartBuilder(request.getRequestParams(), builder, progressObserver);
    }

    protected void writeRequestToFormEncodingBuilder(FormBody.Builder builder, RequestType request) {
        writeToFormEncodingBuilder(request.getRequestParams(), builder, request.isForJsonFormat());
    }

    private  void writeToSyMultipartBuilder(RequestParams requestParams, SyMultipartBuilder builder, Observer<Long> progressObserver) {
        for (Map.Entry<String, JsonElement> entry : requestParams.getParamsCopy().entrySet()) {
            final String key = entry.getKey();
            final JsonElement value = entry.getValue();

            // Primitives are written as raw strings, while arrays, objects and JSON null are
            // written as JSON text. For example, "a" gives a and [1,2] gives [1,2]. A JsonNull is
            // not a primitive, so it becomes the text null.
            builder.addFormDataPart(key, value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }

        for (Map.Entry<String, File> entry : requestParams.getFilesCopy().entrySet()) {
            final String key = entry.getKey();
            final File value = entry.getValue();

            String extension = null;
            // The extension comes from the key, not from the file on disk. "cover.jpg" has its dot
            // at 5 and gives jpg. "Makefile" has no dot (-1), and ".hidden" has its dot at 0, so
            // neither gets an extension.
            int i = key.lastIndexOf('.');
            if (i > 0) {
                extension = key.substring(i+1);
            }

            String mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
            // A missing extension, or one the platform map does not know, falls back to a generic
            // binary type.
            if (TextUtils.isEmpty(mimeType)) {
                // it is a stream;
                mimeType = "application/octet-stream";
            }

            // Every file part uses the form field name "file", and its map key becomes the part's
            // filename.
            builder.addFormDataPart("file", key, SynoRequestUtils.create(
                    MediaType.parse(mimeType),
                    value, progressObserver));
        }
    }

    /**
     * Adds the given params to the form builder.
     *
     * @param params The given params.
     * @param outFormEncodingBuilder The builder in which the given params will be interpreted.
     * @param isForJsonFormat true to write every value in its JSON form. For example, a string
     *                        value v would be written as "v" rather than v.
     */
    public void writeToFormEncodingBuilder(RequestParams params, FormBody.Builder outFormEncodingBuilder, boolean isForJsonFormat) {
        for (Map.Entry<String, JsonElement> entry : params.getParamsCopy().entrySet()) {
            outFormEncodingBuilder.add(entry.getKey(), interpreteJsonValue(entry.getValue(), isForJsonFormat));
        }
    }

    /**
     * With the flag set, every value is JSON text: the string abc becomes "abc" with quotes.
     * Without it, primitives are unquoted, so abc stays abc. Numbers such as 5 and arrays such as
     * [1,2] come out the same either way.
     */
    protected String interpreteJsonValue(JsonElement value, boolean isForJsonFormat) {
        return isForJsonFormat ?
                value.toString() :
                value.isJsonPrimitive() ?
                        value.getAsString() :
                        value.toString();
    }
}
