// Stand-in for the IM engine's pending-send bookkeeping: a message the server sent back is no longer
// waiting for a resend.
package unnamed;

import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.message.SendFailMsgRetryHelper;

import java.util.List;

public final class PendingMessageHelper {

    private PendingMessageHelper() {
    }

    public static void markSynced(List<?> messages) {
        if (messages == null) {
            return;
        }
        List<SendFailMsgRetryHelper.c> waiting = SendFailMsgRetryHelper.a().a;
        for (Object o : messages) {
            if (o instanceof MessageImpl && ((MessageImpl) o).localId() != null) {
                for (SendFailMsgRetryHelper.c entry : waiting) {
                    if (entry.getMsgLocalId().equals(((MessageImpl) o).localId())) {
                        waiting.remove(entry);
                    }
                }
            }
        }
    }
}
