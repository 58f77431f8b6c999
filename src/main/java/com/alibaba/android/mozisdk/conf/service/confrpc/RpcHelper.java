package com.alibaba.android.mozisdk.conf.service.confrpc;

import java.util.UUID;

/**
 * Helpers for conference server requests.
 */
public final class RpcHelper {

    private RpcHelper() {
    }

    /** A new unique request id, so the server can drop a repeated request. */
    public static String generateRequestIdV3() {
        return UUID.randomUUID().toString();
    }
}
