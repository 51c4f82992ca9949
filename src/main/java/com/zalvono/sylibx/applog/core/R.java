package com.zalvono.sylibx.applog.core;

public final class R {
    private R() {}
}
