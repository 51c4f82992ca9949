/*
 * Requests the server's encryption information without a login and keeps the returned data as
 * cipher data for whoever runs this work.
 */
package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.data.EncryptionCipherData;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.request.ApiEncrypt;
import com.zalvono.sylib.syapi.webapi.vos.response.EncryptionGetInfoResponseVo;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

public class EncryptionGetInfoWork<Result>
        extends AbstractApiRequestWork<Result, EncryptionGetInfoResponseVo> {

    /**
     * Null until onHandleResponse runs, so getCipherData returns null if no response was handled.
     */
    private EncryptionCipherData mEncryptionCipherData;

    public EncryptionGetInfoWork(WorkEnvironment workEnvironment) {
        super(workEnvironment);
    }

    @Override
    protected boolean dependsOnLogin() {
        return false;
    }

    @Override
    protected ApiRequestCall<EncryptionGetInfoResponseVo> onPrepareRequestCall() {
        return new ApiEncrypt().setAsGetInfo();
    }

    @Override
    protected void onHandleResponse(EncryptionGetInfoResponseVo responseVo) {
        // Built from the data section of the response; each handled response replaces the previous
        // value.
        mEncryptionCipherData = new EncryptionCipherData(responseVo.getData());
    }

    public EncryptionCipherData getCipherData() {
        return mEncryptionCipherData;
    }
}
