/*
 * A response with encryption info: a cipher key, a cipher token, a public key and the server time,
 * read through getters on a nested data class.
 */
package com.zalvono.sylib.syapi.webapi.vos.response;

public class EncryptionGetInfoResponseVo extends BasicResponseVo {
    private EncryptionGetInfoResponseVo.CipherDataVo data;

    /**
     * Returns the data block as it is, so it is null when the response had none; check it before
     * reading the cipher fields.
     */
    public EncryptionGetInfoResponseVo.CipherDataVo getData() {
        return this.data;
    }

    public static class CipherDataVo {
        private String cipherkey;
        private String ciphertoken;
        private String public_key;
        /**
         * The server time is an int and is returned unchanged by getServerTime.
         */
        private int server_time;

        public CipherDataVo() {
        }

        public String getCipherKey() {
            return this.cipherkey;
        }

        public String getCipherToken() {
            return this.ciphertoken;
        }

        public String getPublicKey() {
            return this.public_key;
        }

        public int getServerTime() {
            return this.server_time;
        }
    }
}
