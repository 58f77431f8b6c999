package unnamed;

import com.alibaba.android.mcslive.push.IPushEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One kind of server push and the listeners it reaches. */
public final class PushChannel<T> {
    private final List<IPushEventListener<T>> listeners = new CopyOnWriteArrayList<>();

    public void register(IPushEventListener<T> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(IPushEventListener<?> listener) {
        listeners.remove(listener);
    }

    /** A push arrived: every listener hears it. */
    public void dispatch(T event) {
        for (IPushEventListener<T> l : listeners) {
            l.onPushEvent(event);
        }
    }

    public int size() {
        return listeners.size();
    }
}
