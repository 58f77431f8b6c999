package unnamed;

import android.app.Application;
import android.net.TrafficStats;

/** Logs the traffic this app has used since boot, the base the traffic white-list is read against. */
final class TrafficStatsWhiteRunnable implements Runnable {

    private final Application application;

    TrafficStatsWhiteRunnable(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        int uid = application.getApplicationInfo().uid;
        Logger.log("startup", "traffic", "rx=" + TrafficStats.getUidRxBytes(uid) + " tx=" + TrafficStats.getUidTxBytes(uid));
    }
}
