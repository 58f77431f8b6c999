// Stand-in for the IM engine's client and server together: keeps the conversations and messages it is
// given in memory, orders messages by time, counts unread messages and tells the listeners of changes.
package com.alibaba.wukong.im;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class IMStore {

    private static final IMStore INSTANCE = new IMStore();

    /** Oldest first; equal times keep the order of their ids. */
    public static final Comparator<Message> MESSAGE_ORDER = new Comparator<Message>() {
        @Override
        public int compare(Message a, Message b) {
            int c = Long.compare(a.createdAt(), b.createdAt());
            return c != 0 ? c : Long.compare(a.messageId(), b.messageId());
        }
    };

    private final Map<String, ConversationImpl> mConversations = new LinkedHashMap<>();
    private final Map<String, List<MessageImpl>> mMessages = new HashMap<>();
    private final AtomicLong mMessageIds = new AtomicLong(1);
    private final List<ConversationListener> mConversationListeners = new CopyOnWriteArrayList<>();
    private final List<ConversationChangeListener> mChangeListeners = new CopyOnWriteArrayList<>();
    private final List<MessageListener> mMessageListeners = new CopyOnWriteArrayList<>();

    private IMStore() {
    }

    public static IMStore getInstance() {
        return INSTANCE;
    }

    // ---- conversations ----

    public ConversationImpl getConversation(String cid) {
        if (cid == null) {
            return null;
        }
        synchronized (this) {
            return mConversations.get(cid);
        }
    }

    /** Keeps the conversation (replacing one with the same id) and tells the listeners. */
    public void putConversation(ConversationImpl conversation) {
        if (conversation == null || conversation.mCid == null) {
            return;
        }
        ConversationImpl prev;
        synchronized (this) {
            prev = mConversations.put(conversation.mCid, conversation);
            recountUnread(conversation);
        }
        if (prev == null) {
            final List<Conversation> added = Collections.<Conversation>singletonList(conversation);
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationListener l : mConversationListeners) {
                        l.onAdded(added);
                    }
                }
            });
        } else {
            onConversationChanged(conversation);
        }
    }

    public void removeConversation(String cid) {
        ConversationImpl removed;
        synchronized (this) {
            removed = mConversations.remove(cid);
            mMessages.remove(cid);
        }
        if (removed != null) {
            final List<Conversation> list = Collections.<Conversation>singletonList(removed);
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationListener l : mConversationListeners) {
                        l.onRemoved(list);
                    }
                }
            });
        }
    }

    /** Kept conversations, the most recently changed first. */
    public List<Conversation> listConversations() {
        List<Conversation> list;
        synchronized (this) {
            list = new ArrayList<Conversation>(mConversations.values());
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getLastModify(), a.getLastModify());
            }
        });
        return list;
    }

    // ---- messages ----

    /**
     * Keeps a message in its conversation: gives it an id when it has none, orders it by time, makes
     * it the conversation's latest when it is the newest, counts it unread when someone else sent it.
     */
    public void addMessage(MessageImpl message) {
        addMessages(Collections.singletonList(message), MessageListener.DataType.NORMAL);
    }

    public void addMessages(List<MessageImpl> messages, final MessageListener.DataType dataType) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        final List<Message> added = new ArrayList<>();
        final List<Conversation> changed = new ArrayList<>();
        synchronized (this) {
            for (MessageImpl m : messages) {
                if (m == null || m.mCid == null) {
                    continue;
                }
                if (m.mMid == 0) {
                    m.mMid = mMessageIds.getAndIncrement();
                } else {
                    long next = m.mMid + 1;
                    while (true) {
                        long cur = mMessageIds.get();
                        if (cur >= next || mMessageIds.compareAndSet(cur, next)) {
                            break;
                        }
                    }
                }
                if (m.mCreatedAt == 0) {
                    m.mCreatedAt = System.currentTimeMillis();
                }
                List<MessageImpl> list = mMessages.get(m.mCid);
                if (list == null) {
                    list = new ArrayList<>();
                    mMessages.put(m.mCid, list);
                }
                int idx = Collections.binarySearch(list, m, MESSAGE_ORDER);
                if (idx >= 0) {
                    list.set(idx, m);
                } else {
                    list.add(-idx - 1, m);
                }
                added.add(m);
                ConversationImpl conv = mConversations.get(m.mCid);
                if (conv != null) {
                    MessageImpl newest = list.get(list.size() - 1);
                    conv.mLastMessage = newest;
                    conv.mLastModify = Math.max(conv.mLastModify, newest.mCreatedAt);
                    if (!m.iHaveRead() && m.isAt()) {
                        conv.mUnreadAtMe = true;
                    }
                    recountUnread(conv);
                    if (!changed.contains(conv)) {
                        changed.add(conv);
                    }
                }
            }
        }
        if (added.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageListener l : mMessageListeners) {
                    l.onAdded(added, dataType);
                }
                if (!changed.isEmpty()) {
                    for (ConversationChangeListener l : mChangeListeners) {
                        l.onLatestMessageChanged(changed);
                        l.onUnreadCountChanged(changed);
                        l.onConversationsChanged(changed);
                    }
                }
            }
        });
    }

    public MessageImpl getMessage(String cid, long mid) {
        synchronized (this) {
            List<MessageImpl> list = cid == null ? null : mMessages.get(cid);
            if (list == null) {
                if (cid != null) {
                    return null;
                }
                for (List<MessageImpl> l : mMessages.values()) {
                    for (MessageImpl m : l) {
                        if (m.mMid == mid) {
                            return m;
                        }
                    }
                }
                return null;
            }
            for (MessageImpl m : list) {
                if (m.mMid == mid) {
                    return m;
                }
            }
            return null;
        }
    }

    /** Removes the messages with these ids from the conversation; answers how many were removed. */
    public int removeMessages(String cid, List<Long> mids) {
        final List<Message> removed = new ArrayList<>();
        final List<Conversation> changed = new ArrayList<>();
        synchronized (this) {
            List<MessageImpl> list = cid == null ? null : mMessages.get(cid);
            if (list == null || mids == null) {
                return 0;
            }
            for (int i = list.size() - 1; i >= 0; i--) {
                if (mids.contains(list.get(i).mMid)) {
                    removed.add(list.remove(i));
                }
            }
            ConversationImpl conv = mConversations.get(cid);
            if (conv != null && !removed.isEmpty()) {
                conv.mLastMessage = list.isEmpty() ? null : list.get(list.size() - 1);
                recountUnread(conv);
                changed.add(conv);
            }
        }
        if (!removed.isEmpty()) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener l : mMessageListeners) {
                        l.onRemoved(removed);
                    }
                    for (ConversationChangeListener l : mChangeListeners) {
                        l.onLatestMessageChanged(changed);
                        l.onUnreadCountChanged(changed);
                        l.onConversationsChanged(changed);
                    }
                }
            });
        }
        return removed.size();
    }

    /**
     * Up to {@code count} kept messages of a conversation next to the cursor: newer ones when
     * {@code forward}, older ones otherwise (the nearest ones); the cursor itself only when
     * {@code inclusive}. Oldest first. A null cursor means from the start (forward) or the end.
     */
    public List<Message> listMessages(String cid, Message cursor, boolean inclusive, boolean forward, int count) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<MessageImpl> list = cid == null ? null : mMessages.get(cid);
            if (list == null || count <= 0) {
                return result;
            }
            if (forward) {
                for (MessageImpl m : list) {
                    if (cursor == null || after(m, cursor, inclusive)) {
                        result.add(m);
                        if (result.size() >= count) {
                            break;
                        }
                    }
                }
            } else {
                for (int i = list.size() - 1; i >= 0; i--) {
                    MessageImpl m = list.get(i);
                    if (cursor == null || before(m, cursor, inclusive)) {
                        result.add(0, m);
                        if (result.size() >= count) {
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    public List<Message> listAllMessages(String cid) {
        synchronized (this) {
            List<MessageImpl> list = cid == null ? null : mMessages.get(cid);
            return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
        }
    }

    /** Kept messages from {@code from} (inclusive) up to {@code to} (exclusive); negative when {@code from} is newer. */
    public int offset(Message from, Message to) {
        String cid = from instanceof MessageImpl ? ((MessageImpl) from).mCid : null;
        List<Message> all = listAllMessages(cid);
        int c = MESSAGE_ORDER.compare(from, to);
        if (c == 0) {
            return 0;
        }
        Message lo = c < 0 ? from : to;
        Message hi = c < 0 ? to : from;
        int n = 0;
        for (Message m : all) {
            if (MESSAGE_ORDER.compare(m, lo) >= 0 && MESSAGE_ORDER.compare(m, hi) < 0) {
                n++;
            }
        }
        return c < 0 ? n : -n;
    }

    public boolean isEarliest(MessageImpl message) {
        synchronized (this) {
            List<MessageImpl> list = mMessages.get(message.mCid);
            return list == null || list.isEmpty() || MESSAGE_ORDER.compare(message, list.get(0)) <= 0;
        }
    }

    // ---- read state ----

    public void onMessageRead(MessageImpl message) {
        ConversationImpl conv = getConversation(message.mCid);
        if (conv != null) {
            synchronized (this) {
                recountUnread(conv);
            }
            notifyUnread(conv);
        }
        onMessageChanged(message);
    }

    public void resetUnread(ConversationImpl conv) {
        synchronized (this) {
            List<MessageImpl> list = mMessages.get(conv.mCid);
            if (list != null) {
                for (MessageImpl m : list) {
                    m.mIHaveRead = true;
                }
            }
            conv.mUnreadAtMe = false;
            recountUnread(conv);
        }
        notifyUnread(conv);
    }

    /** Unread = kept messages of others that I have not read; a conversation without kept messages keeps its count. */
    private void recountUnread(ConversationImpl conv) {
        List<MessageImpl> list = mMessages.get(conv.mCid);
        if (list == null) {
            return;
        }
        long me = AuthService.getInstance().getOpenId();
        int unread = 0;
        for (MessageImpl m : list) {
            if (m.mSenderId != me && !m.mIHaveRead) {
                unread++;
            }
        }
        conv.mUnreadCount = unread;
        if (unread == 0) {
            conv.mUnreadAtMe = false;
        }
    }

    private void notifyUnread(ConversationImpl conv) {
        final List<Conversation> list = Collections.<Conversation>singletonList(conv);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ConversationChangeListener l : mChangeListeners) {
                    l.onUnreadCountChanged(list);
                    l.onConversationsChanged(list);
                }
            }
        });
    }

    // ---- change notices ----

    public void onMessageChanged(MessageImpl message) {
        final List<Message> list = Collections.<Message>singletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageListener l : mMessageListeners) {
                    l.onChanged(list);
                }
            }
        });
    }

    public void onConversationChanged(ConversationImpl conv) {
        final List<Conversation> list = Collections.<Conversation>singletonList(conv);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ConversationChangeListener l : mChangeListeners) {
                    l.onConversationsChanged(list);
                }
            }
        });
    }

    public void onExtensionChanged(ConversationImpl conv) {
        final List<Conversation> list = Collections.<Conversation>singletonList(conv);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ConversationChangeListener l : mChangeListeners) {
                    l.onExtensionChanged(list);
                    l.onConversationsChanged(list);
                }
            }
        });
    }

    public void onTagChanged(ConversationImpl conv) {
        final List<Conversation> list = Collections.<Conversation>singletonList(conv);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ConversationChangeListener l : mChangeListeners) {
                    l.onTagChanged(list);
                    l.onConversationsChanged(list);
                }
            }
        });
    }

    // ---- listeners ----

    public void addConversationListener(ConversationListener l) {
        if (l != null && !mConversationListeners.contains(l)) {
            mConversationListeners.add(l);
        }
    }

    public void removeConversationListener(ConversationListener l) {
        mConversationListeners.remove(l);
    }

    public void addConversationChangeListener(ConversationChangeListener l) {
        if (l != null && !mChangeListeners.contains(l)) {
            mChangeListeners.add(l);
        }
    }

    public void removeConversationChangeListener(ConversationChangeListener l) {
        mChangeListeners.remove(l);
    }

    public void addMessageListener(MessageListener l) {
        if (l != null && !mMessageListeners.contains(l)) {
            mMessageListeners.add(l);
        }
    }

    public void removeMessageListener(MessageListener l) {
        mMessageListeners.remove(l);
    }

    /** Forgets everything (sign-out). */
    public void clear() {
        synchronized (this) {
            mConversations.clear();
            mMessages.clear();
        }
    }

    private static boolean after(Message m, Message cursor, boolean inclusive) {
        int c = MESSAGE_ORDER.compare(m, cursor);
        return c > 0 || (inclusive && c == 0);
    }

    private static boolean before(Message m, Message cursor, boolean inclusive) {
        int c = MESSAGE_ORDER.compare(m, cursor);
        return c < 0 || (inclusive && c == 0);
    }
}
