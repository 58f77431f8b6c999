// Stand-in for the IM engine's internals as the app's IM code reaches them: the engine's local store
// (its conf values and the conversations it keeps, in the in-memory IMStore), its category pieces, its
// message cache and message RPC, the aggregation table, and its message store with the server's message
// pages (both on IMStore: the server holds every message the store keeps).
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.base.WKException;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.message.PaginationMessageObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImSdk {

    /** The local extra that holds the (v2) category a conversation is in. */
    public static final String EXTRA_CATEGORY_ID = "category_id_v2";

    private static final ImSdk INSTANCE = new ImSdk();

    private final Store store = new Store();
    private final CategoryRpc categoryRpc = new CategoryRpc();
    private volatile CategoryCache categoryCache;
    private final MsgAggregationDatabase aggregationDatabase = new MsgAggregationDatabase();
    private final MessageCache messageCache = new MessageCache();
    private final MessageRpc messageRpc = new MessageRpc();
    private final ConversationRpc entranceRpcClient = new ConversationRpc();
    private final MessageStore messageStore = new MessageStore();
    private final RemoteFetcher remoteFetcher = new RemoteFetcher();

    private ImSdk() {
    }

    public static ImSdk getInstance() {
        return INSTANCE;
    }

    public Store getStore() {
        return store;
    }

    public Store getConversationStore() {
        return store;
    }

    public CategoryRpc getCategoryRpc() {
        return categoryRpc;
    }

    public synchronized CategoryCache getCategoryCache() {
        if (categoryCache == null) {
            categoryCache = new CategoryCache();
        }
        return categoryCache;
    }

    /** The aggregation_msg table of the engine's database. */
    public MsgAggregationDatabase aggregationDatabase() {
        return aggregationDatabase;
    }

    /** The engine's message cache (the in-memory IMStore). */
    public MessageCache messageCache() {
        return messageCache;
    }

    /** The engine's message RPC client. */
    public MessageRpc messageRpc() {
        return messageRpc;
    }

    /** The engine's local store. */
    public static final class Store {

        private static SharedPreferences conf() {
            Context context = AppContextHolder.getContext();
            return context.getSharedPreferences("wk_conf_" + AuthService.getInstance().getOpenId(), Context.MODE_PRIVATE);
        }

        public long getConf(String key) {
            return conf().getLong(key, 0L);
        }

        public void setConf(String key, long value) {
            conf().edit().putLong(key, value).apply();
        }

        /** Keeps the server's conversations (new ones added, known ones updated); answers them as kept. */
        public ArrayList<ConversationImpl> bulkMerge(List<?> models) {
            ArrayList<ConversationImpl> out = new ArrayList<>();
            if (models == null) {
                return out;
            }
            IMStore im = IMStore.getInstance();
            for (Object o : models) {
                ConversationImpl conv = null;
                if (o instanceof ConversationImpl) {
                    conv = (ConversationImpl) o;
                } else if (o instanceof ConversationModel) {
                    ConversationModel m = (ConversationModel) o;
                    conv = ConversationRpc.fromModel(m);
                }
                if (conv != null) {
                    im.putConversation(conv);
                    out.add(conv);
                }
            }
            return out;
        }

        /** Conversations of a deleted category belong to none. */
        public void removeConvCategoryIdV2(long categoryId) {
            List<Conversation> changed = new ArrayList<>();
            for (Conversation c : IMStore.getInstance().listConversations()) {
                if (String.valueOf(categoryId).equals(c.localExtras(EXTRA_CATEGORY_ID))) {
                    ((ConversationImpl) c).mLocalExtras.remove(EXTRA_CATEGORY_ID);
                    changed.add(c);
                }
            }
            notifyChanged(changed);
        }

        /** Moves conversations into and out of the category; answers the ids of those it changed. */
        public List<String> updateCategoryIdsV2(long categoryId, List<String> moveIns, List<String> moveOuts) {
            List<String> changed = new ArrayList<>();
            IMStore im = IMStore.getInstance();
            if (moveIns != null) {
                for (String cid : moveIns) {
                    ConversationImpl c = im.getConversation(cid);
                    if (c != null) {
                        c.mLocalExtras.put(EXTRA_CATEGORY_ID, String.valueOf(categoryId));
                        changed.add(cid);
                    }
                }
            }
            if (moveOuts != null) {
                for (String cid : moveOuts) {
                    ConversationImpl c = im.getConversation(cid);
                    if (c != null && String.valueOf(categoryId).equals(c.mLocalExtras.get(EXTRA_CATEGORY_ID))) {
                        c.mLocalExtras.remove(EXTRA_CATEGORY_ID);
                        changed.add(cid);
                    }
                }
            }
            return changed;
        }

        /** Tells the listeners that the kept entrance conversations among these ids are (again) known. */
        public void updateExistEntranceInfo(List<String> cids) {
            List<Conversation> changed = new ArrayList<>();
            if (cids != null) {
                for (String cid : cids) {
                    ConversationImpl c = IMStore.getInstance().getConversation(cid);
                    if (c != null && c.mEntranceId > 0) {
                        changed.add(c);
                    }
                }
            }
            notifyChanged(changed);
        }

        public ConversationImpl queryByCid(String cid) {
            return IMStore.getInstance().getConversation(cid);
        }

        /** The time of the oldest message the server holds: the store keeps every message of the server, so nothing to keep. */
        public void updateServerEarliestMsgTime(String cid, long time) {
        }

        public void updateLastMessage(String cid, MessageImpl message) {
            ConversationImpl conversation = queryByCid(cid);
            if (conversation != null && message != null) {
                conversation.mLastMessage = message;
                notifyChanged(Collections.<Conversation>singletonList(conversation));
            }
        }

        public void updateConversationLastMsg(String cid, MessageImpl message) {
            updateLastMessage(cid, message);
        }

        public void notifyChanged(List<Conversation> conversations) {
            if (conversations == null) {
                return;
            }
            for (Conversation c : conversations) {
                if (c instanceof ConversationImpl) {
                    IMStore.getInstance().onConversationChanged((ConversationImpl) c);
                }
            }
        }
    }

    /** The conversation RPC client that fetches entrance conversations. */
    public ConversationRpc getEntranceRpcClient() {
        return entranceRpcClient;
    }

    public MessageStore getMessageStore() {
        return messageStore;
    }

    public RemoteFetcher getRemoteFetcher() {
        return remoteFetcher;
    }

    /** The engine's local messages of each conversation, oldest first. */
    public static final class MessageStore {

        @SuppressWarnings({"unchecked", "rawtypes"})
        public List<MessageImpl> loadLocal(String cid, MessageImpl cursor, int count, boolean forward) {
            return (List) IMStore.getInstance().listMessages(cid, cursor, false, forward, count);
        }

        /** The local messages next to the anchor; the store has no gaps to skip. */
        public List<MessageImpl> loadLocalIgnoreGap(String cid, MessageImpl anchor, int count, boolean forward, boolean ignoreGap) {
            return loadLocal(cid, anchor, count, forward);
        }

        /** Keeps the server's messages that are not kept yet; answers the page as kept, oldest first. */
        public List<MessageImpl> mergeRemote(String cid, MessageImpl anchor, List<MessageImpl> remote, boolean forward, boolean updateCache) {
            List<MessageImpl> page = new ArrayList<>();
            if (remote == null) {
                return page;
            }
            List<MessageImpl> fresh = new ArrayList<>();
            for (MessageImpl m : remote) {
                MessageImpl kept = m == null ? null : IMStore.getInstance().getMessage(cid, m.messageId());
                if (kept != null) {
                    page.add(kept);
                } else if (m != null) {
                    fresh.add(m);
                    page.add(m);
                }
            }
            IMStore.getInstance().addMessages(fresh, com.alibaba.wukong.im.MessageListener.DataType.NORMAL);
            Collections.sort(page, IMStore.MESSAGE_ORDER);
            return page;
        }

        /** The store keeps every message of the server, so its oldest one is always the earliest: nothing to mark. */
        public void markEarliest(String cid, MessageImpl message, int reason) {
        }

        public void saveMessage(String cid, MessageImpl message, boolean notify) throws WKException {
            if (message == null) {
                throw new WKException("no message");
            }
            if (IMStore.getInstance().getMessage(cid, message.messageId()) == null) {
                IMStore.getInstance().addMessage(message);
            }
        }
    }

    /** The server's message pages: up to count messages next to the anchor, and whether more lie beyond. */
    public static final class RemoteFetcher {

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void fetchRemote(String cid, MessageImpl anchor, boolean forward, int count, Callback callback) {
            if (IMStore.getInstance().getConversation(cid) == null) {
                CallbackUtils.onException(callback, "130044", "conversation not found");
                return;
            }
            List<Message> found = IMStore.getInstance().listMessages(cid, anchor, false, forward, count + 1);
            PaginationMessageObject page = new PaginationMessageObject();
            page.mHasMore = found.size() > count;
            if (page.mHasMore) {
                found = forward ? found.subList(0, count) : found.subList(1, found.size());
            }
            page.setMessageList(found);
            CallbackUtils.onSuccess(callback, page);
        }
    }
}
