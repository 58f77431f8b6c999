/*
 * A single notifier turns IM message batches into call records and hands them to every registered
 * listener. It hooks itself onto the IM message service only while at least one listener exists,
 * and unhooks when the last one leaves. Additions and removals are forwarded; edits to existing
 * messages are not.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.teleconf.data.ConfRecordItem;
import com.alibaba.android.teleconf.listeners.OnConfRecordChangeListener;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners of call records arriving in or leaving the IM engine (the record messages
 * among those added or removed). It listens to the engine while it has listeners.
 */
public final class ConfRecordNotifier implements MessageListener {
    /**
     * Created on the first getInstance call; the class lock of that static synchronized method
     * keeps two first callers from making two instances.
     */
    private static ConfRecordNotifier sInstance;
    /**
     * Copy-on-write so the message callbacks can iterate a stable snapshot while addListener or
     * removeListener change the list.
     */
    private final List<OnConfRecordChangeListener> listeners = new CopyOnWriteArrayList<>();

    private ConfRecordNotifier() {
    }

    public static synchronized ConfRecordNotifier getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfRecordNotifier();
        }
        return sInstance;
    }

    public void register(OnConfRecordChangeListener listener) {
        addListener(listener);
    }

    public void unregister(OnConfRecordChangeListener listener) {
        removeListener(listener);
    }

    /**
     * Synchronized with removeListener so the empty check and the service (un)registration move
     * together with the list change. Otherwise two threads could both see an empty list and hook
     * the service twice. Null and duplicate listeners are ignored, so each listener hears a batch
     * once.
     */
    public synchronized void addListener(OnConfRecordChangeListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        // Hook the service only on the change from zero listeners to one.
        if (listeners.isEmpty()) {
            IMEngine.getIMService(MessageService.class).addMessageListener(this);
        }
        listeners.add(listener);
    }

    public synchronized void removeListener(OnConfRecordChangeListener listener) {
        // remove is false for a null or absent listener, so the service is unhooked only when a
        // real removal empties the list.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            IMEngine.getIMService(MessageService.class).removeMessageListener(this);
        }
    }

    @Override
    public void onAdded(List<Message> messages, DataType dataType) {
        // A batch holding no record messages converts to an empty list, and no listener is called.
        List<ConfRecordItem> records = ActivityNavigator.toRecordItems(messages);
        if (!records.isEmpty()) {
            for (OnConfRecordChangeListener listener : listeners) {
                listener.onConfRecordAdded(records);
            }
        }
    }

    @Override
    public void onChanged(List<Message> messages) {
    }

    @Override
    public void onRemoved(List<Message> messages) {
        List<ConfRecordItem> records = ActivityNavigator.toRecordItems(messages);
        if (!records.isEmpty()) {
            for (OnConfRecordChangeListener listener : listeners) {
                listener.onoConfRecordRemoved(records);
            }
        }
    }
}
