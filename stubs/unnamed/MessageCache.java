// Stand-in for the IM engine's message cache: the messages kept by the in-memory engine (IMStore).
package unnamed;

import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MessageCache {

    /** The kept messages of one conversation among mids, in the order of mids; unknown ids are left out. */
    public List<MessageImpl> queryMessages(String cid, List<Long> mids) {
        List<MessageImpl> out = new ArrayList<>();
        if (cid == null || mids == null) {
            return out;
        }
        for (Long mid : mids) {
            if (mid == null) {
                continue;
            }
            MessageImpl m = IMStore.getInstance().getMessage(cid, mid);
            if (m != null) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * Keeps messages fetched from the server, by conversation id: those not kept yet are added as
     * synced ones, those kept already stay. Answers how many of them are kept afterwards.
     */
    public int bulkMergeMessages(Map<String, List<MessageImpl>> byCid) {
        if (byCid == null) {
            return 0;
        }
        int kept = 0;
        for (Map.Entry<String, List<MessageImpl>> e : byCid.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            List<MessageImpl> fresh = new ArrayList<>();
            for (MessageImpl m : e.getValue()) {
                if (m == null) {
                    continue;
                }
                m.mCid = e.getKey();
                if (m.mMid != 0 && IMStore.getInstance().getMessage(e.getKey(), m.mMid) == null) {
                    fresh.add(m);
                }
                kept++;
            }
            IMStore.getInstance().addMessages(fresh, MessageListener.DataType.SYNC);
        }
        return kept;
    }
}
