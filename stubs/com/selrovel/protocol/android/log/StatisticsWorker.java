// Stand-in for the long-link protocol's statistics worker: plain stand-in.
package com.selrovel.protocol.android.log;

public final class StatisticsWorker {

    private static volatile boolean sInited;
    private static volatile boolean sMainProcess = true;

    private StatisticsWorker() {
    }

    public static void init() {
        init(true);
    }

    public static void init(boolean mainProcess) {
        sInited = true;
        sMainProcess = mainProcess;
    }

    public static boolean isInited() {
        return sInited;
    }
}
