/*
 * Builds the list of lives the user can join from conversation updates and keeps it current.
 * Conversation events and start-up loads arrive through the nested watcher and callback classes,
 * and each one lands in onConversations or onRemoved. Those methods update the group lives, keyed
 * by conversation, and the assistant's list under the manager's lock, then call publish. publish
 * rebuilds the shared sessions list with group lives first, then posts a copy to every registered
 * listener on the main looper, so listeners run after the update and outside the lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.livebase.listener.ILiveSessionChangedListener;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lives the user can join now, read from conversations: a group shows its live in its
 * extension ("live_uuid", "live_title", "live_cover", "live_anchor_nick", "live_anchor",
 * "live_jump_url"); the live assistant conversation lists forecasts and followed anchors' lives as
 * JSON under "live_sessions". Listeners hear the new list on the main thread after each change.
 */
public final class LiveSessionManager {

    /** The uid of the live assistant, whose single conversation carries the live notices. */
    public static final long ASSISTANT_UID = 527778660L;

    /**
     * Holder idiom: the manager is created on the first getInstance call, and class initialization
     * ensures it is created only once.
     */
    public static final class InstanceHolder {
        private static final LiveSessionManager INSTANCE = new LiveSessionManager();

        private InstanceHolder() {
        }

        public static LiveSessionManager getInstance() {
            return INSTANCE;
        }
    }

    /** The sessions now: group lives by conversation, then the assistant's. */
    public final List<LiveSession> sessions = new CopyOnWriteArrayList<>();
    /**
     * One live per group, keyed by conversation id. Insertion order is kept, and replacing an
     * existing group's live keeps its position. Only the synchronized methods touch this map.
     */
    final Map<String, LiveSession> groupSessions = new LinkedHashMap<>();
    /**
     * Replaced wholesale whenever the assistant conversation arrives; like groupSessions, it is
     * changed only under the manager's lock.
     */
    final List<LiveSession> assistantSessions = new ArrayList<>();
    private final List<ILiveSessionChangedListener> listeners = new CopyOnWriteArrayList<>();

    LiveSessionManager() {
    }

    /** The single conversation with the live assistant. */
    public static String getTargetConversationId() {
        // Rebuilt from the current uid on each call, so it follows whichever user is logged in.
        return IMInterface.getInstance().buildSingleConversationId(ASSISTANT_UID, UserEngine.getInstance().getUid(), false);
    }

    /** The live a group shows; null when it shows none. */
    public static LiveSession fromGroup(Conversation conversation) {
        String uuid = ShareHelper.getLiveUuid(conversation);
        // A group whose extension has no live uuid has no live.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        LiveSession session = new LiveSession();
        session.uuid = uuid;
        session.cid = conversation.conversationId();
        session.convId = conversation.conversationId();
        session.convTitle = conversation.title();
        session.title = conversation.extension("live_title");
        session.coverUrl = conversation.extension("live_cover");
        session.nickName = conversation.extension("live_anchor_nick");
        session.jumpUrl = conversation.extension("live_jump_url");
        // Every group-derived session gets status 1 here, whatever the extension says.
        session.status = 1;
        LivePlayObject play = new LivePlayObject();
        play.uuid = uuid;
        play.cid = session.cid;
        play.title = session.title;
        play.coverUrl = session.coverUrl;
        // 0L is passed as the fallback for the anchor uid when the extension value cannot be used.
        play.anchor = NumberParser.parseLong(conversation.extension("live_anchor"), 0L);
        session.livePlayObject = play;
        return session;
    }

    /** The forecasts and followed lives the live assistant conversation lists. */
    public static List<LiveSession> fromAssistant(Conversation conversation) {
        List<LiveSession> out = new ArrayList<>();
        // A null conversation or an empty extension yields an empty list.
        String json = conversation == null ? null : conversation.extension("live_sessions");
        if (!TextUtils.isEmpty(json)) {
            try {
                List<LiveSession> listed = JSON.parseArray(json, LiveSession.class);
                if (listed != null) {
                    for (LiveSession session : listed) {
                        // Entries that parse to null or have no unique id are dropped.
                        if (session != null && !TextUtils.isEmpty(session.getUniqueId())) {
                            out.add(session);
                        }
                    }
                }
            } catch (RuntimeException e) {
                // A malformed array is logged and yields an empty list, so the caller then clears
                // the assistant's lives instead of failing.
                LiveLogger.log("LiveSessionManager-fromAssistant: ", e.getMessage());
            }
        }
        return out;
    }

    /** Takes in changed or added conversations. */
    synchronized void onConversations(List<Conversation> conversations) {
        if (conversations == null) {
            return;
        }
        // Computed once per batch and compared against each conversation's id.
        String target = getTargetConversationId();
        for (Conversation conversation : conversations) {
            if (conversation == null) {
                continue;
            }
            if (TextUtils.equals(conversation.conversationId(), target)) {
                // Replaced, not merged, so an entry gone from the extension also disappears from
                // the list.
                assistantSessions.clear();
                assistantSessions.addAll(fromAssistant(conversation));
                continue;
            }
            LiveSession session = fromGroup(conversation);
            if (session == null) {
                // A group whose extension no longer carries a live loses its entry; for a group
                // never stored before, this does nothing.
                groupSessions.remove(conversation.conversationId());
            } else {
                groupSessions.put(conversation.conversationId(), session);
            }
        }
        // Publishes once per batch, even when nothing changed.
        publish();
    }

    /** Conversations that left the user's list: their lives go too. */
    synchronized void onRemoved(List<Conversation> conversations) {
        if (conversations == null) {
            return;
        }
        for (Conversation conversation : conversations) {
            if (conversation != null) {
                groupSessions.remove(conversation.conversationId());
                // Removing the assistant conversation also clears the lives it listed.
                if (TextUtils.equals(conversation.conversationId(), getTargetConversationId())) {
                    assistantSessions.clear();
                }
            }
        }
        publish();
    }

    private void publish() {
        // Group lives come first, in groupSessions order, followed by the assistant's.
        List<LiveSession> now = new ArrayList<>(groupSessions.values());
        now.addAll(assistantSessions);
        int old = sessions.size();
        // New entries are added before the old ones are removed, so a reader of the copy-on-write
        // list such as hasLive never sees it empty during an update. For example, with 3 old and 2
        // new entries the size goes 3, then 5, then 2, and the subList clear removes indexes 0 to
        // 2.
        sessions.addAll(now);
        sessions.subList(0, old).clear();
        // Listeners get their own copy, so later publishes don't change the list they were handed.
        final List<LiveSession> copy = new ArrayList<>(now);
        // Posted to the main looper, so listeners run later, on the main thread, outside the lock
        // and in posting order.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ILiveSessionChangedListener listener : listeners) {
                    listener.onLiveSessionChanged(copy);
                }
            }
        });
    }

    /** Whether a live is going on in conversation cid. */
    public boolean hasLive(String cid) {
        // Runs without the manager's lock over a snapshot of the copy-on-write list. It matches on
        // session cid, so an assistant entry also counts when its cid equals the given one.
        for (LiveSession session : sessions) {
            if (session != null && TextUtils.equals(session.cid, cid)) {
                return true;
            }
        }
        return false;
    }

    public void addSessionChangedListener(ILiveSessionChangedListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per publish.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSessionChangedListener(ILiveSessionChangedListener listener) {
        listeners.remove(listener);
    }

    /** Changed conversations (their extensions carry their lives) go to the session manager. */
    public static final class ConversationChangeWatcher extends ConversationChangeListener {
        final LiveSessionManager manager;

        public ConversationChangeWatcher(LiveSessionManager manager) {
            this.manager = manager;
        }

        @Override
        public void onConversationsChanged(List<Conversation> conversations) {
            // Both content changes and extension changes rebuild that conversation's live through
            // the same path.
            manager.onConversations(conversations);
        }

        @Override
        public void onExtensionChanged(List<Conversation> conversations) {
            manager.onConversations(conversations);
        }
    }

    /** Conversations added to or removed from the user's list go to the session manager. */
    public static final class ConversationListWatcher extends ConversationListener {
        final LiveSessionManager manager;

        public ConversationListWatcher(LiveSessionManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAdded(List<Conversation> conversations) {
            manager.onConversations(conversations);
        }

        @Override
        public void onRemoved(List<Conversation> conversations) {
            // Removed conversations go to onRemoved, which drops their lives instead of re-reading
            // their extensions.
            manager.onRemoved(conversations);
        }

        @Override
        public void onRefreshed(List<Conversation> conversations) {
            manager.onConversations(conversations);
        }
    }

    /** The local groups loaded at start go to the session manager. */
    public static final class LocalGroupsCallback implements Callback<List<Conversation>> {
        final LiveSessionManager manager;

        public LocalGroupsCallback(LiveSessionManager manager) {
            this.manager = manager;
        }

        @Override
        public void onSuccess(List<Conversation> conversations) {
            // Local groups loaded at start take the same path as changed conversations.
            manager.onConversations(conversations);
        }

        @Override
        public void onException(String code, String reason) {
            // A failure is only logged; the sessions stay as they are until a later conversation
            // event.
            LiveLogger.log("LiveSessionManager-listLocalGroupConversations: code=", code, ";reason=", reason);
        }

        @Override
        public void onProgress(List<Conversation> data, int progress) {
        }
    }

    /** The live assistant conversation, loaded at start, goes to the session manager. */
    public static final class AssistantConversationCallback implements Callback<Conversation> {
        final LiveSessionManager manager;

        public AssistantConversationCallback(LiveSessionManager manager) {
            this.manager = manager;
        }

        @Override
        public void onSuccess(Conversation conversation) {
            if (conversation != null) {
                // Wrapped in a one-item list so the assistant conversation takes the same path as
                // change events; a null result changes nothing.
                manager.onConversations(Collections.singletonList(conversation));
            }
        }

        @Override
        public void onException(String code, String reason) {
            LiveLogger.log("LiveSessionManager-getConversation: code=", code, ";reason=", reason);
        }

        @Override
        public void onProgress(Conversation data, int progress) {
        }
    }
}
