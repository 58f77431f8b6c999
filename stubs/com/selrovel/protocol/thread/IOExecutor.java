// Stand-in for the long-link protocol's I/O executor: named tasks run one after another off the main thread.
package com.selrovel.protocol.thread;

public abstract class IOExecutor {

    /** A named task, optionally delayed. */
    public abstract static class Task implements Runnable {
        private final String mName;
        private final long mDelay;

        public Task(String name) {
            this(name, 0);
        }

        public Task(String name, long delayMillis) {
            this.mName = name;
            this.mDelay = delayMillis;
        }

        public String getName() {
            return mName;
        }

        public long getDelay() {
            return mDelay;
        }
    }

    public static IOExecutor createDefaultExecutor() {
        return new DefaultIOExecutor();
    }

    public abstract void post(Task task);

    /** Runs the task, then stops taking tasks. */
    public abstract void postAndExit(Task task);

    public abstract void shutdown();
}
