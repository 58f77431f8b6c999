/*
 * Base for the session list loaders. Subclasses implement loadConversations and override the on*
 * hooks; this class wires the engine's two listeners to those hooks and builds display rows. Rows
 * whose single-chat peer has no profile yet are collected while building, then patched later by
 * loadMissingProfiles on the shared task thread. That task then publishes a copy of the store's
 * list on the UI thread, setting displayList before the SessionDataListener is told. setActive
 * must be called with true before any hook fires.
 */
package com.alibaba.android.dingtalkim.session.v7.data;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.event.EventCenterAPI;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.session.load.SessionListLoaderInterface;
import com.alibaba.android.dingtalkim.session.plugin.CustomSessionListPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MemberRoles;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ConversationComparator;
import unnamed.ConversationStore;

/**
 * Loads the conversations of one session list page and keeps them in step with the IM engine's
 * conversation changes while the page is active. Store work runs in order on one task thread
 * ({@link #postTask}); results reach the page's {@link SessionDataListener} on the UI thread.
 */
public abstract class SessionDataLoader {

    /** What the page hands the loader: its filters and plugins. */
    public interface ICallback {
        /**
         * These extra filters run after the session filter, in list order. A null list or a null
         * entry is skipped.
         */
        List<IMInterface.ConversationFilter> getSessionFilterPlugin();

        CustomSessionListPlugin getCustomSessionListPlugin();

        /**
         * Read once at construction and again by reload, and may return null.
         * createConversationFilter calls it again itself rather than using the cached field.
         */
        IMInterface.ConversationFilter getSessionFilter();

        SessionListLoaderInterface getCustomSessionListLoaderInterface();
    }

    public interface SessionDataListener {
        /**
         * isFirstLoad is passed through unchanged by notifyLoadFinished; this class never decides
         * it.
         */
        void onSessionDataLoaderFinish(boolean isFirstLoad, ArrayList<DingtalkConversation> conversations);

        /**
         * When reached through notifyListChangedOnUi it runs on the UI thread, after displayList
         * already holds the same list.
         */
        void onSessionDataChange(ArrayList<DingtalkConversation> conversations);
    }

    /** The profile of a single chat's peer, when one is known. */
    public interface ProfileProvider {
        /**
         * May return null while a profile is not loaded. buildConversation then records the peer's
         * uid so loadMissingProfiles can ask again.
         */
        UserProfileObject getProfile(long uid);
    }

    /**
     * Static, so every loader instance shares this one thread. Posted tasks from all loaders run
     * one at a time in posting order, and a slow task delays the others.
     */
    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor();

    protected final Activity activity;
    protected final ICallback callback;
    protected IMInterface.ConversationFilter sessionFilter;
    /**
     * Its conversations list is what loadMissingProfiles copies and publishes from the task
     * thread.
     */
    public final ConversationStore conversationStore = new ConversationStore();
    /**
     * While null, buildConversation records no missing peers and loadMissingProfiles returns at
     * once.
     */
    protected ProfileProvider profileProvider;
    protected EventCenterAPI.EventListener eventCallback;
    /**
     * Replaced, not edited, by notifyListChangedOnUi on the UI thread, so a list handed out
     * earlier keeps its old contents.
     */
    public ArrayList<DingtalkConversation> displayList = new ArrayList<>();
    protected boolean filterTagEnabled;
    private SessionDataListener sessionDataListener;
    /**
     * Tracks whether the engine listeners are registered, so setActive can skip repeated calls.
     */
    private boolean active;

    /**
     * Kept as a field so setActive(false) removes the same instance it added.
     */
    private final ConversationListener engineListener = new ConversationListener() {
        @Override
        public void onAdded(List<Conversation> conversations) {
            SessionDataLoader.this.onAdded(conversations);
        }

        @Override
        public void onRemoved(List<Conversation> conversations) {
            SessionDataLoader.this.onRemoved(conversations);
        }

        @Override
        public void onRefreshed(List<Conversation> conversations) {
            SessionDataLoader.this.onRefreshed(conversations);
        }
    };

    /**
     * Forwards eight engine change kinds to the matching hooks, each on whatever thread the engine
     * calls back.
     */
    private final ConversationChangeListener engineChangeListener = new ConversationChangeListener() {
        @Override
        public void onUnreadCountChanged(List<Conversation> conversations) {
            SessionDataLoader.this.onUnreadCountChanged(conversations);
        }

        @Override
        public void onExtensionChanged(List<Conversation> conversations) {
            SessionDataLoader.this.onExtensionChanged(conversations);
        }

        @Override
        public void onNotificationChanged(List<Conversation> conversations) {
            SessionDataLoader.this.onNotificationChanged(conversations);
        }

        @Override
        public void onEntrancedIdChanged(List<Conversation> conversations) {
            SessionDataLoader.this.onEntrancedIdChanged(conversations);
        }

        @Override
        public void onTopChanged(List<Conversation> conversations) {
            SessionDataLoader.this.onTopChanged(conversations);
        }

        @Override
        public void onLatestMessageChanged(List<Conversation> conversations) {
            SessionDataLoader.this.onLatestMessageChanged(conversations);
        }

        @Override
        public void onTagChanged(List<Conversation> conversations) {
            SessionDataLoader.this.onTagChanged(conversations);
        }

        @Override
        public void onConversationsChanged(List<Conversation> conversations) {
            // The engine's general change event goes to onUpdated.
            SessionDataLoader.this.onUpdated(conversations);
        }
    };

    public SessionDataLoader(Activity activity, ICallback callback) {
        this.activity = activity;
        this.callback = callback;
        // A null callback leaves sessionFilter null.
        this.sessionFilter = callback == null ? null : callback.getSessionFilter();
    }

    /** Runs the task after the tasks posted before it, off the UI thread. */
    public static void postTask(Runnable task) {
        // Returns at once; the task runs later on the shared thread, after every task posted
        // before it.
        TASKS.execute(task);
    }

    public void setSessionDataListener(SessionDataListener listener) {
        this.sessionDataListener = listener;
    }

    /** An active loader follows the engine's conversation changes. */
    public void setActive(boolean active) {
        // A second call with the same value returns early, so the listeners are never added twice
        // or removed before they were added.
        if (this.active == active) {
            return;
        }
        this.active = active;
        // Both listeners are registered or removed together on the same service.
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        if (active) {
            service.addConversationListener(engineListener);
            service.addConversationChangeListener(engineChangeListener);
        } else {
            service.removeConversationListener(engineListener);
            service.removeConversationChangeListener(engineChangeListener);
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Called with true by reloadData, and so by reload as well.
     */
    public abstract void loadConversations(boolean fullRefresh);

    /**
     * Does nothing here; subclasses may refresh a single row by its cid.
     */
    public void refreshConversation(String cid, boolean refresh) {
    }

    /**
     * Always asks for a full refresh.
     */
    public void reloadData() {
        loadConversations(true);
    }

    /** The page's filter changed: loads again under the current one. */
    public void reload() {
        // Reads the filter again first, so the load uses any filter the page set after
        // construction.
        this.sessionFilter = callback == null ? null : callback.getSessionFilter();
        reloadData();
    }

    public Comparator<DingtalkConversation> getComparator() {
        // Returns a new comparator on every call.
        return new ConversationComparator();
    }

    /** The page's session filter and filter plugins, applied one after another. */
    protected IMInterface.ConversationFilter createConversationFilter(CategoryObject category, ICallback callback) {
        // The session filter goes first and the plugins follow, so the plugins see the list as the
        // session filter left it.
        final List<IMInterface.ConversationFilter> filters = new ArrayList<>();
        if (callback != null) {
            if (callback.getSessionFilter() != null) {
                filters.add(callback.getSessionFilter());
            }
            List<IMInterface.ConversationFilter> plugins = callback.getSessionFilterPlugin();
            if (plugins != null) {
                for (IMInterface.ConversationFilter plugin : plugins) {
                    if (plugin != null) {
                        filters.add(plugin);
                    }
                }
            }
        }
        // Returns null rather than a filter that does nothing, so callers must handle null.
        if (filters.isEmpty()) {
            return null;
        }
        // Each filter receives the list as the previous one left it. For example, with a session
        // filter and two plugins, filter calls all three in that order on the same list.
        return new IMInterface.ConversationFilter() {
            @Override
            public void filter(List<Conversation> conversations) {
                for (IMInterface.ConversationFilter f : filters) {
                    f.filter(conversations);
                }
            }

            @Override
            public void filterDisplay(List<DingtalkConversation> conversations) {
                for (IMInterface.ConversationFilter f : filters) {
                    f.filterDisplay(conversations);
                }
            }
        };
    }

    /**
     * The row of one conversation. A single chat's peer is noted in missingUids (and its row by
     * cid) when its profile is not at hand yet.
     */
    protected DingtalkConversation buildConversation(Conversation conversation, ArrayList<Long> missingUids,
                                                     HashMap<String, DingtalkConversation> byCid) {
        // The title is then overwritten with the engine conversation's title, and profile data may
        // change it again below.
        DingtalkConversation dc = DingtalkConversation.castToDisplay(conversation, true);
        dc.title = conversation.title();
        // Only single chats look up a profile; group rows are returned as built.
        if (conversation.type() == Conversation.TYPE_SINGLE) {
            long uid = ConversationUtils.getPeerUid(conversation);
            UserProfileObject profile = profileProvider == null ? null : profileProvider.getProfile(uid);
            if (profile != null) {
                unnamed.SessionUtils.applyProfile(dc, profile);
            } else if (uid > 0) {
                missingUids.add(uid);
                // Keyed by cid, so a later row with the same cid replaces the earlier one.
                byCid.put(conversation.conversationId(), dc);
            }
        }
        return dc;
    }

    protected void buildConversations(List<Conversation> conversations, ArrayList<DingtalkConversation> out,
                                      ArrayList<Long> missingUids, HashMap<String, DingtalkConversation> byCid) {
        for (Conversation conversation : conversations) {
            // Null conversations are skipped; the other rows are appended to out in input order.
            if (conversation != null) {
                out.add(buildConversation(conversation, missingUids, byCid));
            }
        }
    }

    /** Profiles that came in since the rows were built are applied and the list shown again. */
    protected void loadMissingProfiles(ArrayList<Long> missingUids, final HashMap<String, DingtalkConversation> byCid) {
        // With no provider, or nothing recorded, no task is posted and no notification is sent.
        if (profileProvider == null || missingUids == null || missingUids.isEmpty()) {
            return;
        }
        // Runs after the tasks already posted, then asks the provider again for each recorded
        // row's peer.
        postTask(new Runnable() {
            @Override
            public void run() {
                boolean changed = false;
                // Walks the rows in byCid; missingUids is only checked for emptiness, and each uid
                // is worked out again from the row's conversation.
                for (DingtalkConversation dc : byCid.values()) {
                    UserProfileObject profile = profileProvider.getProfile(ConversationUtils.getPeerUid(dc.mConversation));
                    if (profile != null) {
                        unnamed.SessionUtils.applyProfile(dc, profile);
                        changed = true;
                    }
                }
                // The page is only notified when at least one profile was applied.
                if (changed) {
                    // Publishes a copy of the store's list, not the rows in byCid, so the patched
                    // rows show only if the store holds those same objects.
                    notifyListChangedOnUi(new ArrayList<>(conversationStore.conversations));
                }
            }
        });
    }

    private void notifyListChangedOnUi(final ArrayList<DingtalkConversation> list) {
        // The list was copied on the task thread; only the assignment and the listener call happen
        // on the UI thread.
        com.alibaba.wukong.CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set before the listener runs, so the listener sees the new displayList.
                displayList = list;
                notifyListChanged(list);
            }
        });
    }

    protected void notifyListChanged(ArrayList<DingtalkConversation> list) {
        // With no listener set, the change is dropped silently.
        if (sessionDataListener != null) {
            sessionDataListener.onSessionDataChange(list);
        }
    }

    protected void notifyLoadFinished(boolean isFirstLoad, ArrayList<DingtalkConversation> list) {
        if (sessionDataListener != null) {
            sessionDataListener.onSessionDataLoaderFinish(isFirstLoad, list);
        }
    }

    // ---- the engine's conversation events; loaders react to those they show ----

    public void onAdded(List<Conversation> list) {
    }

    public void onRemoved(List<Conversation> list) {
    }

    /**
     * Reached from the engine's onConversationsChanged event.
     */
    public void onUpdated(List<Conversation> list) {
    }

    public void onRefreshed(List<Conversation> list) {
    }

    public void onTitleChanged(List<Conversation> list) {
    }

    public void onTopChanged(List<Conversation> list) {
    }

    public void onIconChanged(List<Conversation> list) {
    }

    public void onShowHistoryTypeChanged(List<Conversation> list) {
    }

    public void onEntrancedIdChanged(List<Conversation> list) {
    }

    public void onEntranceConfigurationChanged(List<Conversation> list) {
    }

    public void onTagChanged(List<Conversation> list) {
    }

    public void onOrgIdChanged(List<Conversation> list) {
    }

    public void onStatusChanged(List<Conversation> list) {
    }

    public void onNotificationSoundChanged(List<Conversation> list) {
    }

    public void onNotificationChanged(List<Conversation> list) {
    }

    public void onLatestMessageChanged(List<Conversation> list) {
    }

    public void onClearMessage(List<Conversation> list) {
    }

    public void onUnreadCountChanged(List<Conversation> list) {
    }

    public void onDraftChanged(List<Conversation> list) {
    }

    public void onSpecialMsgUnreadCountChange(List<Conversation> list) {
    }

    public void onGroupIdChange(Conversation conversation) {
    }

    public void onMemberLimitChanged(List<Conversation> list) {
    }

    public void onAuthorityChanged(List<Conversation> list) {
    }

    public void onJoinValidationTypeChanged(List<Conversation> list) {
    }

    /**
     * Receives conversation ids instead of conversation objects.
     */
    public void onGroupRemoved(List<String> cids) {
    }

    public void onGroupIconChanged(List<Conversation> list) {
    }

    public void onGroupOwnerChange(Conversation conversation) {
    }

    public void onPermissionChange(Conversation conversation) {
    }

    public void onGroupSearchableChange(Conversation conversation) {
    }

    public void onPrivateExtensionChanged(List<Conversation> list) {
    }

    public void onGroupLevelChanged(List<Conversation> list) {
    }

    public void onCategoryIdsV2Change(List<Conversation> list) {
    }

    public void onBurnChatRemoved(Conversation conversation, boolean z, boolean z2) {
    }

    public void onMemberOrgIdsChanged(List<Conversation> list) {
    }

    public void onMemberChange(Conversation conversation, MemberRoles memberRoles) {
    }

    public void onTypingEvent(Conversation conversation, Conversation.TypingCommand command, Conversation.TypingType type) {
    }

    public void onMemberRoleChange(Conversation conversation, int role, List<Long> uids) {
    }

    public void onLocalExtrasChanged(List<Conversation> list) {
    }

    public void onBanWordsChanged(List<Conversation> list) {
    }

    public void onExtensionChanged(List<Conversation> list) {
    }

    public void onAtMeStatusChanged(List<Conversation> list) {
    }

    public void onMemberCountChanged(List<Conversation> list) {
    }
}
