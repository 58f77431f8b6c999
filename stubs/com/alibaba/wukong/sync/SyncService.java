// Stand-in for the IM engine's sync service, client and server together: keeps the registered receivers
// and stream listeners, and delivers what is pushed to it to the receivers of that channel, topic and type.
package com.alibaba.wukong.sync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SyncService {

    private static final SyncService INSTANCE = new SyncService();

    private final List<SyncDataHandler<?>> mHandlers = new CopyOnWriteArrayList<>();
    private final List<Object[]> mStreamListeners = new CopyOnWriteArrayList<>();
    private final List<WKSyncStatusListener> mStatusListeners = new CopyOnWriteArrayList<>();

    public static SyncService getInstance() {
        return INSTANCE;
    }

    public void registerSyncDataHandler(SyncDataHandler<?> handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void unregisterSyncDataHandler(SyncDataHandler<?> handler) {
        mHandlers.remove(handler);
    }

    public void addStreamEventListener(SyncType type, String topic, SyncEventListener listener) {
        if (listener != null) {
            mStreamListeners.add(new Object[]{type, topic, listener});
        }
    }

    public void removeStreamEventListener(SyncEventListener listener) {
        for (Object[] entry : mStreamListeners) {
            if (entry[2] == listener) {
                mStreamListeners.remove(entry);
            }
        }
    }

    public void addSyncStatusListener(WKSyncStatusListener listener) {
        if (listener != null && !mStatusListeners.contains(listener)) {
            mStatusListeners.add(listener);
        }
    }

    public void removeSyncStatusListener(WKSyncStatusListener listener) {
        mStatusListeners.remove(listener);
    }

    /**
     * Pushes models of one object type on a channel/topic: every handler registered for them gets the
     * batch (package handlers as SyncData items). Answers the acks handed out.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<SyncAck> push(SyncType type, String topic, int objectType, List<?> models) {
        SyncPushObject push = new SyncPushObject();
        push.syncType = type;
        push.topic = topic;
        for (WKSyncStatusListener l : mStatusListeners) {
            l.onSyncReceive(push);
        }
        List<SyncAck> acks = new ArrayList<>();
        List<?> batch = models == null ? Collections.emptyList() : models;
        for (SyncDataHandler handler : mHandlers) {
            SyncDataHandler.TypeFilter filter = handler.getTypeFilter();
            if (filter != null) {
                if (eq(filter.getStreamId(), topic) && filter.getObjectTypes().contains(objectType)) {
                    List<SyncData> items = new ArrayList<>();
                    for (Object m : batch) {
                        items.add(new SyncData(objectType, m));
                    }
                    SyncAck ack = new SyncAck(topic, 0, 0, 0);
                    handler.onReceived(items, ack);
                    acks.add(ack);
                }
            } else if (handler.getSyncType() == type && eq(handler.getTopic(), topic)
                    && handler.getObjectType() == objectType) {
                SyncAck ack = new SyncAck(topic, 0, 0, 0);
                handler.onReceived(new ArrayList<Object>(batch), ack);
                acks.add(ack);
            }
        }
        for (WKSyncStatusListener l : mStatusListeners) {
            l.onSyncProcessed(push);
        }
        return acks;
    }

    /** Tells the stream listeners of a channel/topic that the server holds more than it can push. */
    public SyncAck pushTooLong(SyncType type, String topic) {
        SyncAck ack = new SyncAck(topic, 0, 0, 0);
        for (Object[] entry : mStreamListeners) {
            if (entry[0] == type && eq((String) entry[1], topic)) {
                ((SyncEventListener) entry[2]).onTooLong2(ack);
            }
        }
        return ack;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
