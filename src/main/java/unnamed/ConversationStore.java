package unnamed;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/** A loader's rows: the list in display order and an index by conversation id. */
public final class ConversationStore {
    public ArrayList<DingtalkConversation> conversations = new ArrayList<>();
    public HashMap<String, DingtalkConversation> conversationMap = new HashMap<>();

    public DingtalkConversation get(String cid) {
        return cid == null ? null : conversationMap.get(cid);
    }

    public void clear() {
        conversations.clear();
        conversationMap.clear();
    }

    public void addAll(Collection<DingtalkConversation> list) {
        for (DingtalkConversation dc : list) {
            conversations.add(dc);
            if (dc != null && dc.mConversation != null) {
                conversationMap.put(dc.mConversation.conversationId(), dc);
            }
        }
    }

    public void remove(DingtalkConversation dc) {
        conversations.remove(dc);
        if (dc != null && dc.mConversation != null) {
            conversationMap.remove(dc.mConversation.conversationId());
        }
    }

    public void removeAll(Collection<DingtalkConversation> list) {
        for (DingtalkConversation dc : list) {
            remove(dc);
        }
    }

    public void rebuildIndex() {
        conversationMap.clear();
        for (DingtalkConversation dc : conversations) {
            if (dc != null && dc.mConversation != null) {
                conversationMap.put(dc.mConversation.conversationId(), dc);
            }
        }
    }
}
