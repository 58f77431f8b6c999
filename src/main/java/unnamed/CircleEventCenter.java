package unnamed;

import com.alibaba.android.dingtalk.circle.profession.monitor.ICircleUpdateMonitorCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the circle's changes made on one page to the pages that listen. */
public final class CircleEventCenter {

    private static final CircleEventCenter INSTANCE = new CircleEventCenter();

    private final List<ICircleUpdateMonitorCallback> callbacks = new CopyOnWriteArrayList<>();

    private CircleEventCenter() {
    }

    public static CircleEventCenter getInstance() {
        return INSTANCE;
    }

    public void register(ICircleUpdateMonitorCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(ICircleUpdateMonitorCallback callback) {
        callbacks.remove(callback);
    }

    public void post(Object event) {
        if (event instanceof UserFollowStatusEvent) {
            for (ICircleUpdateMonitorCallback callback : callbacks) {
                callback.onUserFollowStatusChanged((UserFollowStatusEvent) event);
            }
        }
    }
}
