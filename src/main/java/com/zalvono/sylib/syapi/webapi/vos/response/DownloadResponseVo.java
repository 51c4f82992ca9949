/*
 * A response that carries a DownloadVo; unlike the other fields here, it has a setter, so the
 * details can be attached after construction.
 */
package com.zalvono.sylib.syapi.webapi.vos.response;

import com.zalvono.sylib.syapi.webapi.vos.DownloadVo;

public class DownloadResponseVo extends BasicResponseVo {

    private DownloadVo downloadVo;

    public DownloadVo getDownloadVo() {
        return downloadVo;
    }

    public void setDownloadVo(DownloadVo downloadVo) {
        this.downloadVo = downloadVo;
    }
}
