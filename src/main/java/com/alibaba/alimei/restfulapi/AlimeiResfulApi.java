package com.alibaba.alimei.restfulapi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The mail REST layer's entry: the HTTP clients its requests go through. */
public final class AlimeiResfulApi {
    private static final OkHttpFactory FACTORY = new OkHttpFactory();

    private AlimeiResfulApi() {
    }

    public static OkHttpFactory getOkHttpFactory() {
        return FACTORY;
    }

    /** Makes the mail REST layer's HTTP clients, sharing one connection pool. */
    public static final class OkHttpFactory {
        private final OkHttpClient base = new OkHttpClient();

        /** A client that waits for its calls without limit; a caller sets its own timeouts. */
        public OkHttpClient getOKHttpClientWithoutTimeout() {
            return base.newBuilder().connectTimeout(0, TimeUnit.MILLISECONDS).readTimeout(0, TimeUnit.MILLISECONDS)
                    .writeTimeout(0, TimeUnit.MILLISECONDS).build();
        }
    }
}
