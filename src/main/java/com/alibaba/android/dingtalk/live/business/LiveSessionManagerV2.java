/*
 * Keeps the lives the user can join in one process-wide map keyed by each session's unique id.
 * init fills the map from the repository and sets cacheLoaded, registers conversation listeners,
 * then calls reload. Every conversation result goes through onConversations, which merges it into
 * the map under the map's own lock, sets ready and calls publish. publish saves a snapshot to the
 * repository and hands the same snapshot to the listeners on the UI thread. Entries whose
 * floatingWindowType is 0 are handled as group lives, and any other value as the assistant
 * conversation's lives.
 */
package com.alibaba.android.dingtalk.live.business;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.livebase.listener.ILiveSessionChangedListener;
import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LiveLogger;
import unnamed.LiveSessionManager;
import unnamed.LiveSessionRepository;

/**
 * The lives the user can join now, as {@link LiveSessionManager} reads them from conversations,
 * kept in a repository as well: the stored ones show at once after a start (cache loaded), the
 * conversations' ones replace them once loaded (ready).
 */
public final class LiveSessionManagerV2 {

    /**
     * The JVM creates INSTANCE only when this holder class is first used, so the first getInstance
     * call builds the manager, and that happens once.
     */
    public static final class InstanceHolder {
        private static final LiveSessionManagerV2 INSTANCE = new LiveSessionManagerV2();

        private InstanceHolder() {
        }

        public static LiveSessionManagerV2 getInstance() {
            return INSTANCE;
        }
    }

    /**
     * LinkedHashMap keeps the order in which keys were first put, and putting an existing key
     * again keeps its old place. Every access here synchronizes on the map itself, so outside code
     * that touches this public field must do the same.
     */
    public final Map<String, LiveSession> sessionMap = new LinkedHashMap<>();
    public final LiveSessionRepository repository = new LiveSessionRepository();
    /**
     * A copy-on-write list, so the UI-thread loop in publish never clashes with listeners being
     * added or removed from other threads.
     */
    private final List<ILiveSessionChangedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Written from IM callback threads and read through isReady, hence volatile.
     */
    private volatile boolean ready;
    private volatile boolean cacheLoaded;
    /**
     * Guarded by the synchronized init, which makes every call after the first a no-op.
     */
    private boolean initialized;

    private LiveSessionManagerV2() {
    }

    /**
     * True only for a non-null session whose status is 1.
     */
    public static boolean isStarted(LiveSession session) {
        return session != null && session.status == 1;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isCacheLoaded() {
        return cacheLoaded;
    }

    /**
     * The stored sessions are put in the map and cacheLoaded is set before any conversation is
     * read. So a caller that sees isCacheLoaded true also finds the stored lives through
     * getSessions. A stored list with two sessions of the same unique id keeps the later one.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        synchronized (sessionMap) {
            for (LiveSession session : repository.load()) {
                sessionMap.put(session.getUniqueId(), session);
            }
        }
        cacheLoaded = true;
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        service.addConversationChangeListener(new ConversationChangeListener() {
            @Override
            public void onExtensionChanged(List<Conversation> conversations) {
                onConversations(conversations, false);
            }
        });
        service.addConversationListener(new ConversationListener() {
            @Override
            public void onAdded(List<Conversation> conversations) {
                onConversations(conversations, false);
            }
        });
        // Runs after the listeners are registered, so changes that arrive while the load is in
        // flight are still merged.
        reload();
    }

    /** Reads the lives of the user's groups and the live assistant again. */
    void reload() {
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        // This result is a full load (full is true), so it replaces every group live kept before,
        // including the stored ones.
        service.listLocalGroupConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                onConversations(conversations, true);
            }

            @Override
            public void onException(String code, String reason) {
                // On failure the map, ready and the listeners are left untouched, so the stored or
                // earlier lives stay shown.
                LiveLogger.log("[AvBar]:[LiveSessionManagerV2]: load failed ", code, " ", reason);
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, 1000);
        // The assistant conversation is fetched on its own with full false, so its result never
        // removes group lives.
        service.getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    onConversations(Collections.singletonList(conversation), false);
                }
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, LiveSessionManager.getTargetConversationId());
    }

    /**
     * With full true, all group entries are dropped before merging; with full false, only the
     * entries of the conversations given are replaced. Example: the map holds groups A and B and
     * the assistant's X, and a full load brings only A. Then A and B are dropped, A is rebuilt
     * from its conversation, and X stays.
     */
    void onConversations(List<Conversation> conversations, boolean full) {
        // A null list returns early, leaving ready unset and publishing nothing.
        if (conversations == null) {
            return;
        }
        String target = LiveSessionManager.getTargetConversationId();
        synchronized (sessionMap) {
            if (full) {
                // A full load replaces the group lives kept before.
                List<String> drop = new ArrayList<>();
                for (Map.Entry<String, LiveSession> e : sessionMap.entrySet()) {
                    if (e.getValue().floatingWindowType == 0) {
                        drop.add(e.getKey());
                    }
                }
                for (String key : drop) {
                    sessionMap.remove(key);
                }
            }
            for (Conversation conversation : conversations) {
                if (conversation == null) {
                    continue;
                }
                if (TextUtils.equals(conversation.conversationId(), target)) {
                    // The assistant's lives replace the ones it gave before.
                    Iterator<LiveSession> it = sessionMap.values().iterator();
                    while (it.hasNext()) {
                        if (it.next().floatingWindowType != 0) {
                            it.remove();
                        }
                    }
                    for (LiveSession session : LiveSessionManager.fromAssistant(conversation)) {
                        sessionMap.put(session.getUniqueId(), session);
                    }
                    continue;
                }
                // The old entries of this group are removed before it is read again. So a group
                // for which fromGroup returns null loses its live instead of keeping a stale one.
                removeByConv(conversation.conversationId());
                LiveSession session = LiveSessionManager.fromGroup(conversation);
                if (session != null) {
                    sessionMap.put(session.getUniqueId(), session);
                }
            }
        }
        // Also set after a partial update, such as a listener event that arrives before reload's
        // full load. publish runs outside the map lock.
        ready = true;
        publish();
    }

    /**
     * Drops only group entries (type 0) of conversation cid. The caller must hold the sessionMap
     * lock, as onConversations does.
     */
    private void removeByConv(String cid) {
        List<String> drop = new ArrayList<>();
        for (Map.Entry<String, LiveSession> e : sessionMap.entrySet()) {
            if (e.getValue().floatingWindowType == 0 && TextUtils.equals(e.getValue().convId, cid)) {
                drop.add(e.getKey());
            }
        }
        for (String key : drop) {
            sessionMap.remove(key);
        }
    }

    void publish() {
        // The snapshot is a copy taken under the lock, so changes to the map after this point do
        // not alter what is saved or what the listeners get. Every listener receives the same list
        // object.
        final List<LiveSession> now = getSessions();
        repository.save(now);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ILiveSessionChangedListener listener : listeners) {
                    listener.onLiveSessionChanged(now);
                }
            }
        });
    }

    /** After logout: nothing is kept. */
    void clear() {
        synchronized (sessionMap) {
            sessionMap.clear();
        }
        repository.dao.clear();
        ready = false;
        publish();
    }

    /**
     * A new list on each call, so callers may change it without touching the map.
     */
    public List<LiveSession> getSessions() {
        synchronized (sessionMap) {
            return new ArrayList<>(sessionMap.values());
        }
    }

    /**
     * Matches group and assistant entries alike. A null cid matches the sessions whose convId is
     * null, since TextUtils.equals treats two nulls as equal.
     */
    public List<LiveSession> getSessionsByConvId(String cid) {
        List<LiveSession> out = new ArrayList<>();
        for (LiveSession session : getSessions()) {
            if (TextUtils.equals(session.convId, cid)) {
                out.add(session);
            }
        }
        return out;
    }

    public void addSessionChangedListener(ILiveSessionChangedListener listener) {
        // A null listener, or one already added, is ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSessionChangedListener(ILiveSessionChangedListener listener) {
        listeners.remove(listener);
    }

    /** After login the manager reads the user's lives again. */
    public static final class ReloadOnLogin implements Runnable {
        final LiveSessionManagerV2 manager;

        public ReloadOnLogin(LiveSessionManagerV2 manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            manager.reload();
        }
    }

    /** After logout the manager keeps nothing of the user's lives. */
    public static final class ClearOnLogout implements Runnable {
        final LiveSessionManagerV2 manager;

        public ClearOnLogout(LiveSessionManagerV2 manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            manager.clear();
        }
    }

    /** Adds the stored sessions of a group to the caller's list and hands it on. */
    public static final class StoredSessionsCallback implements Callback<List<LiveSession>> {
        final LiveSessionManagerV2 manager;
        final Callback callback;
        final List sessions;

        /**
         * sessions is the caller's list: it is changed in place, then passed on whole.
         */
        public StoredSessionsCallback(LiveSessionManagerV2 manager, Callback callback, List sessions) {
            this.manager = manager;
            this.callback = callback;
            this.sessions = sessions;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(List<LiveSession> stored) {
            // A null stored list leaves the caller's list as it was, and the callback still gets
            // it.
            if (stored != null) {
                sessions.addAll(stored);
            }
            CallbackUtils.onSuccess(callback, sessions);
        }

        @Override
        public void onException(String code, String reason) {
            // A failure reaches the callback only when there is one; the caller's list is not
            // handed on.
            if (callback != null) {
                callback.onException(code, reason);
            }
        }

        @Override
        public void onProgress(List<LiveSession> data, int progress) {
        }
    }
}
