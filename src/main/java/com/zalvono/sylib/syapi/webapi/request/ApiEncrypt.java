/*
 * Builds the getinfo request for the encryption API, which returns an EncryptionGetInfoResponseVo.
 */
package com.zalvono.sylib.syapi.webapi.request;

import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.vos.response.EncryptionGetInfoResponseVo;

public class ApiEncrypt extends ApiRequest {

    private static final String API_NAME = "SYNO.API.Encryption";
    private static final String SZ_GET_INFO = "getinfo";

    public ApiEncrypt() {
        super(API_NAME);
    }

    private enum Method implements AbstractApiRequest.Method {
        GET_INFO(SZ_GET_INFO);

        private String value;

        Method(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * No parameters are added. The call carries only the api, method and default version.
     */
    public ApiRequestCall<EncryptionGetInfoResponseVo> setAsGetInfo() {
        setApiMethod(Method.GET_INFO);
        return generateCall(EncryptionGetInfoResponseVo.class);
    }

}
