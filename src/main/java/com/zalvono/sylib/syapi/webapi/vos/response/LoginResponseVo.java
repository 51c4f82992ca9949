/*
 * A login response carrying a sid, a did and a portal-port flag in its data block.
 */
package com.zalvono.sylib.syapi.webapi.vos.response;

public class LoginResponseVo extends BasicResponseVo {

    private SidVo data;

    public LoginResponseVo() {
        super();
    }

    public SidVo getData() {
        return data;
    }

    /**
     * Builds a SidVo that holds only the given did, with sid null and the flag false. SidVo is an
     * inner class, so a throwaway LoginResponseVo is created to enclose it.
     */
    public static LoginResponseVo.SidVo generateSidVoWithDid(String did) {
        LoginResponseVo loginResponseVo = new LoginResponseVo();
        LoginResponseVo.SidVo sidVo = loginResponseVo.new SidVo();
        sidVo.did = did;

        return sidVo;
    }

    /**
     * This class is not static, so every instance needs an enclosing LoginResponseVo.
     */
    public class SidVo {
        private String sid;
        private String did;
        private boolean is_portal_port;

        public SidVo() {
        }

        public String getSid() {
            return sid;
        }

        public String getDid() {
            return did;
        }

        public boolean isPortalPort() {
            return is_portal_port;
        }
    }
}
