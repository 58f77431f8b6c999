package unnamed;

/** Delayed background work: the task runs on a worker thread once the delay has passed. */
final class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    static ThreadPool getInstance() {
        return INSTANCE;
    }

    void postDelayed(final Runnable task, long delayMs) {
        MainThreadHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.getExecutor("ThreadPool").start(task);
            }
        }, delayMs);
    }
}
