/*
 * The common response envelope that the other response types here extend: a success flag, an error
 * block, and api, method and version fields.
 */
package com.zalvono.sylib.syapi.webapi.vos.response;

import com.google.gson.JsonElement;

public class BasicResponseVo {

    private boolean success;
    private ErrorCodeVo error;
    private String api;
    private String method;
    private int version;

    public BasicResponseVo() {
    }

    public boolean isSuccess() {
        return success;
    }

    public ErrorCodeVo getError() {
        return error;
    }

    /**
     * The error block holds a numeric code plus a raw JSON element, whose shape differs between
     * responses.
     */
    public static class ErrorCodeVo {
        private int code;
        private JsonElement errors;

        public int getCode() {
            return code;
        }

        public JsonElement getErrors() {
            return errors; // can be JsonObject or JsonArray.
        }
    }
}
