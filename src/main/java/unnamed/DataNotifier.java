/*
 * Keeps one process-wide list of listeners and passes each pushed message to all of them, in the
 * order they were added.
 */
package unnamed;

import com.alibaba.android.avbase.base.notify.IDataChangedListener;
import com.alibaba.android.avbase.powermsg.msg.PowerMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the messages pushed to live rooms to the listeners of the live module. */
public final class DataNotifier {

    public static final DataNotifier instance = new DataNotifier();

    private final List<IDataChangedListener<PowerMessage>> listeners = new CopyOnWriteArrayList<>();

    private DataNotifier() {
    }

    public void addListener(IDataChangedListener<PowerMessage> listener) {
        // Null and already-added listeners are ignored, so a listener receives each message once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IDataChangedListener<PowerMessage> listener) {
        listeners.remove(listener);
    }

    public void notify(PowerMessage message) {
        // Iterates a snapshot of the list, so a listener added or removed during a notify takes
        // effect from the next message.
        for (IDataChangedListener<PowerMessage> listener : listeners) {
            listener.onDataChanged(message);
        }
    }
}
