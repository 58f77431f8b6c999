// Stand-in for the long-link protocol's QUIC transport: not part of this build (the in-memory link needs none).
package com.selrovel.protocol.android.lwp.quic;

import android.content.Context;

import java.util.concurrent.Executor;

public final class QuicHandler {

    private static volatile boolean sInited;

    private QuicHandler() {
    }

    public static void initQuic(Context context, Executor executor) {
        sInited = true;
    }

    public static boolean isAvailable() {
        return false;
    }
}
