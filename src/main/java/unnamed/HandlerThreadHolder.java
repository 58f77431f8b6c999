package unnamed;

import android.os.HandlerThread;

/** One background thread with a looper, started on first use and shared. */
public final class HandlerThreadHolder {
    private static HandlerThread sThread;

    private HandlerThreadHolder() {
    }

    public static synchronized HandlerThread getHandlerThread() {
        if (sThread == null) {
            sThread = new HandlerThread("tele_conf_worker");
            sThread.start();
        }
        return sThread;
    }
}
