/*
 * Keeps the time-ordered message list for one conversation in memory and keeps it in step with
 * page loads, live additions, removals, updates and jumps to an anchor message. Each load sets
 * suspended, sends an asynchronous query (through a MessageDataSource or straight to the
 * Conversation) whose LoadCallback is registered in pendingRequests, and on success rebuilds or
 * extends messages, messageKeys and messageCache through appendMessages. It then notifies
 * listeners and calls setSuspended(false). While a load is running, addNewMessages, removeMessages
 * and updateMessages queue PendingTask entries, and setSuspended(false) replays them in order.
 * Combined messages are looked through, so the real top, the real bottom and list indices refer to
 * the items inside them.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.chat.guidetip.NotificationGuideManager;
import com.alibaba.android.dingtalkim.chatlist.LoadCallback;
import com.alibaba.android.dingtalkim.chatlist.OnDataChangeListener;
import com.alibaba.android.dingtalkim.chatlist.OnDataPeekListener;
import com.alibaba.android.dingtalkim.chatlist.OnDatePreloadListener;
import com.alibaba.android.dingtalkim.chatlist.OnLoadInterceptor;
import com.alibaba.android.dingtalkim.chatlist.PendingTask;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the visible message list of one chat screen; the public load and mutation methods are meant
 * to be called on the thread that the load callbacks and the main-thread posts run on, since none
 * of the shared state is guarded.
 */
public final class ChatMessageList {
    /**
     * Visible list in ascending createdAt order; stays null until getMessages, an add or a load
     * callback creates it, and reset sets it back to null.
     */
    public List<Message> messages;
    public final Activity activity;
    public Conversation conversation;
    public final OnLoadInterceptor loadInterceptor;
    /**
     * True while a load is running; mutation calls made meanwhile are queued in pendingTasks
     * instead of touching the list.
     */
    public boolean suspended;
    /**
     * A CopyOnWriteArrayList once created, so a DelegatingListener can remove itself from inside a
     * notify loop without disturbing that loop's iteration.
     */
    List<OnDataChangeListener> dataChangeListeners;
    /**
     * FIFO of add (0), remove (1) and update (2) work deferred while suspended; created on first
     * use.
     */
    private LinkedList<PendingTask> pendingTasks;
    /** log tag */
    final String tag = getClass().getSimpleName();

    /** 当前列表中消息的 key 集合，用于去重 */
    HashSet<String> messageKeys;
    /**
     * addNewMessages ignores incoming messages until this is true; anchor loads set it to false
     * when a full page follows the anchor, so live messages are not appended after a gap.
     */
    public boolean initialLoaded;

    /**
     * Peek listeners receive copies of the changed messages; notifyDataPeek copies this list
     * before iterating it.
     */
    public List<OnDataPeekListener> peekListeners;
    public String pageTag;
    public OnDatePreloadListener preloadListener;
    /**
     * While automatic extra pages are being fetched, appendMessages writes here instead of into
     * messages, and restoreInsertCache later swaps the result into the visible list in one step.
     */
    List<Message> insertCache; //自动加载更多时使用的临时列表
    /**
     * Counts silent follow-up pages in loadPreviousPage; capped at 10 and reset to 0 by
     * restoreInsertCache.
     */
    int autoLoadMoreCount = 0; //自动加载更多的次数
    /**
     * Set by loadToAnchor2 outside probe mode and cleared by refreshMessages; when true,
     * loadPreviousPage queries around the top message with the top included.
     */
    public boolean useAnchor = false;
    /**
     * Read once at construction; enables dropping new messages that are older than the current
     * real top in addNewMessages.
     */
    private final boolean filterInvalidTime = FeatureSwitchInterface.getInstance().isEnabled("f_im_new_msg_filter_invalid_time");
    /**
     * When false, cacheMessages removes messages whose preview status is not COMPLETE from the
     * visible list instead of keying them.
     */
    private boolean previewFilter = ImGrayUtil.isImFilePlaceholderEnabled();

    /**
     * Messages accepted by cacheMessages; its size decides whether appendMessages preloads display
     * users and whether ConversationChecker runs at once or after a delay.
     */
    List<Message> messageCache = new ArrayList<>();
    /**
     * Handed to every LoadCallback; cancelPendingRequests drains it and reset sets it to null.
     */
    public List<PendingRequest<?>> pendingRequests = new ArrayList<>();

    /**
     * Guards the delayed ConversationChecker run so that at most one is posted at a time.
     */
    boolean preloadScheduled = false;

    private boolean keepAnchorOrder = ImGrayUtil.isMessageAuditEnabled();
    /**
     * The two numeric parts of a single-chat conversation id; left null when the id does not split
     * into exactly two parts.
     */
    private final Long[] anchorSenderIds = new Long[2]; //单聊双方的 uid
    /**
     * Set only for type-1 conversations that need a sender check; removeWrongConversationMessages
     * does nothing unless it is true.
     */
    private boolean anchorConversation; //是否需要按单聊双方过滤消息
    private final MessageListHelper messageHelper;

    /**
     * Created only when useNewDataSource is set; every load checks it for null and skips the query
     * when it is missing.
     */
    public MessageDataSource dataSource;
    /**
     * Chooses, in every load method, between a QueryContext sent to dataSource and the direct
     * Conversation list calls.
     */
    public boolean useNewDataSource = ImGrayUtil.isPjiEnabled();
    /**
     * Allows a combined message at the top of a freshly loaded page to trigger another automatic
     * page.
     */
    boolean insertEnabled = ImGrayUtil.isCombineMsgOpt();
    /**
     * Changes which loaded messages clearTranslateResults resets: all of them when false, only
     * those holding a result when true.
     */
    boolean translateEnabled = ImSwitchUtils.isTransLocalExtraOptEnabled();

    /**
     * Captures the conversation, then derives the single-chat sender filter and the data source
     * from it; the conversation may be null, in which case neither filter nor cooperation source
     * is set up.
     */
    public ChatMessageList(Activity activity, Conversation conversation, OnLoadInterceptor loadInterceptor) {
        this.activity = activity;
        this.conversation = conversation;
        this.loadInterceptor = loadInterceptor;

        //单聊时记录双方的 uid
        if (this.conversation != null && this.conversation.conversationId() != null &&
                this.conversation.type() == 1) {
            // The conversation id is split on ':'; for example "1001:2002" gives sender ids 1001
            // and 2002, and a part that does not parse falls back to the 0L default passed in.
            ConversationTypeHelper.getInstance();
            if (ConversationTypeHelper.isSenderCheckRequired(this.conversation, false)) {
                anchorConversation = true;
                String[] cids = this.conversation.conversationId().split(":");
                if (cids.length == 2) {
                    anchorSenderIds[0] = NumberParser.parseLong(cids[0], 0L);
                    anchorSenderIds[1] = NumberParser.parseLong(cids[1], 0L);
                }
            }
        }
        this.messageHelper = new MessageListHelper();

        // Cooperation conversations get an EntranceMessageDataSource; any other conversation,
        // including a null one, gets a DefaultMessageDataSource.
        if (useNewDataSource) {
            if (conversation == null) {
                dataSource = new DefaultMessageDataSource(conversation);
            } else {
                if (ConversationUtils.isCooperationConversation(conversation)) {
                    dataSource = new EntranceMessageDataSource(conversation);
                } else {
                    dataSource = new DefaultMessageDataSource(conversation);
                }
            }
        }
    }

    /**
     * Creates the list and the key set together, so code that checks messages for null can then
     * rely on messageKeys existing too; an existing list is returned as is.
     */
    public final List<Message> getMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
            messageKeys = new HashSet<>();
        }
        return messages;
    }

    /**
     * Drops every reference the list holds; load entry points check conversation and return early
     * afterwards, and the notify methods skip the null listener list.
     */
    public final void reset() {
        conversation = null;
        messages = null;
        dataChangeListeners = null;
        pendingTasks = null;
        pendingRequests = null;
        dataSource = null;
    }

    /**
     * 获取消息的本地Id或MessageId的组合
     */
    static String messageKey(Message message) {
        // Keys prefer the local id: localId "abc" gives "l:abc", while a message with no local id
        // and messageId 42 gives "m:42"; a null message yields a key with neither prefix.
        String key = "";
        if (message == null) {
            return key;
        }
        if (!TextUtils.isEmpty(message.localId())) {
            key = "l:" + message.localId();
        } else {
            key = "m:" + message.messageId();
        }
        return key;
    }

    /**
     * 缓存消息列表至messageKeys
     */
    final void cacheMessages(Collection<Message> messages) {
        // The key set is created if needed, since appendMessages can create messages without it.
        if (messageKeys == null) {
            messageKeys = new HashSet<>();
        }
        if (messages != null) {
            for (Message message : messages) {
                // With previewFilter off, a message whose preview is not COMPLETE is taken out of
                // the visible list and never keyed, so a later load of the same message is not
                // treated as a duplicate.
                if (!previewFilter && message != null && message.previewStatus() != Message.MessagePreviewStatus.COMPLETE) {
                    this.messages.remove(message);
                } else {
                    messageKeys.add(messageKey(message));
                    messageCache.add(message);
                }
            }
        }
    }

    private void uncacheMessages(Collection<Message> messages) {
        // Removes keys and cache entries for deleted messages; does nothing when the key set was
        // never created.
        if (messageKeys != null) {
            for (Message message : messages) {
                messageKeys.remove(messageKey(message));
                messageCache.remove(message);
            }
        }
    }

    /**
     * Appends live messages to the bottom of the list after filtering by conversation, sender and
     * key, firing before-change and change events with operation 2 to registered listeners and
     * then to the given listener.
     */
    public final void addNewMessages(List<Message> inputMessages, OnDataChangeListener listener, long senderId, Object customData) {
        if (inputMessages == null || inputMessages.size() <= 0) {
            return;
        }
        // While a load runs, the call is queued as type 0 with the caller's list;
        // setSuspended(false) replays it through addMessages, which passes senderId 0, so the
        // sender filter is not kept for queued calls.
        if (suspended) {
            if (pendingTasks == null) {
                pendingTasks = new LinkedList<PendingTask>();
            }
            //挂起时暂存，在 suspended 恢复为 false 时执行
            pendingTasks.add(new PendingTask(0, inputMessages, listener, customData));
        } else {
            Trace trace = Logger.startTrace("im", DingtalkBaseConsts.TRACE_IM_MESSAGE);

            // Messages that arrive before initialLoaded is true, or with no conversation, are
            // dropped here rather than queued.
            if (conversation != null && conversation.conversationId() != null && initialLoaded) {
                if (messages == null) {
                    messages = new ArrayList<>();
                    messageKeys = new HashSet<>();
                }

                // Sorts the caller's list in place so the time filter below can stop at the first
                // valid message.
                sortByCreatedAt(inputMessages);

                // 先过滤重复消息
                ArrayList<Message> appendMessages = new ArrayList<Message>();

                for (final Message message : inputMessages) {
                    // A non-zero senderId keeps only that sender's messages; messages from another
                    // conversation are always skipped.
                    if (!isInCurrentConversation(message) || (senderId != 0 && message.senderId() != senderId)) {
                        continue;
                    }
                    trace.info(new String[]{"adapter msg id " + message.messageId() + " create time " + message.createdAt()});

                    // Duplicates are found by messageKey, so a message already in the list under
                    // the same local or server id is logged as lost and not added.
                    if (!messageKeys.contains(messageKey(message))) {
                        appendMessages.add(message);
                    } else {
                        trace.info(new String[]{"lost msg id " + message.messageId() + " create time " + message.createdAt()});
                    }
                }

                // 过滤时间早于当前顶部消息的新消息
                if (appendMessages.size() > 0 && !messages.isEmpty() && filterInvalidTime) {
                    // Walks the sorted candidates from the oldest: nulls and messages older than
                    // the real top are removed, the user's own unsent messages are kept without
                    // ending the scan, and the first other message stops it; for example, with the
                    // top at 1000 and candidates at 800, 900 and 1100, the first two are removed.
                    Message curTopMessge = getRealTopMessage();
                    if (curTopMessge != null) {
                        Iterator<Message> iterator = appendMessages.iterator();
                        long wukongId = AppContextHolder.getInstance().accountService.getCurrentUid();
                        while (iterator.hasNext()) {
                            Message filteMsg = iterator.next();
                            if (filteMsg == null) {
                                iterator.remove();
                                trace.info(new String[]{"onNewMessage filter msg null"});
                                continue;
                            }
                            // 自己发送且尚未发送成功的消息不过滤
                            if (filteMsg.senderId() == wukongId && filteMsg.status() != Message.MessageStatus.SENT) {
                                continue;
                            }

                            if (filteMsg.createdAt() < curTopMessge.createdAt()) {
                                trace.info(new String[]{StringUtils.concat(new String[]{"filter msg as time is too older, time ",
                                        String.valueOf(filteMsg.createdAt())})});
                                iterator.remove();
                                continue;
                            }
                            break;// 检查到1条是有效的，那么它后面应该都是有效的，直接打断返回。
                        }
                    }
                }

                if (appendMessages.size() > 0) {
                    // Registered listeners are told first, then the caller's listener, and the
                    // same order is used for onDataChange below.
                    notifyBeforeDataChange(2, customData);
                    if (listener != null) {
                        listener.beforeDataChange(2, customData);
                    }

                    removeWrongConversationMessages(appendMessages);
                    // 仅当单条系统消息早于列表最后一条时需要重新排序
                    boolean needSortMessages = false;
                    if (appendMessages.size() == 1 && messages.size() > 0) {
                        Message firstMessage = appendMessages.get(0);
                        // Example: the last item was created at 5000 and a single local system
                        // message at 4000 arrives; it is appended and the whole list is then
                        // sorted so it lands before the last item.
                        if (firstMessage.creatorType() == Message.CreatorType.SYSTEM && MessageUtils.isLocalMessageId(firstMessage.messageId())) {
                            Message lastMessage = messages.get(messages.size() - 1);
                            if (firstMessage.createdAt() < lastMessage.createdAt()) {
                                needSortMessages = true;
                            }
                        }
                    }

                    // Live messages go straight into the list and skip the merging and conversion
                    // that appendMessages does for loaded pages.
                    messages.addAll(appendMessages);
                    if (needSortMessages) {
                        sortByCreatedAt(messages);
                    }
                    NotificationGuideManager.onMessagesChanged(conversation, messages);

                    // The helper sees the full list plus the newly added items; cacheMessages runs
                    // after the add because with previewFilter off it may pull incomplete messages
                    // back out of messages.
                    messageHelper.onNewMessagesAdded(conversation, messages, appendMessages);

                    //缓存预览数据
                    cacheMessages(appendMessages);

                    notifyDataChange(2, -1, customData);
                    // Peek listeners receive the added messages with the pair (2, 0); removals use
                    // (1, 2) and page loads use (1, 0) or (2, 0).
                    notifyDataPeek(appendMessages, 2, 0);
                    if (listener != null) {
                        listener.onDataChange(2, -1, customData);
                    }
                    MessageListObserver.onListChanged(conversation, messages);
                }
            }
            trace.endTrace();
        }
    }

    private boolean isInCurrentConversation(Message message) {
        // A null conversation, message or message conversation never matches.
        if (conversation == null || message == null || message.conversation() == null) {
            return false;
        }
        //群聚合场景，需要使用消息的 entrance cid 判断是否属于当前会话
        if (useNewDataSource && ConversationUtils.isCooperationConversation(conversation)) {
            // Under the new data source a cooperation conversation accepts only messages that
            // carry an aggregate entrance id, belong to an entrance conversation and name this
            // conversation as their entrance cid.
            if (!AggEntranceUtils.hasAggEntranceId(message)) {
                return false;
            }
            if (!ConversationHelper.isEntranceConversation(message.conversation()) || !conversation.conversationId().equals(message.conversation().getEntranceCid())) {
                return false;
            }
        } else {
            // Every other case compares plain conversation ids.
            if (!conversation.conversationId().equals(message.conversation().conversationId())) {
                return false;
            }
        }
        return true;
    }

    public final void addMessages(List<Message> messages, OnDataChangeListener listener, Object customData) {
        addNewMessages(messages, listener, 0, customData);
    }

    public final void removeMessages(final List<Message> messages, OnDataChangeListener
            listener, Object deleteTag) {
        if (messages == null || messages.size() <= 0) {
            return;
        }

        // Queued as type 1 while a load runs and replayed by setSuspended(false).
        if (suspended) {
            if (pendingTasks == null) {
                pendingTasks = new LinkedList<PendingTask>();
            }
            pendingTasks.add(new PendingTask(1, messages, listener, deleteTag));
        } else {
            // Relies on messageKeys existing whenever messages does; a message is removed only if
            // it belongs here and its key is in the set.
            if (conversation != null && conversation.conversationId() != null && this.messages != null) {
                // 需要删除的消息
                ArrayList<Message> todeleteMessages = new ArrayList<>();
                for (final Message message : messages) {
                    if (isInCurrentConversation(message) && messageKeys.contains(messageKey(message))) {
                        todeleteMessages.add(message);
                    }
                }

                if (todeleteMessages.size() > 0) {
                    notifyBeforeDataChange(0, deleteTag);
                    if (listener != null) {
                        listener.beforeDataChange(0, deleteTag);
                    }
                    // removeAll uses equals, whereas the key check above used local or server ids.
                    this.messages.removeAll(todeleteMessages);
                    uncacheMessages(todeleteMessages);
                    notifyDataChange(0, -1, deleteTag);
                    // Nothing is notified when no message matched.
                    notifyDataPeek(todeleteMessages, 1, 2);
                    if (listener != null) {
                        listener.onDataChange(0, -1, deleteTag);
                    }
                    MessageListObserver.onListChanged(conversation, this.messages);
                }
            }
        }
    }

    public final List<Message> filterConversationMessages(List<Message> messages) {
        if (messages == null) {
            return null;
        }
        // With the switch off, the same list instance is returned unfiltered; otherwise a new list
        // holds only the messages of this conversation.
        if (!ImSwitchUtils.isExtensionUpdateFixEnabled()) {
            return messages;
        }
        List<Message> ret = new ArrayList<Message>();
        for (Message message : messages) {
            if (isInCurrentConversation(message)) {
                ret.add(message);
            }
        }
        return ret;
    }

    public final void updateMessages(final List<Message> messages, OnDataChangeListener listener, Object updateTag) {
        if (messages == null || messages.size() <= 0) {
            return;
        }

        // Queued as type 2 while a load runs.
        if (suspended) {
            if (pendingTasks == null) {
                pendingTasks = new LinkedList<PendingTask>();
            }
            pendingTasks.add(new PendingTask(2, messages, listener, updateTag));
        } else {
            // The before-change and change events fire even when no given message matches an entry
            // in the list.
            if (conversation != null && conversation.conversationId() != null && this.messages != null) {
                notifyBeforeDataChange(0, updateTag);
                if (listener != null) {
                    listener.beforeDataChange(0, updateTag);
                }
                for (final Message message : messages) {
                    if (!isInCurrentConversation(message)) {
                        continue;
                    }
                    // indexOfMessage also finds a message inside a combined entry, in which case
                    // the slot holds the combined message, not this one.
                    int modifyIndex = indexOfMessage(this.messages, message);
                    if (modifyIndex < 0) {
                        continue;
                    }
                    // OA content is reset so it is resolved again from the new message.
                    if (MsgDisplayTypeResolver.getContent(message) instanceof OADo) {
                        MsgDisplayTypeResolver.resetContent(message);
                    }

                    Message oldMessage = this.messages.get(modifyIndex);
                    // A direct match replaces the slot unless ConversationTypeHelper says to skip
                    // it; a match inside a combined entry instead updates that entry's key with
                    // the new message.
                    if (oldMessage.equals(message)) {
                        ConversationTypeHelper.getInstance();
                        if (ConversationTypeHelper.shouldSkipUpdate(conversation, message, oldMessage)) {
                            continue;
                        }
                        Message lastMessage = conversation.latestMessage();
                        if (lastMessage != null) {
                            ImLogger.logObjects(tag, new Object[]{"cid:", message.conversation().conversationId(),
                                    ", old mid:", Long.valueOf(oldMessage.messageId()), "old status:", oldMessage.status(),
                                    ", new mid:", Long.valueOf(message.messageId()), ", new status:", message.status(),
                                    ", last msg mid:", Long.valueOf(lastMessage.messageId()), ", last status:", lastMessage.status()});
                        }
                        this.messages.set(modifyIndex, message);
                    } else {
                        if (CombineMessageUtils.isCombined(oldMessage)) {
                            MessageKey key = CombineMessageUtils.getCombined(oldMessage);
                            if (key != null) {
                                key.update(message);
                            }
                        }
                    }
                    // The observer is called once for each matched message, not once per call.
                    MessageListObserver.onListChanged(conversation, this.messages);
                }
                notifyDataChange(0, -1, updateTag);
                if (listener != null) {
                    listener.onDataChange(0, -1, updateTag);
                }
            }
        }
    }

    public final void addDataChangeListener(OnDataChangeListener listener) {
        if (dataChangeListeners == null) {
            dataChangeListeners = new CopyOnWriteArrayList<OnDataChangeListener>();
        }
        // Removing before adding keeps each listener registered once and moves a re-added one to
        // the end of the notify order.
        if (dataChangeListeners.contains(listener)) {
            dataChangeListeners.remove(listener);
        }
        dataChangeListeners.add(listener);
    }

    public final void removeDataChangeListener(OnDataChangeListener listener) {
        if (dataChangeListeners != null) {
            dataChangeListeners.remove(listener);
        }
    }

    /**
     * 刷新当前会话列表；如果senderId为非0，则只查询对应senderId的本地消息
     *
     * @param listener
     * @param senderId
     * @param dataChangeTag
     */
    public final void refreshMessages(OnDataChangeListener listener, final long senderId,
                                      final Object dataChangeTag) {
        // A running load is cancelled first; the next check lets the refresh go on only if that
        // cleared the suspended flag.
        if (suspended) {
            cancelPendingRequests();
        }

        useAnchor = false;
        if (this.suspended || conversation == null) {
            return;
        }
        ImLogger.logObjects(tag, new Object[]{"[refresh]senderId=", Long.valueOf(senderId)});
        //先展示预拉取的消息
        if (ImSwitchUtils.isChatPreloadDataEnabled()) {
            // Preloaded messages are shown at once but are neither keyed nor cached; the success
            // callback below clears the list, so they are replaced by the loaded page.
            List<Message> preloadMessages = PreloadMessageCache.get(conversation);
            if (preloadMessages != null && preloadMessages.size() > 0) {
                ImLogger.logInfo(tag, "[refresh] use preload messages, size = " + preloadMessages.size());
                sortByCreatedAt(preloadMessages);
                getMessages().addAll(preloadMessages);
                notifyPreloadComplete();
            }
        }

        // Set before the query so that live changes arriving meanwhile are queued rather than
        // applied to a list about to be cleared.
        setSuspended(true);

        // The wrapper unregisters itself when this refresh completes, fails or is cancelled, so
        // the caller's listener only hears about this load and later events.
        final OnDataChangeListener listener2 = new DelegatingListener(listener);

        addDataChangeListener(listener2);

        notifyLoadStart(0, dataChangeTag);

        // Fixed page size of 20 shared by the first query and the follow-up query below.
        final int pageSize = 20;
        LoadCallback<List<Message>> refreshRequest = new LoadCallback<List<Message>>(pendingRequests, loadInterceptor) {
            @Override
            public void onRealSuccessImpl(final List<Message> messages) {
                if (conversation != null) {
                    if (messages != null) {
                        ImLogger.logObjects(tag, new Object[]{"[refresh]onRealSuccessImpl. size=", Integer.valueOf(messages.size())});
                    }

                    // A full page marks the list as loaded and replaces its contents; a short page
                    // replaces the contents too, then asks for the rest of the page before the new
                    // real top.
                    if (messages != null && messages.size() >= pageSize) {
                        initialLoaded = true;
                        notifyBeforeDataChange(0, dataChangeTag);

                        if (ChatMessageList.this.messages == null) {
                            ChatMessageList.this.messages = new ArrayList<>();
                            ChatMessageList.this.messageKeys = new HashSet<>();
                        } else if (ChatMessageList.this.messages.size() > 0) {
                            ChatMessageList.this.messages.clear();
                            ChatMessageList.this.messageKeys.clear();
                            ChatMessageList.this.messageCache.clear();
                        }
                        removeWrongConversationMessages(messages);
                        appendMessages(messages, true, null, false);
                        notifyDataChange(0, -1, dataChangeTag);
                        notifyDataPeek(messages, 2, 0);

                        // True when any loaded message from another user was created in the last
                        // minute; passed on through onLoadComplete.
                        boolean isNew = hasRecentMessageFromOthers(messages);
                        notifyLoadComplete(0, dataChangeTag, isNew);
                        setSuspended(false);
                    } else {
                        // In the short-page branch initialLoaded stays false until the follow-up
                        // query returns, so live messages are dropped until then.
                        notifyBeforeDataChange(0, dataChangeTag);

                        if (ChatMessageList.this.messages == null) {
                            ChatMessageList.this.messages = new ArrayList<Message>();
                            ChatMessageList.this.messageKeys = new HashSet<String>();
                        } else if (ChatMessageList.this.messages.size() > 0) {
                            ChatMessageList.this.messages.clear();
                            ChatMessageList.this.messageKeys.clear();
                            ChatMessageList.this.messageCache.clear();
                        }
                        if (messages != null) {
                            HistoryMessageProcessor.getInstance().process(messages, conversation);
                            removeWrongConversationMessages(messages);
                            appendMessages(messages, true, null, false);
                        }

                        notifyDataChange(0, -1, dataChangeTag);
                        notifyDataPeek(messages, 2, 0);

                        //再拉取未加载的消息
                        Message messageTop = getRealTopMessage();
                        // The follow-up result is deduplicated by key before being prepended; it
                        // sets initialLoaded even when nothing comes back.
                        LoadCallback<List<Message>> requestCallback = new LoadCallback<List<Message>>(pendingRequests, loadInterceptor) {
                            @Override
                            public void onRealSuccessImpl(final List<Message> messages) {
                                initialLoaded = true;
                                if (conversation != null && messages != null && messages.size() > 0) {
                                    if (ChatMessageList.this.messages == null) {
                                        ChatMessageList.this.messages = new ArrayList<>();
                                        ChatMessageList.this.messageKeys = new HashSet<>();
                                    }
                                    // 先过滤重复消息
                                    ArrayList<Message> nonDuplicateMessages = new ArrayList<Message>();
                                    for (Message message : messages) {
                                        if (!messageKeys.contains(messageKey(message))) {
                                            nonDuplicateMessages.add(message);
                                        }
                                    }
                                    if (nonDuplicateMessages.size() > 0) {
                                        notifyBeforeDataChange(0, dataChangeTag);
                                        removeWrongConversationMessages(nonDuplicateMessages);
                                        appendMessages(nonDuplicateMessages, true, null, false);
                                        notifyDataChange(0, -1, dataChangeTag);
                                    }
                                }

                                // The recent-message check runs over the whole list, not only the
                                // follow-up page.
                                boolean isNew = hasRecentMessageFromOthers(ChatMessageList.this.messages);
                                notifyLoadComplete(0, dataChangeTag, isNew);
                                notifyDataPeek(messages, 2, 0);
                                setSuspended(false);
                            }

                            @Override
                            public void onRealCancel() {
                                notifyCancel(0, dataChangeTag);
                                setSuspended(false);
                            }

                            @Override
                            public void onRealException(String errorCode, String reason) {
                                // On error, a list that already has messages still counts as
                                // loaded when the keep-loaded switch is on.
                                if (!CollectionUtils.isEmpty((Collection<?>) ChatMessageList.this.messages)
                                        && ImSwitchUtils.isKeepLoadedOnErrorEnabled()) {
                                    initialLoaded = true;
                                }
                                notifyLoadError(0, errorCode, reason, dataChangeTag);
                                setSuspended(false);
                            }
                        };
                        if (useNewDataSource) {
                            if (dataSource != null) {
                                QueryContext.Builder builder = new QueryContext.Builder();
                                builder.anchor = messageTop;
                                builder.previous = true;
                                builder.aroundAnchor = false;
                                builder.senderId = senderId;
                                // Example: the first query returned 12 messages, so the follow-up
                                // asks for 8 more before the real top; with no first result it
                                // asks for a whole page of 20.
                                builder.pageSize = messages != null ? (pageSize - messages.size()) : pageSize;
                                builder.inclusive = senderId == 0;
                                QueryContext queryContext = builder.build();
                                dataSource.query(queryContext, requestCallback);
                            }
                        } else {
                            int listSize = pageSize;
                            if (messages != null) {
                                listSize = pageSize - messages.size();
                            }
                            // The old path includes the top message only for an unfiltered
                            // refresh; a sender filter uses the local-only query.
                            if (senderId == 0) {
                                conversation.listPreviousMessages(messageTop, true, listSize, SpmTracker.wrap(requestCallback, Callback.class, activity));
                            } else {
                                conversation.listPreviousLocalMessages(messageTop, listSize, 0, senderId, SpmTracker.wrap(requestCallback, Callback.class, activity));
                            }
                        }
                    }
                } else {
                    //会话不存在时直接结束加载
                    initialLoaded = true;
                    // Reached when the conversation was cleared while the query ran; the load is
                    // still completed and the flag released.
                    boolean isNew = hasRecentMessageFromOthers(messages);
                    notifyLoadComplete(0, dataChangeTag, isNew);
                    setSuspended(false);
                }
            }

            @Override
            public void onRealCancel() {
                notifyCancel(0, dataChangeTag);
                setSuspended(false);
            }

            @Override
            public void onRealException(String errorCode, String reason) {
                notifyLoadError(0, errorCode, reason, dataChangeTag);
                setSuspended(false);
            }
        };
        // The first query has no anchor and is exclusive, so it returns the newest page of the
        // conversation.
        if (useNewDataSource) {
            if (dataSource != null) {
                QueryContext.Builder builder = new QueryContext.Builder();
                builder.anchor = null;
                builder.previous = true;
                builder.aroundAnchor = false;
                builder.senderId = senderId;
                builder.pageSize = pageSize;
                builder.inclusive = false;
                QueryContext queryContext = builder.build();
                dataSource.query(queryContext, SpmTracker.wrap(refreshRequest, Callback.class, activity));
            }
        } else {
            if (senderId == 0) {
                conversation.listPreviousMessages(null, pageSize, SpmTracker.wrap(refreshRequest, Callback.class, activity));
            } else {
                conversation.listPreviousLocalMessages(null, pageSize, 0, senderId, SpmTracker.wrap(refreshRequest, Callback.class, activity));
            }
        }
    }

    public final void loadPreviousMessages(OnDataChangeListener listener,
                                           long senderId,
                                           Object pagingTag) {
        loadPreviousPage(listener, senderId, false, pagingTag, false);
    }

    /**
     * Loads up to 20 messages before the real top and prepends them; silent calls are automatic
     * follow-ups started by this method itself.
     */
    public final void loadPreviousPage(final OnDataChangeListener listener, final long senderId, final boolean isNew, final Object pagingTag, final boolean silent) {
        final int pageSize = 20;
        // An isNew request cancels the running load before checking the flag again.
        if (suspended && isNew) {
            cancelPendingRequests();
        }

        // Parsed as (suspended && !silent) || conversation == null, so silent follow-ups go ahead
        // while suspended but a user request waits for the running load.
        if (suspended && !silent || conversation == null) {
            return;
        }

        setSuspended(true);

        // Only the first, non-silent call registers a wrapper and fires load start, so one wrapper
        // receives the single completion at the end of all silent rounds.
        if (!silent) {
            DelegatingListener dataChangeListener = new DelegatingListener(listener);
            addDataChangeListener(dataChangeListener);
            notifyLoadStart(1, pagingTag);
        }

        // The real top is taken before the query so it serves as the anchor even when it sits
        // inside a combined entry.
        final Message messageTop = getRealTopMessage();
        LoadCallback<List<Message>> prev = new LoadCallback<List<Message>>(pendingRequests, loadInterceptor) {
            @Override
            public void onRealSuccessImpl(final List<Message> messages) {
                if (conversation != null && messages != null && messages.size() > 0) {
                    if (ChatMessageList.this.messages == null) {
                        ChatMessageList.this.messages = new ArrayList<>();
                        ChatMessageList.this.messageKeys = new HashSet<String>();
                    }
                    List<Message> copyMessages = new ArrayList<>(messages);
                    if (copyMessages.size() < pageSize) {
                        HistoryMessageProcessor.getInstance().process(copyMessages, conversation);
                    }
                    // 先过滤重复消息
                    ArrayList<Message> nonDuplicateMessages = new ArrayList<Message>();
                    // Deduplication uses the original result, not the processed copy.
                    for (Message message1 : messages) {
                        if (!messageKeys.contains(messageKey(message1))) {
                            nonDuplicateMessages.add(message1);
                        }
                    }
                    if (nonDuplicateMessages.size() > 0) {
                        if (!silent) {
                            notifyBeforeDataChange(1, pagingTag);
                        }

                        removeWrongConversationMessages(nonDuplicateMessages);

                        // Translation results are reset before the messages are merged into the
                        // list.
                        clearTranslateResults(nonDuplicateMessages);

                        // A page of at least 19 new messages goes into insertCache; messages stays
                        // as it is, so originalSize is the visible size from before the first
                        // round.
                        if (nonDuplicateMessages.size() >= (pageSize - 1)) {
                            int originalSize;
                            if (ChatMessageList.this.messages == null) {
                                originalSize = 0;
                            } else {
                                originalSize = ChatMessageList.this.messages.size();
                            }

                            // Example: the visible list has 40 messages and all 19 new ones fold
                            // into existing combined entries, so the returned cache still has 40
                            // and the difference is 0, which starts another silent round.
                            List<Message> loadMessages = appendMessages(nonDuplicateMessages, true, null, true);
                            Logger.log("im", null, StringUtils.concat("[loadPre]onRealSuccessImpl. result size=",
                                            Integer.valueOf(loadMessages.size()),
                                            " original size=",
                                            Integer.valueOf(originalSize),
                                            "autoLoadMoreCount=",
                                            Integer.valueOf(autoLoadMoreCount)
                                    )
                            );

                            boolean hasSystemTopAnchor = false;
                            if (insertEnabled && loadMessages.size() > 0 && CombineMessageUtils.isCombined(loadMessages.get(0))) {
                                hasSystemTopAnchor = true;
                            }

                            // 拉取后列表没有增加时，自动再拉取下一页，最多10次
                            if (((loadMessages.size() - originalSize) <= 0 || hasSystemTopAnchor) && autoLoadMoreCount < 10) {
                                // Each follow-up is posted to the main thread and returns without
                                // notifying, so listeners see a single change once the rounds end
                                // or 10 have run.
                                autoLoadMoreCount++;
                                MainThreadHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadPreviousPage(listener, senderId, isNew, pagingTag, true);
                                    }
                                });
                                return;
                            }
                            // A round that grew the list ends the sequence and swaps the
                            // accumulated cache into the visible list.
                            restoreInsertCache();
                        } else {
                            // A short page after earlier rounds is added to the cache and then
                            // swapped in; without earlier rounds it goes straight into messages.
                            if (autoLoadMoreCount > 0) {
                                appendMessages(nonDuplicateMessages, true, null, true);
                                ImLogger.logObjects(null, new Object[]{"load size <page max and autoLoadMoreCount=", Integer.valueOf(autoLoadMoreCount)});
                                restoreInsertCache();
                            } else {
                                appendMessages(nonDuplicateMessages, true, null, false);
                            }
                        }
                        notifyDataChange(1, -1, pagingTag);
                        notifyDataPeek(nonDuplicateMessages, 1, 0);
                    } else {
                        // All duplicates: only a pending sequence needs to be flushed and
                        // announced.
                        if (autoLoadMoreCount > 0) {
                            ImLogger.logObjects(null, new Object[]{"load pre not empty but add empty and autoLoadMoreCount=", Integer.valueOf(autoLoadMoreCount)});
                            restoreInsertCache();
                            notifyDataChange(1, -1, pagingTag);
                            notifyDataPeek(nonDuplicateMessages, 1, 0);
                        }
                    }
                } else {
                    // An empty result likewise flushes a pending sequence; otherwise only load
                    // complete fires.
                    if (autoLoadMoreCount > 0) {
                        ImLogger.logObjects(null, new Object[]{"load pre empty and autoLoadMoreCount=", Integer.valueOf(autoLoadMoreCount)});
                        restoreInsertCache();
                        notifyDataChange(1, -1, pagingTag);
                    }
                }

                // Reached only when no further silent round was posted; completion uses operation
                // 1 and never reports new messages from others.
                notifyLoadComplete(1, pagingTag, false);
                setSuspended(false);
            }

            @Override
            public void onRealCancel() {
                notifyCancel(1, pagingTag);
                setSuspended(false);
            }

            @Override
            public void onRealException(String errorCode, String reason) {
                notifyLoadError(1, errorCode, reason, pagingTag);
                setSuspended(false);
            }
        };

        // Inclusive is true whenever useAnchor is set or a top message exists, and false only for
        // an empty list without an anchor.
        if (ChatMessageList.this.useNewDataSource) {
            if (dataSource != null) {
                QueryContext.Builder builder = new QueryContext.Builder();
                builder.anchor = messageTop;
                builder.aroundAnchor = useAnchor;
                builder.previous = true;
                builder.senderId = senderId;
                builder.pageSize = pageSize;
                builder.inclusive = useAnchor ? true : (messageTop == null ? false : true);
                QueryContext queryContext = builder.build();
                dataSource.query(queryContext, SpmTracker.wrap(prev, Callback.class, activity));
            }
        } else {
            if (senderId == 0) {
                // After an anchor jump the old path pages around the top message; otherwise it
                // pages normally, and a sender filter uses the local-only query.
                if (ChatMessageList.this.useAnchor) {
                    //已经存在定位数据，走anchor逻辑
                    conversation.listPreviousMessagesAroundAnchor(messageTop, true, pageSize,
                            SpmTracker.wrap(prev, Callback.class, activity));
                } else {
                    //无定位，正常加载
                    conversation.listPreviousMessages(messageTop, pageSize, SpmTracker.wrap(prev, Callback.class, activity));
                }
            } else {
                conversation.listPreviousLocalMessages(messageTop, pageSize, 0, senderId,
                        SpmTracker.wrap(prev, Callback.class, activity));
            }
        }
    }

    /**
     * Returns the earliest real message: the first entry, or the first item of a combined first
     * entry, replaced by the first item of any combined entry that is older; null for an empty
     * list.
     */
    public final Message getRealTopMessage() {
        Message messageTop = null;
        if (messages != null && messages.size() > 0) {
            messageTop = messages.get(0);
            MessageKey key;
            key = CombineMessageUtils.getCombined(messageTop);
            if (key != null) {
                messageTop = key.getFirstItem();
            }
            // Example: the list starts with a message at 500 and a combined entry further down
            // starts with an item at 300, so that item becomes the top used as the query anchor.
            ListIterator<Message> iterator = messages.listIterator(messages.size());
            while (iterator.hasPrevious()) {
                key = CombineMessageUtils.getCombined(iterator.previous());
                if (key == null) {
                    continue;
                }
                Message tempMessage = key.getFirstItem();
                if (tempMessage != null && tempMessage.createdAt() < messageTop.createdAt()) {
                    messageTop = tempMessage;
                }
            }
            Logger.log("im", null, StringUtils.concat(tag,
                            "[getRealTopMessage] top=",
                            Long.valueOf(messageTop.messageId())
                    )
            );
        }
        return messageTop;
    }

    public final Message getRealBottomMessage() {
        if (messages == null || messages.size() <= 0) {
            return null;
        }
        // Only the last entry is checked; when it is combined, its last item is the bottom.
        Message messageBottom = messages.get(messages.size() - 1);
        MessageKey key;
        key = CombineMessageUtils.getCombined(messageBottom);
        if (key != null) {
            messageBottom = key.getLastItem();
        }

        Logger.log("im", null, StringUtils.concat(tag,
                        "[getRealBottomMessage] bottom=",
                        Long.valueOf(messageBottom.messageId())
                )
        );
        return messageBottom;
    }

    /**
     *
     * @param inputMessages 新数据
     * @param appendHeader 插入到开头
     * @param conMessage 触发添加的消息
     * @param useInsertCache 是否写入自动加载更多时使用的临时列表
     * @return 写入后的列表
     */
    private List<Message> appendMessages(List<Message> inputMessages, boolean appendHeader, Message conMessage, boolean useInsertCache) {
        // Display users for the new messages are preloaded only once messageCache holds something
        // and the conversation is supported.
        if (!messageCache.isEmpty() && ConversationChecker.isSupported(conversation)) {
            conversation.conversationId();
            DisplayUserCache.Companion.getInstance().preloadMessages(false, "isLoadPre:" + appendHeader, conversation, inputMessages);
        }

        // Preprocessing and conversion run on the input list before it is merged, so the merge
        // sees converted messages.
        MessageListPreprocessor.process(conversation, inputMessages);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        List<Message> listData = messages;
        // During automatic paging the cache is seeded from messages only when empty, so successive
        // rounds build on each other without copying the visible list again.
        if (useInsertCache) {
            if (insertCache == null) {
                insertCache = new ArrayList<>(128);
            }
            if (insertCache.isEmpty()) {
                insertCache.addAll(messages);
            }
            listData = insertCache;
        }
        if (!CollectionUtils.isEmpty((Collection<?>) inputMessages)) {
            MessageConverterLoader.ensureLoaded();
            MessageConverter.convertMessages(conversation, inputMessages);
        }

        if (listData != null && inputMessages != null) {
            // The neighbour is the current first entry when prepending or the last when appending,
            // letting mergeMessages combine new items with the adjacent one; the merge works on a
            // copy of the input.
            ArrayList<Message> newMessages = new ArrayList<>(inputMessages);
            Message neighborMessage = !CollectionUtils.isEmpty((Collection<?>) listData)
                    ? (appendHeader ? listData.get(0) : listData.get(listData.size() - 1)) : null;
            MessageConverterLoader.ensureLoaded();
            MessageConverter.mergeMessages(conversation, neighborMessage, conMessage, newMessages, appendHeader);
            // When the conversation is supported and the load handler reports that it handled the
            // insert, this method adds nothing itself.
            if (!ConversationChecker.isSupported(conversation)
                    || !messageHelper.loadHandler.onMsgListLoad(conversation, listData, newMessages, conMessage, appendHeader)) {
                if (appendHeader) {
                    listData.addAll(0, newMessages);
                } else {
                    listData.addAll(newMessages);
                }
            }
        }

        Logger.log("im", null, StringUtils.concat("[onMsgListAdd] useInsertCache=", Boolean.valueOf(useInsertCache),
                " listData=", Integer.valueOf(listData.size())));

        //缓存预览数据
        cacheMessages(inputMessages);

        // Keys and cache entries are taken from the original input, not from the merged list; the
        // observer then sees the target list, which may be insertCache.
        MessageListObserver.onListChanged(conversation, listData);

        if (keepAnchorOrder) {
            int messageCacheSize = messageCache.size();
            // Example: with pageTag "maipage_msg_list", a cache of exactly 20 runs the check at
            // once, a cache of 35 with 15 new messages waits, and a cache of 35 with 20 new
            // messages runs at once.
            if (messageCacheSize >= 20 && TextUtils.equals(pageTag, "maipage_msg_list") &&
                    (messageCacheSize <= 20 || inputMessages.size() >= 20)) {
                ConversationChecker.onMessagesLoaded(conversation, inputMessages);
            } else {
                // The delayed run checks the whole visible list after 3 seconds, and only one run
                // is queued at a time.
                if (!preloadScheduled) {
                    preloadScheduled = true;
                    MainThreadHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            preloadScheduled = false;
                            ConversationChecker.onMessagesLoaded(conversation, messages);
                        }
                    }, 3000L);
                }
            }
        }
        // Returns the list that was written to, which callers compare with the old visible size.
        return listData;
    }

    /**
     * Returns the index of the target when it is already shown (after telling the listener
     * directly); otherwise returns -1 and loads it asynchronously.
     */
    public final int loadToAnchor2(final Message message, final OnDataChangeListener listener, final Object tag) {
        if (suspended) {
            ImLogger.logAnchor(new Object[]{"loadToAnchor() cancel."});
            cancelPendingRequests();
        }

        if (this.suspended || conversation == null || message == null) {
            return -1;
        }

        // With the "check_anchor" tag the call only probes: useAnchor is not set, the flag is not
        // raised, and handleAnchorLoad reports the index without changing the list.
        if (!isCheckAnchor(tag)) {
            useAnchor = true;
        }

        if (messages != null && messages.size() > 0) {
            final Message messageTop = getRealTopMessage();
            final Message messageBottom = getRealBottomMessage();

            final int innerIndex = indexOfMessage(messages, message);

            //在显示列表中找到元素
            if (innerIndex >= 0) {
                // The given listener is called directly with operation 1 and the found index; no
                // load events fire.
                ImLogger.logAnchor(new Object[]{"loadToAnchor() innerIndex=", String.valueOf(innerIndex)});
                listener.onDataChange(1, innerIndex, tag);
                return innerIndex;
            }

            if (!isCheckAnchor(tag)) {
                setSuspended(true);
            }

            //计算目标消息与列表顶部消息的距离
            LoadCallback<Integer> callback = new LoadCallback<Integer>(pendingRequests, loadInterceptor) {
                @Override
                public void onRealSuccessImpl(final Integer integer) {
                    Integer pageSize = integer;
                    if (null == pageSize) {
                        ImLogger.logAnchor(new Object[]{"loadToAnchor() onRealSuccessImpl data is null."});
                        setSuspended(false);
                        return;
                    }
                    // A positive offset from the top is padded by 2: an offset of 7 loads 9
                    // messages before the top, while 25 gives 27, which is over the page size, so
                    // the whole list is rebuilt around the target.
                    if (pageSize > 0) {
                        ImLogger.logAnchor(new Object[]{"loadToAnchor() onRealSuccessImpl, pageSize=", String.valueOf(pageSize + 2)});
                        if (pageSize + 2 <= 20) {
                            loadPreNearPageWithAnchorIn(message, pageSize + 2, listener, tag);
                        } else {
                            loadPageAroundAnchor(message, listener, tag);
                        }
                        return;
                    }
                    //目标消息不在顶部之前时，计算与列表底部消息的距离
                    LoadCallback<Integer> innerCallback = new LoadCallback<Integer>(pendingRequests, loadInterceptor) {
                        @Override
                        public void onRealSuccessImpl(final Integer integer) {
                            Integer pageSize = integer;
                            if (null == pageSize) {
                                ImLogger.logAnchor(new Object[]{"loadToAnchor() inner onRealSuccessImpl, data isnull"});
                                setSuspended(false);
                                return;
                            }
                            // Same rule towards the bottom: a small positive offset loads the gap
                            // after the bottom, and a non-positive one ends the jump without
                            // loading.
                            if (pageSize > 0) {
                                ImLogger.logAnchor(new Object[]{"loadToAnchor() inner onRealSuccessImpl, pageSize=",
                                        String.valueOf(pageSize + 2)});
                                if (pageSize + 2 <= 20) {
                                    loadNextNearPageWithAnchorIn(message, pageSize + 2, listener, tag);
                                } else {
                                    loadPageAroundAnchor(message, listener, tag);
                                }
                                return;
                            }
                            ImLogger.logAnchor(new Object[]{"loadToAnchor() inner onRealSuccessImpl, load false."});
                            setSuspended(false);
                        }

                        @Override
                        public void onRealCancel() {
                            ImLogger.logAnchor(new Object[]{"loadToAnchor() inner onCancel."});
                            setSuspended(false);
                        }

                        @Override
                        public void onRealException(String errorCode, String reason) {
                            ImLogger.logAnchor(new Object[]{"loadToAnchor() inner onRealSuccessImpl, onRealException, code=", errorCode, ", reason=", reason});
                            // With the switch on, a failed offset lookup still jumps to the target
                            // when it belongs to this conversation.
                            if (ImSwitchUtils.isSwitchEnabled("jump_anchor_msg_when_load_failed_enable", false, true)) {
                                if (ConversationUtils.isSameMessageConversation(message, conversation)) {
                                    loadPageAroundAnchor(message, listener, tag);
                                } else {
                                    setSuspended(false);
                                }
                            } else {
                                setSuspended(false);
                            }
                        }
                    };
                    // Reached only when the target does not lie before the top, so its offset from
                    // the bottom is asked for next.
                    message.compareOffset(messageBottom, null, SpmTracker.wrap(innerCallback, Callback.class, activity));
                }

                @Override
                public void onRealCancel() {
                    ImLogger.logAnchor(new Object[]{"loadToAnchor() onCancel."});
                    setSuspended(false);
                }

                @Override
                public void onRealException(String errorCode, String reason) {
                    ImLogger.logAnchor(new Object[]{"loadToAnchor() onRealException, code=", errorCode, ", reason=", reason});
                    if (ImSwitchUtils.isSwitchEnabled("jump_anchor_msg_when_load_failed_enable", false, true)) {
                        if (ConversationUtils.isSameMessageConversation(message, conversation)) {
                            loadPageAroundAnchor(message, listener, tag);
                        } else {
                            setSuspended(false);
                        }
                    } else {
                        setSuspended(false);
                    }
                }
            };

            // The top is compared with the target first; the inner callback handles the bottom
            // only when needed.
            messageTop.compareOffset(message, null, SpmTracker.wrap(callback, Callback.class, activity));
        } else {
            //无数据
            if (!isCheckAnchor(tag)) {
                setSuspended(true);
            }

            ImLogger.logAnchor(new Object[]{"loadToAnchor() , loadPageWitchAnchorIn"});
            // An empty list always rebuilds around the target.
            loadPageAroundAnchor(message, listener, tag);
        }
        return -1;
    }

    /**
     * 以当前顶部消息为锚点向前加载，直至包含目标消息
     */
    private void loadPreNearPageWithAnchorIn(final Message anchor, int pageSize, OnDataChangeListener listener, final Object pagingTag) {
        // Fills the gap before the current top until the target is included; a missing
        // conversation or anchor only releases the flag.
        if (conversation == null || anchor == null) {
            setSuspended(false);
            return;
        }
        addDataChangeListener(new DelegatingListener(listener));
        if (!isCheckAnchor(pagingTag)) {
            notifyLoadStart(0, pagingTag);
        }
        Message messageTop = getRealTopMessage();
        LoadCallback<List<Message>> pre = new LoadCallback<List<Message>>(pendingRequests, loadInterceptor) {
            @Override
            public void onRealSuccessImpl(final List<Message> messages) {
                ImLogger.logAnchor(new Object[]{"loadPreNearPageWitchAnchorIn() onRealSuccessImpl, message size:",
                        String.valueOf(messages == null ? -1 : messages.size())});
                // In probe mode handleAnchorLoad finishes the load and the list stays unchanged.
                if (handleAnchorLoad(messages, pagingTag, anchor, "load_pre")) {
                    return;
                }
                if (conversation != null && messages != null && messages.size() > 0) {
                    if (ChatMessageList.this.messages == null) {
                        ChatMessageList.this.messages = new ArrayList<>();
                        ChatMessageList.this.messageKeys = new HashSet<>();
                    }
                    ArrayList<Message> nonDuplicateMessages = new ArrayList<Message>();
                    for (Message message : messages) {
                        if (!messageKeys.contains(messageKey(message))) {
                            nonDuplicateMessages.add(message);
                        }
                    }
                    ImLogger.logAnchor(new Object[]{"loadPreNearPageWitchAnchorIn() onRealSuccessImpl, tmp size=",
                            String.valueOf(nonDuplicateMessages.size())});
                    if (nonDuplicateMessages.size() > 0) {
                        notifyBeforeDataChange(1, pagingTag);
                        removeWrongConversationMessages(nonDuplicateMessages);
                        appendMessages(nonDuplicateMessages, true, anchor, false);
                        // The change reports the target's position, looked up inside combined
                        // entries, so the view can scroll to it.
                        notifyDataChange(1, indexOfMessage(ChatMessageList.this.messages, anchor), pagingTag);
                        notifyDataPeek(nonDuplicateMessages, 1, 0);
                    }
                }
                notifyLoadComplete(1, pagingTag, false);
                setSuspended(false);
            }

            @Override
            public void onRealCancel() {
                ImLogger.logAnchor(new Object[]{"loadPreNearPageWitchAnchorIn() onCancel."});
                notifyCancel(1, pagingTag);
                setSuspended(false);
            }

            @Override
            public void onRealException(String errorCode, String reason) {
                ImLogger.logAnchor(new Object[]{"loadPreNearPageWitchAnchorIn() onRealException, code=", errorCode, ", reason=", reason});
                notifyLoadError(1, errorCode, reason, pagingTag);
                setSuspended(false);
            }
        };
        Callback callback = SpmTracker.wrap(pre, Callback.class, activity);
        if (useNewDataSource) {
            if (dataSource != null) {
                QueryContext.Builder builder = new QueryContext.Builder();
                builder.anchor = messageTop;
                builder.aroundAnchor = true;
                builder.previous = true;
                builder.pageSize = pageSize;
                builder.inclusive = false;
                QueryContext queryContext = builder.build();
                dataSource.query(queryContext, callback);
            }
        } else {
            // The old path queries around the top with the top excluded, asking for the padded
            // distance computed by loadToAnchor2.
            conversation.listPreviousMessagesAroundAnchor(messageTop, false, pageSize, callback);
        }
    }

    /**
     * 以当前底部消息为锚点向后加载，直至包含目标消息
     */
    private void loadNextNearPageWithAnchorIn(final Message anchor, int pageSize, OnDataChangeListener listener, final Object pagingTag) {
        // Fills the gap after the current bottom until the target is included, mirroring
        // loadPreNearPageWithAnchorIn with appends and operation 2.
        if (conversation == null || anchor == null) {
            setSuspended(false);
            return;
        }
        addDataChangeListener(new DelegatingListener(listener));
        if (!isCheckAnchor(pagingTag)) {
            notifyLoadStart(0, pagingTag);
        }
        Message messageBottom = getRealBottomMessage();
        LoadCallback<List<Message>> next = new LoadCallback<List<Message>>(pendingRequests, loadInterceptor) {
            @Override
            public void onRealSuccessImpl(final List<Message> messages) {
                if (handleAnchorLoad(messages, pagingTag, anchor, "load_next")) {
                    return;
                }
                if (conversation != null && messages != null && messages.size() > 0) {
                    if (ChatMessageList.this.messages == null) {
                        ChatMessageList.this.messages = new ArrayList<>();
                        ChatMessageList.this.messageKeys = new HashSet<>();
                    }
                    ArrayList<Message> nonDuplicateMessages = new ArrayList<Message>();
                    for (Message message : messages) {
                        if (!messageKeys.contains(messageKey(message))) {
                            nonDuplicateMessages.add(message);
                        }
                    }
                    if (nonDuplicateMessages.size() > 0) {
                        notifyBeforeDataChange(2, pagingTag);
                        removeWrongConversationMessages(nonDuplicateMessages);
                        appendMessages(nonDuplicateMessages, false, anchor, false);
                        notifyDataChange(2, indexOfMessage(ChatMessageList.this.messages, anchor), pagingTag);
                        notifyDataPeek(nonDuplicateMessages, 2, 0);
                    }
                }
                notifyLoadComplete(2, pagingTag, false);
                setSuspended(false);
            }

            @Override
            public void onRealCancel() {
                notifyCancel(2, pagingTag);
                setSuspended(false);
            }

            @Override
            public void onRealException(String errorCode, String reason) {
                notifyLoadError(2, errorCode, reason, pagingTag);
                setSuspended(false);
            }
        };
        Callback callback = SpmTracker.wrap(next, Callback.class, activity);
        if (useNewDataSource) {
            if (dataSource != null) {
                QueryContext.Builder builder = new QueryContext.Builder();
                builder.anchor = messageBottom;
                builder.aroundAnchor = true;
                builder.previous = false;
                builder.pageSize = pageSize + 1;
                builder.inclusive = true;
                QueryContext queryContext = builder.build();
                dataSource.query(queryContext, callback);
            }
        } else {
            // One extra message is requested with the bottom included; if the query returns the
            // bottom itself, the key check drops it.
            conversation.listNextMessagesAroundAnchor(messageBottom, true, pageSize + 1, callback);
        }
    }

    /**
     * Each notify method walks the copy-on-write listener list and skips null entries; wrappers
     * removed during the walk still receive the current event.
     */
    public final void notifyLoadStart(int index, Object tag) {
        if (dataChangeListeners != null && dataChangeListeners.size() > 0) {
            for (OnDataChangeListener lt : dataChangeListeners) {
                if (lt != null) {
                    lt.onLoadStart(index, tag);
                }
            }
        }
    }

    final void notifyLoadComplete(int index, Object tag, boolean hasNewFromOthers) {
        if (dataChangeListeners != null && dataChangeListeners.size() > 0) {
            for (OnDataChangeListener lt : dataChangeListeners) {
                if (lt != null) {
                    lt.onLoadComplete(index, tag, hasNewFromOthers);
                }
            }
        }
    }

    /**
     * Operation codes in use: 0 for refreshes, jumps, removals and updates, 1 for pages before the
     * top, 2 for messages after the bottom.
     */
    final void notifyBeforeDataChange(int operation, Object tag) {
        if (dataChangeListeners != null && dataChangeListeners.size() > 0) {
            for (OnDataChangeListener lt : dataChangeListeners) {
                if (lt != null) {
                    lt.beforeDataChange(operation, tag);
                }
            }
        }
    }

    final void notifyDataChange(int operation, int index, Object tag) {
        if (dataChangeListeners != null && dataChangeListeners.size() > 0) {
            for (OnDataChangeListener lt : dataChangeListeners) {
                if (lt != null) {
                    lt.onDataChange(operation, index, tag);
                }
            }
        }
    }

    private void notifyCancel(int index, Object tag) {
        if (dataChangeListeners != null && dataChangeListeners.size() > 0) {
            for (OnDataChangeListener lt : dataChangeListeners) {
                if (lt != null) {
                    lt.onCancel(index, tag);
                }
            }
        }
    }

    private void notifyLoadError(int index, String errorCode, String reason, Object tag) {
        if (dataChangeListeners != null && dataChangeListeners.size() > 0) {
            for (OnDataChangeListener lt : dataChangeListeners) {
                if (lt != null) {
                    lt.onLoadError(index, errorCode, reason, tag);
                }
            }
        }
    }

    private void notifyDataPeek(List<Message> appendMessages, int to, int from) {

        // Nothing is sent for a null or empty change; listeners get a copy of the messages and are
        // iterated over a copy of the peek list.
        if (peekListeners != null && peekListeners.size() > 0 && appendMessages != null && appendMessages.size() > 0) {

            List<OnDataPeekListener> dataPeekListeners = new ArrayList<>(peekListeners);

            List<Message> messages = new ArrayList<>(appendMessages);

            for (OnDataPeekListener lt : dataPeekListeners) {
                if (lt != null) {
                    lt.onDataChanged(messages, to, from);
                }
            }
        }
    }

    private void notifyPreloadComplete() {
        // The field is read once, so a listener cleared during the call is not dereferenced.
        final OnDatePreloadListener listener = preloadListener;
        if (listener != null) {
            listener.onDataPreloadComplete();
        }
    }

    public final void setSuspended(boolean suspended) {
        this.suspended = suspended;
        // Replays queued work in FIFO order; the flag is checked again before each task, so a task
        // that suspends the list leaves the rest queued.
        while (!this.suspended && pendingTasks != null && pendingTasks.size() > 0) {
            final PendingTask task = pendingTasks.remove();
            if (task == null) {
                continue;
            }
            // Task types match the queuing calls: 0 add, 1 remove, 2 update; any other type is
            // dropped.
            switch (task.type) {
                case 0:
                    addMessages(task.messages, task.listener, task.tag);
                    break;
                case 1:
                    removeMessages(task.messages, task.listener, task.tag);
                    break;
                case 2:
                    updateMessages(task.messages, task.listener, task.tag);
                    break;

                default:
                    break;
            }
        }
    }

    public final void cancelPendingRequests() {
        // The loop only ends once pendingRequests is empty, so each request's cancel must take it
        // out of that list; a null list is skipped.
        while (pendingRequests != null && pendingRequests.size() > 0) {
            PendingRequest<?> request = pendingRequests.get(0);
            request.cancel();
        }
    }

    /**
     * 定位加载：先加载锚点之前的一页，再加载锚点之后的一页
     *
     * @param anchor
     * @param listener
     * @param pagingTag
     */
    final void loadPageAroundAnchor(final Message anchor, OnDataChangeListener
            listener, final Object pagingTag) {
        // Rebuilds the list around the anchor in two steps: up to 9 messages before it (anchor
        // excluded), then up to 11 from the anchor onwards.
        if (this.conversation == null || anchor == null) {
            ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), load false."});
            setSuspended(false);
            return;
        }

        final OnDataChangeListener listener2 = new DelegatingListener(listener);

        addDataChangeListener(listener2);

        if (!isCheckAnchor(pagingTag)) {
            notifyLoadStart(0, pagingTag);
        }

        LoadCallback<List<Message>> prev = new LoadCallback<List<Message>>(pendingRequests, loadInterceptor) {
            @Override
            public void onRealSuccessImpl(final List<Message> messages) {

                // In probe mode handleAnchorLoad reports the anchor position and the list stays
                // unchanged.
                boolean handled = handleAnchorLoad(messages, pagingTag, anchor, "jump");
                if (handled) {
                    return;
                }

                // A null result still rebuilds the list, holding only the anchor.
                List<Message> messageAnchor = messages != null ? messages : new ArrayList<Message>();

                notifyBeforeDataChange(0, pagingTag);

                if (ChatMessageList.this.messages == null) {
                    ChatMessageList.this.messages = new ArrayList<>();
                    ChatMessageList.this.messageKeys = new HashSet<>();
                } else if (ChatMessageList.this.messages.size() > 0) {
                    ChatMessageList.this.messages.clear();
                    ChatMessageList.this.messageKeys.clear();
                    ChatMessageList.this.messageCache.clear();
                }

                removeWrongConversationMessages(messageAnchor);

                if (ConversationUtils.isSameMessageConversation(anchor, conversation)) {
                    // The anchor is added after the earlier messages, so the list reads earlier
                    // messages then anchor; an anchor from another conversation is logged and
                    // reported and left out.
                    messageAnchor.add(anchor);
                } else {
                    if (conversation != null) {
                        ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), invalid message, curCid:" + conversation.conversationId() + "anchor:" + anchor.messageId()});
                        ImMonitor.reportError(BizType.LIST_MESSAGE, "-1", "loadPageWitchAnchorIn(), invalid message, curCid:" + conversation.conversationId() + "anchor:" + anchor.messageId());
                    }
                }

                // The list was cleared above, so after this the visible list is exactly this page.
                appendMessages(messageAnchor, true, anchor, false);

                //缓存预览数据
                cacheMessages(messageAnchor);
                ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), onRealSuccessImpl pre success."});
                // The first change event already carries the anchor's position, before the
                // messages after it arrive.
                int index = indexOfMessage(ChatMessageList.this.messages, anchor);
                notifyDataChange(0, index, pagingTag);

                if (conversation != null && messageAnchor != null) {
                    //再加载锚点之后的消息
                    LoadCallback<List<Message>> next = new LoadCallback<List<Message>>(pendingRequests, loadInterceptor) {
                        @Override
                        public void onRealSuccessImpl(final List<Message> messages) {
                            // An empty later page means nothing follows the anchor, so the list
                            // counts as loaded and live messages are accepted.
                            if (conversation == null || messages == null || messages.size() <= 0) {
                                notifyBeforeDataChange(0, pagingTag);
                                int nextIndex = ChatMessageList.indexOfMessage(ChatMessageList.this.messages, anchor);
                                notifyDataChange(0, nextIndex, pagingTag);
                                initialLoaded = true;
                            } else {
                                //返回满页说明锚点不在底部
                                if (messages.size() == 11) {
                                    // Eleven results: the last is dropped and initialLoaded is
                                    // false, so live messages are ignored until a later load; ten
                                    // results also leave it false, while fewer set it true; for
                                    // example 4 results are all appended with initialLoaded true.
                                    initialLoaded = false;
                                    messages.remove(messages.size() - 1);
                                } else if (messages.size() == 10) {
                                    initialLoaded = false;
                                } else {
                                    initialLoaded = true;
                                }
                                notifyBeforeDataChange(0, pagingTag);

                                ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), onRealSuccessImpl next success."});

                                removeWrongConversationMessages(messages);
                                appendMessages(messages, false, null, false);

                                // 缓存预览数据
                                cacheMessages(messages);

                                int nextIndex = ChatMessageList.indexOfMessage(ChatMessageList.this.messages,
                                        anchor);
                                notifyDataChange(0, nextIndex, pagingTag);
                            }
                            notifyLoadComplete(0, pagingTag, false);
                            setSuspended(false);
                        }

                        @Override
                        public void onRealCancel() {
                            ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), next onCancel ."});
                            notifyCancel(0, pagingTag);
                            setSuspended(false);
                        }

                        @Override
                        public void onRealException(String errorCode, String reason) {
                            ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), next onRealException, code=", errorCode, ", reason=", reason});
                            notifyLoadError(0, errorCode, reason, pagingTag);
                            setSuspended(false);
                        }
                    };

                    Callback callback = SpmTracker.wrap(next, Callback.class, activity);
                    if (ChatMessageList.this.useNewDataSource) {
                        if (dataSource != null) {
                            QueryContext.Builder builder = new QueryContext.Builder();
                            builder.anchor = anchor;
                            builder.aroundAnchor = true;
                            builder.previous = false;
                            builder.pageSize = 11;
                            builder.inclusive = true;
                            QueryContext queryContext = builder.build();
                            dataSource.query(queryContext, callback);
                        }
                    } else {
                        // The old path asks for 11 messages after the anchor with the anchor
                        // included.
                        conversation.listNextMessagesAroundAnchor(anchor, true, 11, callback);
                    }
                } else {
                    ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), onRealSuccessImpl false"});
                    notifyLoadComplete(0, pagingTag, false);
                    setSuspended(false);
                }
            }

            @Override
            public void onRealCancel() {
                ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), onCancel."});
                notifyCancel(0, pagingTag);
                setSuspended(false);
            }

            @Override
            public void onRealException(String errorCode, String reason) {
                notifyLoadError(0, errorCode, reason, pagingTag);
                setSuspended(false);
            }
        };

        Callback callback = SpmTracker.wrap(prev, Callback.class, activity);
        if (ChatMessageList.this.useNewDataSource) {
            if (dataSource != null) {
                QueryContext.Builder builder = new QueryContext.Builder();
                builder.anchor = anchor;
                builder.aroundAnchor = true;
                builder.previous = true;
                // The first query asks for 9 messages before the anchor with the anchor excluded.
                builder.pageSize = 9;
                builder.inclusive = false;
                QueryContext queryContext = builder.build();
                dataSource.query(queryContext, callback);
            }
        } else {
            //先加载锚点之前的消息
            conversation.listPreviousMessagesAroundAnchor(anchor, false, 9, callback);
        }
    }

    /**
     * 定位加载：先加载锚点之后的一页，再加载锚点之前的一页
     *
     * @param anchor
     * @param listener
     */
    public final void loadNextPageAroundAnchor(final Message anchor, OnDataChangeListener
            listener, final Object pagingTag) {

        // Mirror of loadPageAroundAnchor: the messages from the anchor onwards come first and the
        // earlier page is prepended afterwards; load start fires even in probe mode here.
        if (conversation == null || anchor == null) {
            ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), load false."});
            setSuspended(false);
            return;
        }

        final DelegatingListener listener2 = new DelegatingListener(listener);
        addDataChangeListener(listener2);
        notifyLoadStart(0, pagingTag);

        // Page of 11 used for the first query and for the full-page checks below.
        final int pageSize = 11;
        LoadCallback<List<Message>> prev = new LoadCallback<List<Message>>(pendingRequests, loadInterceptor) {
            @Override
            public void onRealSuccessImpl(final List<Message> messages) {
                boolean handled = handleAnchorLoad(messages, pagingTag, anchor, "jump");
                if (handled) {
                    return;
                }

                List<Message> messageAnchor = messages != null ? messages : new ArrayList<Message>();

                //返回满页说明锚点不在底部
                if (messageAnchor.size() == pageSize) {
                    // Example: 11 results keep 10 and leave initialLoaded false, 10 results also
                    // leave it false, and 6 results set it true because the newest end was
                    // reached.
                    initialLoaded = false;
                    messageAnchor.remove(messageAnchor.size() - 1);
                } else if (messageAnchor.size() == (pageSize - 1)) {
                    initialLoaded = false;
                } else {
                    initialLoaded = true;
                }

                notifyBeforeDataChange(0, pagingTag);

                if (ChatMessageList.this.messages == null) {
                    ChatMessageList.this.messages = new ArrayList<>();
                    ChatMessageList.this.messageKeys = new HashSet<>();
                } else if (ChatMessageList.this.messages.size() > 0) {
                    ChatMessageList.this.messages.clear();
                    ChatMessageList.this.messageKeys.clear();
                    ChatMessageList.this.messageCache.clear();
                }

                removeWrongConversationMessages(messageAnchor);

                if (ConversationUtils.isSameMessageConversation(anchor, conversation)) {
                    // The anchor goes first, so the list reads anchor then later messages.
                    messageAnchor.add(0, anchor);
                } else {
                    if (conversation != null) {
                        ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), invalid message, curCid:" + conversation.conversationId() + "anchor:" + anchor.messageId()});
                        ImMonitor.reportError(BizType.LIST_MESSAGE, "-1", "loadPageWitchAnchorIn(), invalid message, curCid:" + conversation.conversationId() + "anchor:" + anchor.messageId());
                    }
                }

                // Appended at the end of the list cleared above, so the anchor is the first entry
                // until the earlier page arrives.
                appendMessages(messageAnchor, false, anchor, false);

                //缓存预览数据
                cacheMessages(messageAnchor);
                ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), onRealSuccessImpl pre success."});
                int index = indexOfMessage(ChatMessageList.this.messages, anchor);
                notifyDataChange(0, index, pagingTag);

                if (conversation != null && messageAnchor != null) {
                    //再加载锚点之前的消息
                    LoadCallback<List<Message>> next = new LoadCallback<List<Message>>(pendingRequests, loadInterceptor) {
                        @Override
                        public void onRealSuccessImpl(final List<Message> messages) {
                            // An empty earlier page only reports the anchor position again;
                            // initialLoaded keeps the value set by the first step.
                            if (conversation == null || messages == null || messages.size() <= 0) {
                                notifyBeforeDataChange(0, pagingTag);
                                int nextIndex = ChatMessageList.indexOfMessage(ChatMessageList.this.messages, anchor);
                                notifyDataChange(0, nextIndex, pagingTag);
                            } else {
                                notifyBeforeDataChange(0, pagingTag);

                                ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), onRealSuccessImpl next success."});

                                removeWrongConversationMessages(messages);
                                // The earlier page is prepended, so the anchor's index moves down
                                // by the number of added entries.
                                appendMessages(messages, true, null, false);

                                // 缓存预览数据
                                cacheMessages(messages);

                                int nextIndex = ChatMessageList.indexOfMessage(ChatMessageList.this.messages,
                                        anchor);
                                notifyDataChange(0, nextIndex, pagingTag);
                            }
                            notifyLoadComplete(0, pagingTag, false);
                            setSuspended(false);
                        }

                        @Override
                        public void onRealCancel() {
                            ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), next onCancel ."});
                            notifyCancel(0, pagingTag);
                            setSuspended(false);
                        }

                        @Override
                        public void onRealException(String errorCode, String reason) {
                            ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), next onRealException, code=", errorCode, ", reason=", reason});
                            notifyLoadError(0, errorCode, reason, pagingTag);
                            setSuspended(false);
                        }
                    };

                    Callback callback = SpmTracker.wrap(next, Callback.class, activity);
                    if (ChatMessageList.this.useNewDataSource) {
                        if (dataSource != null) {
                            QueryContext.Builder builder = new QueryContext.Builder();
                            builder.anchor = anchor;
                            builder.aroundAnchor = true;
                            builder.previous = true;
                            builder.pageSize = 9;
                            builder.inclusive = true;
                            QueryContext queryContext = builder.build();
                            dataSource.query(queryContext, callback);
                        }
                    } else {
                        // The old path asks for 9 earlier messages with the anchor included.
                        conversation.listPreviousMessagesAroundAnchor(anchor, true, 9, callback);
                    }
                } else {
                    ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), onRealSuccessImpl false"});
                    notifyLoadComplete(0, pagingTag, false);
                    setSuspended(false);
                }
            }

            @Override
            public void onRealCancel() {
                ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), onCancel."});
                notifyCancel(0, pagingTag);
                setSuspended(false);
            }

            @Override
            public void onRealException(String errorCode, String reason) {
                notifyLoadError(0, errorCode, reason, pagingTag);
                setSuspended(false);
            }
        };

        Callback callback = SpmTracker.wrap(prev, Callback.class, activity);
        if (ChatMessageList.this.useNewDataSource) {
            if (dataSource != null) {
                QueryContext.Builder builder = new QueryContext.Builder();
                builder.anchor = anchor;
                builder.aroundAnchor = true;
                builder.previous = false;
                builder.pageSize = 11;
                builder.inclusive = true;
                QueryContext queryContext = builder.build();
                dataSource.query(queryContext, callback);
            }
        } else {
            // The first query asks for 11 messages from the anchor onwards, anchor included.
            conversation.listNextMessagesAroundAnchor(anchor, true, 11, callback);
        }
    }

    /**
     * 按创建时间升序排序
     *
     * @param newMessages input list data
     */
    private void sortByCreatedAt(List<Message> newMessages) {
        // Collections.sort is stable, so messages with equal createdAt keep their incoming order;
        // lists of 0 or 1 items are left alone.
        if (newMessages != null && newMessages.size() > 1) {
            Collections.sort(newMessages, new Comparator<Message>() {
                @Override
                public int compare(Message message1, Message message2) {
                    if (message1.createdAt() > message2.createdAt()) {
                        return 1;
                    } else if (message1.createdAt() < message2.createdAt()) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
    }

    /***
     * 查找消息位置，合并消息中包含的消息也算作命中
     *
     * @param allMessages
     * @param message
     * @return
     */
    public static int indexOfMessage(List<Message> allMessages, Message message) {
        // Returns the first entry that equals the message or is a combined entry containing it;
        // for example, looking for D in [A, combined(B, D), E] gives 1.
        if (allMessages == null || allMessages.size() == 0 || message == null) {
            return -1;
        }

        int index = -1;
        for (int i = 0; i < allMessages.size(); i++) {
            Message msg = allMessages.get(i);
            MessageKey key = CombineMessageUtils.getCombined(msg);
            if (key != null && key.contains(message)) {
                index = i;
                break;
            } else {
                if (message.equals(msg)) {
                    index = i;
                    break;
                }
            }
        }

        // Falls back to List.indexOf when the scan found nothing.
        if (index == -1) {
            index = allMessages.indexOf(message);
        }

        return index;
    }

    /**
     * 单聊时移除发送者不是会话双方的消息
     *
     * @param newMessages
     */
    final void removeWrongConversationMessages(List<Message> newMessages) {
        // Filtering applies only to single chats set up for a sender check, only to non-empty
        // lists, and only with the feature switch on.
        if (!anchorConversation) {
            return;
        }

        if (newMessages == null || newMessages.isEmpty()) {
            return;
        }

        if (!FeatureSwitchInterface.getInstance().isEnabled("f_fix_im_in_wrong_conversation")) {
            return;
        }

        ListIterator<Message> iterator = newMessages.listIterator();
        while (iterator != null && iterator.hasNext()) {
            Message message = iterator.next();
            // Removes in place each message whose sender is neither party; with parties 1001 and
            // 2002, a message from 3003 is dropped, and null entries are kept.
            if (message != null && message.senderId() != anchorSenderIds[0].longValue() && message.senderId() != anchorSenderIds[1].longValue()) {
                iterator.remove();
            }
        }
    }

    static boolean isCheckAnchor(Object tag) {
        // Any tag whose toString equals "check_anchor" puts the anchor loads into probe mode.
        return tag != null && TextUtils.equals(tag.toString(), "check_anchor");
    }

    /**
     * 置空消息的扩展属性中翻译结果的字段值内容
     *
     * @param nonDuplicateMessages
     */
    private void clearTranslateResults(final List<Message> nonDuplicateMessages) {
        if (!CollectionUtils.isEmpty((Collection<?>) nonDuplicateMessages)) {
            for (Message m : nonDuplicateMessages) {
                if (m == null) {
                    continue;
                }

                // With translateEnabled off every message gets its translate result overwritten;
                // with it on, only messages that already hold a non-empty result do.
                if (!translateEnabled || m.localExtras() != null &&
                        !TextUtils.isEmpty(m.localExtras().get("MsgTranslateResult"))) {
                    Map<String, String> localOldExtrasMap = new HashMap<>(1);
                    localOldExtrasMap.put("MsgTranslateResult", "");
                    m.updateLocalExtrasByKeys(localOldExtrasMap, false);
                }
            }
        }
    }

    private void restoreInsertCache() {
        // Parsed as (messages != null && insertCache != null) || switch off: the visible list is
        // replaced by the cache contents, the cache is emptied and the round counter goes back to
        // 0.
        if (messages != null && insertCache != null || !ImSwitchUtils.isListMsgFixEnabled()) {
            messages.clear();
            messages.addAll(insertCache);
            insertCache.clear();
            autoLoadMoreCount = 0;
        }
    }

    /**
     * 仅校验锚点位置时，只通知锚点所在位置而不修改列表
     */
    private boolean handleAnchorLoad(List<Message> messages, Object pagingTag, Message anchor, String action) {
        // Only probe loads are handled here; other loads get false and go on to change the list.
        if (isCheckAnchor(pagingTag)) {
            if (!CollectionUtils.isEmpty(messages)) {
                removeWrongConversationMessages(messages);

                List<Message> currentList = new ArrayList<>();
                if (this.messages != null) {
                    currentList.addAll(this.messages);
                }
                if (TextUtils.equals(action, "load_pre")) {
                    currentList.addAll(0, messages);
                } else if (TextUtils.equals(action, "load_next")) {
                    currentList.addAll(messages);
                } else if (TextUtils.equals(action, "jump")) {
                    // For a jump the anchor is appended to the fetched list itself, and the result
                    // is placed before a copy of the current list, so only the scratch list sees
                    // the new order.
                    List<Message> messageAnchor = messages;
                    if (ConversationUtils.isSameMessageConversation(anchor, conversation)) {
                        messageAnchor.add(anchor);
                    } else {
                        if (conversation != null) {
                            ImLogger.logAnchor(new Object[]{"loadPageWitchAnchorIn(), invalid message, curCid:" + conversation.conversationId() + "anchor:" + anchor.messageId()});
                            ImMonitor.reportError(BizType.LIST_MESSAGE, "-1", "loadPageWitchAnchorIn(), invalid message, curCid:" + conversation.conversationId() + "anchor:" + anchor.messageId());
                        }
                    }
                    currentList.addAll(0, messageAnchor);
                }
                // Listeners get the anchor's position in the scratch list with operation 0; the
                // visible list is not touched.
                int index = indexOfMessage(currentList, anchor);
                notifyDataChange(0, index, pagingTag);
            }

            // Completion and release of the flag happen even when the probe returned nothing.
            notifyLoadComplete(0, pagingTag, false);
            setSuspended(false);
            return true;
        }

        return false;
    }

    static boolean hasRecentMessageFromOthers(List<Message> messages) {
        // Scans from the newest end and stops at the first message from another user created less
        // than 60 seconds ago.
        if (messages != null) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message message = messages.get(i);
                if (message != null && message.senderId() != AppContextHolder.getInstance().accountService.getCurrentUid()) {
                    long now = System.currentTimeMillis();
                    // Example: now is 100000 and a message from someone else was created at 50000,
                    // so the gap of 50000 ms is under a minute and the result is true; one created
                    // at 30000 is too old, and timestamps in the future never count.
                    if (now > message.createdAt() && (now - message.createdAt() < 60 * 1000)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Wraps a caller's listener for the length of one load: events are forwarded, and the wrapper
     * unregisters itself when the load completes, fails or is cancelled.
     */
    public final class DelegatingListener implements OnDataChangeListener {
        private final OnDataChangeListener delegate;

        public DelegatingListener(OnDataChangeListener l) {
            delegate = l;
        }

        @Override
        public final void onLoadStart(int index, Object tag) {
            if (delegate != null) {
                delegate.onLoadStart(index, tag);
            }
        }

        @Override
        public final void onLoadComplete(int index, Object tag, boolean hasNewFromOthers) {
            // Removal comes before forwarding, so a delegate that starts a new load from this
            // callback does not hear this wrapper's later events; a null delegate is allowed.
            removeDataChangeListener(this);
            if (delegate != null) {
                delegate.onLoadComplete(index, tag, hasNewFromOthers);
            }
        }

        @Override
        public final void onLoadError(int index, String errorCode, String reason, Object tag) {
            removeDataChangeListener(this);
            if (delegate != null) {
                delegate.onLoadError(index, errorCode, reason, tag);
            }
        }

        @Override
        public final void beforeDataChange(int index, Object tag) {
            if (delegate != null) {
                delegate.beforeDataChange(index, tag);
            }
        }

        @Override
        public final void onDataChange(int index, int index2, Object tag) {
            if (delegate != null) {
                delegate.onDataChange(index, index2, tag);
            }
        }

        @Override
        public final void onCancel(int index, Object tag) {
            removeDataChangeListener(this);
            if (delegate != null) {
                delegate.onCancel(index, tag);
            }
        }
    }
}
