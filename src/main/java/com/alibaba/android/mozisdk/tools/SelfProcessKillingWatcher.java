package com.alibaba.android.mozisdk.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Keeps, in the process's log folder, the record of the process killing itself during a meeting:
 * how and from where (native library, symbol, Java frame). The kill hook writes it as key=value
 * lines; a later launch reads it to tell a self-kill from a crash.
 */
public final class SelfProcessKillingWatcher {
    private static final String HISTORY_FILE_NAME = "self_kill_history.log";

    private final File folder;
    private volatile boolean watching;

    /** One recorded self-kill. */
    public static final class KillHistory {
        public String method;
        public String callerSo;
        public String callerSymbol;
        public String callerJavaSymbol;
    }

    public static final class StartTask implements Runnable {
        private final SelfProcessKillingWatcher watcher;

        public StartTask(SelfProcessKillingWatcher watcher) {
            this.watcher = watcher;
        }

        @Override
        public void run() {
            watcher.start();
        }
    }

    public static final class StopTask implements Runnable {
        private final SelfProcessKillingWatcher watcher;

        public StopTask(SelfProcessKillingWatcher watcher) {
            this.watcher = watcher;
        }

        @Override
        public void run() {
            watcher.stop();
        }
    }

    public SelfProcessKillingWatcher(File folder) {
        this.folder = folder;
    }

    /** A record left from an earlier meeting of this process is dropped. */
    void start() {
        if (folder == null) {
            return;
        }
        folder.mkdirs();
        new File(folder, HISTORY_FILE_NAME).delete();
        watching = true;
    }

    /** The meeting ended normally: no self-kill to tell about. */
    void stop() {
        if (watching && folder != null) {
            new File(folder, HISTORY_FILE_NAME).delete();
        }
        watching = false;
    }

    /** The record in the folder, or null when there is none. */
    public static KillHistory readKillHistory(File folder) {
        File file = folder == null ? null : new File(folder, HISTORY_FILE_NAME);
        if (file == null || !file.exists()) {
            return null;
        }
        KillHistory history = new KillHistory();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                if ("method".equals(key)) {
                    history.method = value;
                } else if ("caller_so".equals(key)) {
                    history.callerSo = value;
                } else if ("caller_symbol".equals(key)) {
                    history.callerSymbol = value;
                } else if ("caller_java_symbol".equals(key)) {
                    history.callerJavaSymbol = value;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return history;
    }
}
