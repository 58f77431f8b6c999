// Stand-in for the IM engine's internals as the app's IM code reaches them: the engine's local store
// (its conf values and the conversations it keeps, in the in-memory IMStore), its category pieces, its
// message cache and message RPC, and the aggregation table.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import java.util.ArrayList;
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
}
