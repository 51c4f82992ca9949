package com.zalvono.sylib.syapi.webapi.vos;

/**
 * One entry of the SYNO.API.Info reply: where an API is served and which versions it takes.
 */
public class ApiVo {
    /**
     * Public fields named as the keys of the reply.
     */
    public String path;
    public int minVersion;
    public int maxVersion;
}
