/*
 * A mobile pairing status response: a paired flag plus ds_id and ds_id_account.
 */
package com.zalvono.sylib.syapi.webapi.vos.response;

public class PersonalNotificationMobileStatVo extends BasicResponseVo {

    private Data data;

    public PersonalNotificationMobileStatVo() {
        super();
    }

    public boolean isPaired() {
        // Absent data reads as not paired, and the two id getters return null in that case.
        return data != null ? data.is_paired : false;
    }

    public String getDsId() {
        return data != null ? data.ds_id : null;
    }

    public String getDsAccountId() {
        return data != null ? data.ds_id_account : null;
    }

    private static class Data {
        private boolean is_paired;
        private String ds_id;
        private String ds_id_account;
    }
}
