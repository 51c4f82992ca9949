/*
 * A mobile pairing response exposing ds_id and ds_id_account; both getters return null when the
 * data block is absent.
 */
package com.zalvono.sylib.syapi.webapi.vos.response;

public class PersonalNotificationMobilePairVo extends BasicResponseVo {

    private Data data;

    public PersonalNotificationMobilePairVo() {
        super();
    }

    public String getDsId() {
        return data != null ? data.ds_id : null;
    }

    public String getDsAccountId() {
        return data != null ? data.ds_id_account : null;
    }

    private static class Data {
        private String ds_id;
        private String ds_id_account;
    }
}
