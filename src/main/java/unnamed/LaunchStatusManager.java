package unnamed;

import com.alibaba.dingtalk.startup.lifecycle.LaunchStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The launch's state and its listeners. launching is set while the launch phases run; finished is
 * set once the launch is over (see {@link LaunchFinishTask}); idle and homeShown once their events
 * were told.
 */
public final class LaunchStatusManager {

    private static final LaunchStatusManager INSTANCE = new LaunchStatusManager();

    public final AtomicBoolean launching = new AtomicBoolean(false);
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public final AtomicBoolean idle = new AtomicBoolean(false);
    public final AtomicBoolean homeShown = new AtomicBoolean(false);
    public final List<LaunchStatusListener> listeners = new CopyOnWriteArrayList<>();

    private LaunchStatusManager() {
    }

    public static LaunchStatusManager getInstance() {
        return INSTANCE;
    }

    public void addListener(LaunchStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LaunchStatusListener listener) {
        listeners.remove(listener);
    }

    public void onLaunchBegin() {
        launching.set(true);
        for (LaunchStatusListener listener : listeners) {
            listener.onLaunchBegin();
        }
    }

    public void onLaunchFinish() {
        launching.set(false);
        for (LaunchStatusListener listener : listeners) {
            listener.onLaunchFinish();
        }
    }

    /** Told once, on the first idle main looper after the launch. */
    public void onIdle() {
        if (!idle.compareAndSet(false, true)) {
            return;
        }
        for (LaunchStatusListener listener : listeners) {
            listener.onIdle();
        }
    }

    /** Told once, when the home screen first shows. */
    public void onHomeShow() {
        if (!homeShown.compareAndSet(false, true)) {
            return;
        }
        for (LaunchStatusListener listener : listeners) {
            listener.onHomeShow();
        }
    }
}
