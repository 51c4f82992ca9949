/*
 * Ping reply fields: success, boot done, ezid and disk hibernation; unlike the others, it does not
 * extend BasicResponseVo.
 */
package com.zalvono.sylib.syapi.webapi.vos.response;

public class PingPonResponseVo {
    private boolean success;
    private boolean boot_done;
    private String ezid;
    private boolean disk_hibernation;

    public PingPonResponseVo() {
    }
}
