/*
 * Wraps the shared main-thread Handler in an Executor and turns it into one RxJava Scheduler, so
 * work scheduled on it is posted to the main looper; get() and mainThread() return the same
 * instance.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

/** The Rx scheduler that runs work on the main thread. */
public final class MainThreadScheduler {

    private static final Scheduler MAIN = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            MainThreadHandler.getHandler().post(command);
        }
    });

    private MainThreadScheduler() {
    }

    public static Scheduler get() {
        return MAIN;
    }

    public static Scheduler mainThread() {
        return MAIN;
    }
}
