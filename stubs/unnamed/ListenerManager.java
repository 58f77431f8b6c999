// Stand-in for the ANR-canary SDK (a native watchdog library): the listeners of one of its detectors.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerManager<T> {

    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public List<T> getListeners() {
        return listeners;
    }
}
