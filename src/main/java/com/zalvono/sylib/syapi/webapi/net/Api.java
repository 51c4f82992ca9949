package com.zalvono.sylib.syapi.webapi.net;

import com.google.gson.annotations.SerializedName;
import com.zalvono.sylib.syapi.webapi.vos.ApiVo;

/**
 * What the server said about one API: the path under webapi/ and the range of versions it takes.
 */
public class Api {
    /**
     * These names are the keys of the JSON reply, so Gson fills the m-prefixed fields.
     */
    @SerializedName("minVersion")
    private int mMinVersion;
    @SerializedName("maxVersion")
    private int mMaxVersion;
    @SerializedName("path")
    private String mPath;

    public Api(int minVersion, int maxVersion, String path) {
        mMinVersion = minVersion;
        mMaxVersion = maxVersion;
        mPath = path;
    }

    public Api(ApiVo vo) {
        this(vo.minVersion, vo.maxVersion, vo.path);
    }

    public int getMaxVersion() {
        return mMaxVersion;
    }

    public String getPath() {
        return mPath;
    }

    public boolean supportVersion(int version) {
        // Both bounds are inclusive: with min 1 and max 3, versions 1 to 3 pass and 0 or 4 fail.
        return mMinVersion <= version && version <= mMaxVersion;
    }
}
