/*
 * Collects pairs into OkHttp 2's FormEncodingBuilder through addAll, which chains and may be
 * called repeatedly; build then wraps the form body in SyRequestBody.
 */
package com.zalvono.sylib.syhttp.requestBody;

import com.squareup.okhttp.FormEncodingBuilder;
import com.zalvono.sylib.syhttp.tuple.BasicKeyValuePair;

import java.util.List;

/**
 * Builds a form-encoded (application/x-www-form-urlencoded) body from name/value pairs, in their
 * order.
 */
public class SyFormEncodingBuilder {
    private final FormEncodingBuilder mBuilder = new FormEncodingBuilder();

    public SyFormEncodingBuilder addAll(List<BasicKeyValuePair> params) {
        for (BasicKeyValuePair param : params) {
            // first is the name and second the value; each pair is appended, so duplicate names
            // stay as repeated fields.
            mBuilder.add(param.first, param.second);
        }
        return this;
    }

    public SyRequestBody build() {
        return new SyRequestBody(mBuilder.build());
    }
}
