// Stand-in for the Doraemon GC watcher: calls the watcher after each garbage collection, noticed through
// a sentinel object that the collector finalizes.
package com.alibaba.doraemon.utils;

public final class GcWatcher {

    private static volatile Runnable sWatcher;

    private GcWatcher() {
    }

    public static void setWatcher(Runnable watcher) {
        boolean first = sWatcher == null;
        sWatcher = watcher;
        if (first && watcher != null) {
            new Sentinel();
        }
    }

    private static final class Sentinel {
        @Override
        @SuppressWarnings("deprecation")
        protected void finalize() throws Throwable {
            Runnable w = sWatcher;
            if (w != null) {
                try {
                    w.run();
                } finally {
                    new Sentinel();
                }
            }
            super.finalize();
        }
    }
}
