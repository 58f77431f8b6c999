/*
 * Helpers for aggregation queries. One loads messages from the message cache into a map keyed by
 * message id. The other trims a database page to the run of records that has no gap inside it in
 * query direction.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 消息聚合的辅助类
 */
public final class MsgAggregationHelper {

    /**
     * The cache query is skipped for an empty cid or an empty mid list. Loaded messages are put by
     * message id, replacing any entry already in out.
     */
    static void loadMessagesInto(String cid, List<Long> midList, Map<Long, MessageImpl> out) {
        if (!TextUtils.isEmpty(cid) && !CollectionUtils.isEmpty((Collection) midList)) {
            List<MessageImpl> loadList = ImSdk.getInstance().messageCache().queryMessages(cid, midList);
            if (loadList != null) {
                for (MessageImpl load : loadList) {
                    if (load != null) {
                        out.put(load.messageId(), load);
                    }
                }
            }
        }
    }

    public static List<AggregationRecord> takeContiguous(List<AggregationRecord> fullList, boolean isForward) {
        // A null or empty list is returned as it is, not copied.
        if (fullList == null || fullList.isEmpty()) {
            return fullList;
        }
        int length = fullList.size();
        List<AggregationRecord> ret = new ArrayList<AggregationRecord>();
        AggregationRecord aggregationRecord;
        int i;
        if (isForward) {
            i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                aggregationRecord = fullList.get(i);
                // The forward scan starts at the beginning. A record with bit 2 or 8 ends the run
                // before itself, and one with bit 4 ends it after itself. For example, gapModes
                // [0, 0, 4, 0] give the first three records and [0, 2, 0] gives only the first.
                if ((aggregationRecord.gapMode & 2) != 0 || (aggregationRecord.gapMode & 8) != 0) {
                    break;
                }
                if ((aggregationRecord.gapMode & 4) != 0) {
                    ret.add(aggregationRecord);
                    break;
                }
                ret.add(aggregationRecord);
                ++i;
            }
        } else {
            for (i = length - 1; i >= 0; i--) {
                aggregationRecord = fullList.get(i);
                // The backward scan mirrors this from the end. Bit 4 or 8 stops before the record,
                // while bit 2 includes it and stops, and inserting at index 0 keeps the original
                // order. For example, [0, 2, 0, 0] gives the last three records.
                if ((aggregationRecord.gapMode & 4) != 0 || (aggregationRecord.gapMode & 8) != 0) {
                    break;
                }
                if ((aggregationRecord.gapMode & 2) != 0) {
                    ret.add(0, aggregationRecord);
                    break;
                }
                ret.add(0, aggregationRecord);
            }
        }
        return ret;
    }


}
