// Stand-in for the long-link protocol's log worker: remembers the executor log writes run on.
package com.selrovel.protocol.android.log;

import com.selrovel.protocol.thread.IOExecutor;

public final class LogWorker {

    private static volatile IOExecutor sExecutor;

    private LogWorker() {
    }

    public static void init(IOExecutor executor) {
        sExecutor = executor;
    }

    public static IOExecutor getExecutor() {
        return sExecutor;
    }
}
