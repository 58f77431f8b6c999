package unnamed;

import android.os.Looper;
import android.os.MessageQueue;

/**
 * Posted to the main thread at the end of the launch: marks the launch finished and tells the
 * listeners onIdle when the main looper next has nothing to do.
 */
public final class LaunchFinishTask implements Runnable {

    private final LaunchStatusManager statusManager;

    public LaunchFinishTask(LaunchStatusManager statusManager) {
        this.statusManager = statusManager;
    }

    @Override
    public void run() {
        statusManager.finished.set(true);
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                statusManager.onIdle();
                return false;
            }
        });
    }
}
