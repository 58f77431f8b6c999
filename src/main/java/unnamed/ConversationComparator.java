/*
 * Orders conversations newest first by last-modify time; a null wrapper or one without a
 * conversation counts as time 0.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.Comparator;

/** Session list order: the most recently changed conversation first. */
public final class ConversationComparator implements Comparator<DingtalkConversation> {

    @Override
    public int compare(DingtalkConversation a, DingtalkConversation b) {
        // The arguments are swapped so that larger times come first, e.g. 200 before 100.
        return Long.compare(lastModify(b), lastModify(a));
    }

    private static long lastModify(DingtalkConversation dc) {
        return dc == null || dc.mConversation == null ? 0L : dc.mConversation.getLastModify();
    }
}
