package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The window in which the main looper's messages are watched during the launch: start() opens it
 * (with the marks to collect in), stop() closes it and keeps how long it was open.
 */
public final class MainLooperTracker {

    public volatile boolean running;
    public long startTime;
    public long cost;
    public List marks = new ArrayList();

    public synchronized void start(List marks) {
        this.marks = marks != null ? marks : new ArrayList();
        this.startTime = SystemClock.elapsedRealtime();
        this.running = true;
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        cost = SystemClock.elapsedRealtime() - startTime;
    }
}
