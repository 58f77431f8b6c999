// Stand-in for the IM engine's unread fixer: the read/view changes that took effect, by message id.
package unnamed;

import com.alibaba.wukong.idl.im.models.MessageChangeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UnreadFixManager {

    public static final class Holder {
        private static final UnreadFixManager INSTANCE = new UnreadFixManager();

        private Holder() {
        }

        public static UnreadFixManager getInstance() {
            return INSTANCE;
        }
    }

    private UnreadFixManager() {
    }

    /** The changes of the given message ids, in that order; none when either is missing. */
    public static List<MessageChangeModel> collectChanges(Map<Long, MessageChangeModel> byMid, List<Long> mids) {
        List<MessageChangeModel> out = new ArrayList<>();
        if (byMid == null || mids == null) {
            return out;
        }
        for (Long mid : mids) {
            MessageChangeModel m = mid == null ? null : byMid.get(mid);
            if (m != null && !out.contains(m)) {
                out.add(m);
            }
        }
        return out;
    }
}
