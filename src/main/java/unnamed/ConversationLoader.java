/*
 * Loads one category's conversations from the IM service and keeps a local ConversationStore in
 * step with conversation change events. It publishes copies of the store to the UI thread as
 * displayList. loadConversations queries by category through QueryCallback, which queues
 * LoadSuccessTask on success or LoadErrorTask on failure. applyConversationList either rebuilds
 * the store or merges into it. Change events are sanitized; most go through conversationListener
 * and postTask into updateConversations, which replaces, adds, hides, filters and sorts entries
 * and then publishes the list. Removal events delete store entries by conversation id. A
 * UserProfileObject event queues a ProfileUpdateTask.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.event.EventCenterAPI;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.session.v7.data.SessionDataLoader;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MemberRoles;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ConversationLoader extends SessionDataLoader {
    /**
     * The category passed to every listConversationsByCategoryIdV2 call and to
     * createConversationFilter; only subclasses or the constructor set it.
     */
    protected CategoryObject category;
    /**
     * Built from the category and callback at construction and rebuilt by reloadData. Full
     * refreshes use its filterDisplay and incremental updates use its filter; when it is null, all
     * conversations pass.
     */
    private IMInterface.ConversationFilter conversationFilter;
    // Applies changed conversations to the list unless the session filter disables updates.
    private final ConversationChangeListener conversationListener = new ConversationChangeListener() {
        @Override
        public final void onConversationsChanged(final List<Conversation> list) {
            // With no session filter the batch is always applied; a filter whose disableUpdate is
            // true drops the whole batch, and those changes are not queued for later.
            if (ConversationLoader.this.sessionFilter == null || !ConversationLoader.this.sessionFilter.disableUpdate()) {
                ConversationLoader.postTask(new Runnable() {
                    @Override
                    public final void run() {
                        ConversationLoader.this.updateConversations(list);
                    }
                });
            }
        }
    };

    public ConversationLoader(Activity activity, SessionDataLoader.ICallback iCallback, CategoryObject categoryObject) {
        super(activity, iCallback);
        this.category = categoryObject;
        this.conversationFilter = createConversationFilter(categoryObject, iCallback);
        // Only events whose data is a UserProfileObject are handled; others, and null events, are
        // ignored. The profile update is moved to the UI thread first and then queued, so it runs
        // in order with the other store tasks.
        final EventCenterAPI.EventListener eventListener = new EventCenterAPI.EventListener() {
            @Override
            public final void onEvent(EventCenterAPI.EventData event) {
                if (event != null && (event.data instanceof UserProfileObject)) {
                    final UserProfileObject userProfileObject = (UserProfileObject) event.data;
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ConversationLoader.postTask(new ProfileUpdateTask(ConversationLoader.this, userProfileObject));
                        }
                    });
                }
            }
        };
        // The listener is passed through SpmTracker.newCallback together with the activity, and
        // the result of that call is what eventCallback holds.
        this.eventCallback = SpmTracker.getInstance().newCallback(eventListener, EventCenterAPI.EventListener.class, this.activity);
    }

    @Override
    public final void refreshConversation(final String str, boolean z) {
        // Nothing happens when z is false. Otherwise the lookup runs on the task queue. The whole
        // store is republished only when the conversation exists, a profile provider is set and it
        // returns a profile for the peer uid; in any other case the list is left as it is.
        if (z) {
            postTask(new Runnable() {
                @Override
                public final void run() {
                    DingtalkConversation conversation = ConversationLoader.this.conversationStore.get(str);
                    if (conversation != null && conversation.mConversation != null) {
                        UserProfileObject userProfileObject = null;
                        if (ConversationLoader.this.profileProvider != null) {
                            userProfileObject = ConversationLoader.this.profileProvider.getProfile(ConversationUtils.getPeerUid(conversation.mConversation));
                        }
                        if (userProfileObject != null) {
                            SessionUtils.applyProfile(conversation, userProfileObject);
                            ConversationLoader.this.setConversations(ConversationLoader.this.conversationStore.conversations);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void loadConversations(boolean z) {
        // z becomes QueryCallback.fullRefresh, which later decides between replacing the store and
        // merging into it (on error, between clearing it and merging an empty list).
        QueryCallback queryCallback = new QueryCallback(this, z);
        ListConversationsCallback wrappedCallback = new ListConversationsCallback(queryCallback);
        IMEngine.getIMService(ConversationService.class).listConversationsByCategoryIdV2(this.category, wrappedCallback);
    }

    @Override
    public final void reloadData() {
        // The filter is rebuilt before the reload so the new result is filtered with the
        // callback's current plugins and session filter.
        this.conversationFilter = createConversationFilter(this.category, this.callback);
        loadConversations(true);
    }

    /**
     * fullRefresh true replaces the store with the given list; false merges it into the stored list. A
     * null list counts as empty.
     */
    public final void applyConversationList(List<Conversation> list, boolean fullRefresh) {
        List<Conversation> conversations;
        if (list != null) {
            conversations = list;
        } else {
            conversations = new ArrayList<>();
        }
        if (fullRefresh) {
            // An empty full result clears the store and publishes an empty list as a finished load
            // (true), with no profile lookup.
            if (CollectionUtils.isEmpty(conversations)) {
                this.conversationStore.clear();
                postConversations(true, new ArrayList<DingtalkConversation>());
                return;
            }
            ArrayList<DingtalkConversation> built = new ArrayList<>();
            ArrayList<Long> missingUids = new ArrayList<>();
            HashMap<String, DingtalkConversation> byCid = new HashMap<>();
            // buildConversations turns each Conversation into a display object in built and
            // collects, in missingUids and byCid, what loadMissingProfiles needs at the end.
            buildConversations(conversations, built, missingUids, byCid);
            // Both filters run on built before the store changes, first the shared SessionUtils
            // pass and then this category's filterDisplay, so the store never holds filtered-out
            // entries from a full refresh.
            SessionUtils.filterConversations(built);
            IMInterface.ConversationFilter conversationFilter = this.conversationFilter;
            if (conversationFilter != null) {
                conversationFilter.filterDisplay(built);
            }
            this.conversationStore.clear();
            this.conversationStore.addAll(built);
            // Sorting is done in place on the store's own list; postConversations then publishes a
            // copy as a finished load.
            Collections.sort(this.conversationStore.conversations, getComparator());
            postConversations(true, this.conversationStore.conversations);
            // Profiles are requested after the list is published, so the list shows without
            // waiting for them.
            loadMissingProfiles(missingUids, byCid);
            return;
        }
        // Merge path: the given conversations plus every stored conversation not among them (each
        // synced first) are passed to updateConversations. Example: store holds A and B and the
        // list is B, C, so toUpdate becomes B, C, A. An empty list therefore re-checks the whole
        // store.
        ArrayList<DingtalkConversation> stored = this.conversationStore.conversations;
        List<Conversation> toUpdate = new ArrayList<>();
        if (CollectionUtils.sizeOf(conversations) > 0) {
            toUpdate.addAll(conversations);
        }
        if (!CollectionUtils.isEmpty(stored)) {
            for (DingtalkConversation dingtalkConversation : stored) {
                if (!(dingtalkConversation == null || dingtalkConversation.mConversation == null || conversations.contains(dingtalkConversation.mConversation))) {
                    dingtalkConversation.mConversation.sync();
                    toUpdate.add(dingtalkConversation.mConversation);
                }
            }
        }
        updateConversations(toUpdate);
    }

    @Override
    public void onAdded(List<Conversation> list) {
        // Batches that are empty after sanitizing are ignored, as in every change handler below.
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            // Handed to conversationListener rather than queued directly, like most change events
            // in this class.
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onRemoved(List<Conversation> list) {
        final List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            // The removal is queued with the other store tasks. The list is republished only when
            // at least one id was found, so unknown ids cause no UI update.
            postTask(new Runnable() {
                @Override
                public final void run() {
                    boolean z = false;
                    for (Conversation conversation : (List<Conversation>) checked) {
                        DingtalkConversation dingtalkConversation = ConversationLoader.this.conversationStore.get(conversation.conversationId());
                        if (dingtalkConversation != null) {
                            ConversationLoader.this.conversationStore.remove(dingtalkConversation);
                            z = true;
                        }
                    }
                    if (z) {
                        ConversationLoader.this.setConversations(ConversationLoader.this.conversationStore.conversations);
                    }
                }
            });
        }
    }

    @Override
    public void onUpdated(List<Conversation> list) {
    }

    @Override
    public void onRefreshed(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            // The batch is copied before queuing so later changes by the caller do not reach the
            // task. It is not passed through conversationListener, so the disableUpdate check
            // there does not apply.
            final List arrayList = new ArrayList(checked);
            postTask(new Runnable() {
                @Override
                public final void run() {
                    ConversationLoader.this.updateConversations(arrayList);
                }
            });
        }
    }

    @Override
    public void onTitleChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onTopChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onIconChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onShowHistoryTypeChanged(List<Conversation> list) {
    }

    @Override
    public void onEntrancedIdChanged(List<Conversation> list) {
    }

    @Override
    public void onEntranceConfigurationChanged(List<Conversation> list) {
    }

    @Override
    public void onTagChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onOrgIdChanged(List<Conversation> list) {
    }

    @Override
    public void onStatusChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onNotificationSoundChanged(List<Conversation> list) {
    }

    @Override
    public void onNotificationChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onLatestMessageChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onClearMessage(List<Conversation> list) {
    }

    @Override
    public void onUnreadCountChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onDraftChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onSpecialMsgUnreadCountChange(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
            // Besides updating the list, it refreshes the per-category unread counts.
            CategoryUnreadManager.getInstance().refresh();
        }
    }

    @Override
    public void onGroupIdChange(Conversation conversation) {
    }

    @Override
    public void onMemberLimitChanged(List<Conversation> list) {
    }

    @Override
    public void onAuthorityChanged(List<Conversation> list) {
    }

    @Override
    public void onJoinValidationTypeChanged(List<Conversation> list) {
    }

    @Override
    public void onGroupRemoved(List<String> list) {
        // Same removal logic as onRemoved, keyed directly by conversation id strings.
        final List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            postTask(new Runnable() {
                @Override
                public final void run() {
                    boolean z = false;
                    for (String conversationId : (List<String>) checked) {
                        DingtalkConversation dingtalkConversation = ConversationLoader.this.conversationStore.get(conversationId);
                        if (dingtalkConversation != null) {
                            ConversationLoader.this.conversationStore.remove(dingtalkConversation);
                            z = true;
                        }
                    }
                    if (z) {
                        ConversationLoader.this.setConversations(ConversationLoader.this.conversationStore.conversations);
                    }
                }
            });
        }
    }

    @Override
    public void onGroupIconChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onGroupOwnerChange(Conversation conversation) {
    }

    @Override
    public void onPermissionChange(Conversation conversation) {
    }

    @Override
    public void onGroupSearchableChange(Conversation conversation) {
    }

    @Override
    public void onPrivateExtensionChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onGroupLevelChanged(List<Conversation> list) {
    }

    @Override
    public void onCategoryIdsV2Change(List<Conversation> list) {
        // Runs a full reload rather than a per-conversation update, then refreshes category unread
        // counts; the list passed in is not used.
        loadConversations(true);
        CategoryUnreadManager.getInstance().refresh();
    }

    @Override
    public void onBurnChatRemoved(Conversation conversation, boolean z, boolean z2) {
    }

    @Override
    public void onMemberOrgIdsChanged(List<Conversation> list) {
    }

    @Override
    public void onMemberChange(Conversation conversation, MemberRoles memberRoles) {
    }

    @Override
    public void onTypingEvent(Conversation conversation, Conversation.TypingCommand typingCommand, Conversation.TypingType typingType) {
    }

    @Override
    public void onMemberRoleChange(Conversation conversation, int i, List<Long> list) {
    }

    @Override
    public void onLocalExtrasChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onBanWordsChanged(List<Conversation> list) {
    }

    public final void updateConversations(List<Conversation> list) {
        // A null or empty batch changes nothing and publishes nothing.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // The filter below runs on this copy, not on the caller's list.
        List<Conversation> conversations = new ArrayList<>(list);
        ArrayList<Long> missingUids = new ArrayList<>();
        HashMap<String, DingtalkConversation> byCid = new HashMap<>();
        boolean changed = false;
        // Replace conversations that are already shown, keeping their media ids
        for (Conversation conversation : conversations) {
            DingtalkConversation existing = this.conversationStore.get(conversation.conversationId());
            if (existing != null) {
                // Entries already in the store are rebuilt before the filter runs, so the filter
                // only decides which new conversations get added.
                DingtalkConversation updated = buildConversation(conversation, missingUids, byCid);
                updated.mediaIdList = existing.mediaIdList;
                // Writing to both the map and the same list index keeps the two store views in
                // step; the position only changes at the sort below.
                int indexOf = this.conversationStore.conversations.indexOf(existing);
                ConversationStore conversationStore = this.conversationStore;
                conversationStore.conversationMap.put(updated.mConversation.conversationId(), updated);
                conversationStore.conversations.set(indexOf, updated);
                changed = true;
            }
        }
        IMInterface.ConversationFilter conversationFilter = this.conversationFilter;
        if (conversationFilter != null) {
            conversationFilter.filter(conversations);
        }
        // Append conversations that passed the filter and are not shown yet
        for (Conversation conversation2 : conversations) {
            if (this.conversationStore.get(conversation2.conversationId()) == null) {
                DingtalkConversation added = buildConversation(conversation2, missingUids, byCid);
                ConversationStore conversationStore2 = this.conversationStore;
                conversationStore2.conversations.add(added);
                conversationStore2.conversationMap.put(added.mConversation.conversationId(), added);
                changed = true;
            }
        }
        ArrayList<DingtalkConversation> stored = this.conversationStore.conversations;
        ArrayList<DingtalkConversation> removed = new ArrayList<>();
        // Stored entries that are no longer visible, or that ConversationHelper says to hide, are
        // collected for removal, and each one marks the batch as changed.
        for (DingtalkConversation dingtalkConversation : stored) {
            if (dingtalkConversation.mConversation.isVisible() && !ConversationHelper.shouldHide(dingtalkConversation.mConversation)) {
                continue;
            }
            removed.add(dingtalkConversation);
            changed = true;
        }
        // Publishing and profile loading are skipped when nothing was replaced, added or hidden.
        if (!changed) {
            return;
        }
        this.conversationStore.removeAll(removed);
        // SessionUtils.filterConversations edits the list directly and leaves the map alone, so
        // the index is rebuilt only when the list got shorter; the size check is how that is
        // detected.
        int size = this.conversationStore.conversations.size();
        SessionUtils.filterConversations(this.conversationStore.conversations);
        if (size != this.conversationStore.conversations.size()) {
            this.conversationStore.rebuildIndex();
        }
        // Tagged entries are dropped after the general filters, and the list is sorted before
        // publishing so the UI always gets an ordered copy.
        this.conversationStore.removeAll(filterTagged(this.conversationStore.conversations));
        Collections.sort(this.conversationStore.conversations, getComparator());
        setConversations(this.conversationStore.conversations);
        loadMissingProfiles(missingUids, byCid);
    }

    // Collects the conversations with tag 4 when tag filtering is enabled.
    private List<DingtalkConversation> filterTagged(List<DingtalkConversation> list) {
        List<DingtalkConversation> arrayList = new ArrayList<>();
        // Returns an empty list, so the caller removes nothing, when list is null or
        // filterTagEnabled is false.
        if (list == null || !filterTagEnabled) {
            return arrayList;
        }
        for (DingtalkConversation dingtalkConversation : list) {
            if (!(dingtalkConversation == null || dingtalkConversation.mConversation == null)) {
                if (dingtalkConversation.mConversation.tag() == 4L) {
                    arrayList.add(dingtalkConversation);
                }
            }
        }
        return arrayList;
    }

    /**
     * Publishes a copy of the list on the UI thread as a list change through notifyListChanged.
     * Later store edits do not reach displayList, and a null list publishes an empty one.
     */
    public void setConversations(ArrayList<DingtalkConversation> list) {
        final ArrayList<DingtalkConversation> arrayList;
        if (list == null) {
            arrayList = new ArrayList<>();
        } else {
            arrayList = new ArrayList<>(list);
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ConversationLoader.this.displayList = arrayList;
                ConversationLoader.this.notifyListChanged(ConversationLoader.this.displayList);
            }
        });
    }

    /**
     * Works like setConversations but reports through notifyLoadFinished, passing z on: full
     * refreshes pass true, and LoadErrorTask passes false.
     */
    public void postConversations(final boolean z, ArrayList<DingtalkConversation> list) {
        final ArrayList<DingtalkConversation> arrayList;
        if (list == null) {
            arrayList = new ArrayList<>();
        } else {
            arrayList = new ArrayList<>(list);
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ConversationLoader.this.displayList = arrayList;
                ConversationLoader.this.notifyLoadFinished(z, ConversationLoader.this.displayList);
            }
        });
    }

    @Override
    public Comparator<DingtalkConversation> getComparator() {
        // A new comparator is returned on each call, and subclasses may override this to change
        // the order used by both full and incremental updates.
        return new ConversationComparator();
    }

    @Override
    public void onExtensionChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onAtMeStatusChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }

    @Override
    public void onMemberCountChanged(List<Conversation> list) {
        List checked = CollectionChecker.sanitize(list);
        if (!CollectionUtils.isEmpty(checked)) {
            this.conversationListener.notifyChanged(checked);
        }
    }
}
