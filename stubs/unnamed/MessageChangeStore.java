// Stand-in for the IM engine's store of message changes (sender read 1008, receiver read 1007, view 1015):
// kept in memory by type and message id until they are applied.
package unnamed;

import com.alibaba.wukong.idl.im.models.MessageChangeModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageChangeStore {

    private static final Map<Integer, Map<Long, MessageChangeModel>> STORE = new ConcurrentHashMap<>();

    private MessageChangeStore() {
    }

    public static synchronized boolean saveChanges(Map<Integer, List<MessageChangeModel>> changes) {
        if (changes == null) {
            return false;
        }
        for (Map.Entry<Integer, List<MessageChangeModel>> e : changes.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            Map<Long, MessageChangeModel> byMid = STORE.get(e.getKey());
            if (byMid == null) {
                byMid = new LinkedHashMap<>();
                STORE.put(e.getKey(), byMid);
            }
            for (MessageChangeModel m : e.getValue()) {
                if (m != null && m.messageId != null) {
                    byMid.put(m.messageId, m);
                }
            }
        }
        return true;
    }

    public static synchronized List<MessageChangeModel> queryChanges(List<Long> mids, int type) {
        List<MessageChangeModel> out = new ArrayList<>();
        Map<Long, MessageChangeModel> byMid = STORE.get(type);
        if (byMid == null || mids == null) {
            return out;
        }
        for (Long mid : mids) {
            MessageChangeModel m = mid == null ? null : byMid.get(mid);
            if (m != null) {
                out.add(m);
            }
        }
        return out;
    }

    public static synchronized void removeChanges(int type, List<MessageChangeModel> changes) {
        Map<Long, MessageChangeModel> byMid = STORE.get(type);
        if (byMid == null || changes == null) {
            return;
        }
        for (MessageChangeModel m : changes) {
            if (m != null && m.messageId != null) {
                byMid.remove(m.messageId);
            }
        }
    }
}
