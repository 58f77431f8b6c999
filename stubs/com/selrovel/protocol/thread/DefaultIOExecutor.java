// Stand-in for the long-link protocol's default I/O executor: one scheduled worker thread.
package com.selrovel.protocol.thread;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class DefaultIOExecutor extends IOExecutor {

    private final ScheduledExecutorService mExecutor;

    public DefaultIOExecutor() {
        this("lwp-io");
    }

    public DefaultIOExecutor(final String name) {
        mExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        });
    }

    @Override
    public void post(Task task) {
        if (task != null && !mExecutor.isShutdown()) {
            mExecutor.schedule(task, Math.max(0, task.getDelay()), TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void postAndExit(Task task) {
        post(task);
        mExecutor.shutdown();
    }

    @Override
    public void shutdown() {
        mExecutor.shutdownNow();
    }
}
