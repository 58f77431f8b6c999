package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches the main thread during a meeting: each check posts a tick to it; when the tick of the
 * previous check has still not run, the main thread is stuck, and its stack is written once to the
 * dump file, which a later launch looks for.
 */
public final class AnrWatchDog {
    private static final String DUMP_FILE_NAME = "anr_dump.log";

    public Handler mainHandler;
    public Timer timer;
    public File dumpFile;
    private volatile boolean tickPending;
    private boolean dumped;

    /** Binds the watchdog to the main thread; runs there. */
    public static final class InitTask implements Runnable {
        private final AnrWatchDog watchDog;

        public InitTask(AnrWatchDog watchDog) {
            this.watchDog = watchDog;
        }

        @Override
        public void run() {
            watchDog.mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /** One check, run by the timer. */
    public static final class CheckTask extends TimerTask {
        private final AnrWatchDog watchDog;

        public CheckTask(AnrWatchDog watchDog) {
            this.watchDog = watchDog;
        }

        @Override
        public void run() {
            watchDog.check();
        }
    }

    void check() {
        Handler handler = mainHandler;
        if (handler == null) {
            return;
        }
        if (tickPending) {
            dump();
            return;
        }
        tickPending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                tickPending = false;
            }
        });
    }

    private synchronized void dump() {
        if (dumped || dumpFile == null) {
            return;
        }
        dumped = true;
        StringBuilder sb = new StringBuilder("main thread blocked at ").append(System.currentTimeMillis()).append('\n');
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            sb.append("  at ").append(element).append('\n');
        }
        try (FileWriter writer = new FileWriter(dumpFile)) {
            writer.write(sb.toString());
        } catch (IOException e) {
            Logger.log("AnrWatchDog", "dump failed: " + e.getMessage());
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static boolean hasAnrDump(File logDir) {
        return logDir != null && new File(logDir, DUMP_FILE_NAME).exists();
    }
}
