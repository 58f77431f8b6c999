/*
 * Chooses one of the conversation's list calls from the query context's direction, anchor mode and
 * sender filter, passing the anchor, inclusiveness and page size through and answering on the
 * given callback.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/** Reads the pages of one conversation through the conversation's own list calls. */
public class DefaultMessageDataSource implements MessageDataSource {
    protected final Conversation conversation;

    public DefaultMessageDataSource(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void query(QueryContext context, Callback<List<Message>> callback) {
        if (conversation == null) {
            callback.onException("-1", "no conversation");
            return;
        }
        // The sender filter applies only to backward paging of local messages; when previous is
        // false a nonzero sender id is ignored, e.g. senderId 5 with aroundAnchor true runs
        // listNextMessagesAroundAnchor.
        if (context.senderId != 0 && context.previous) {
            conversation.listPreviousLocalMessages(context.anchor, context.pageSize, 0, context.senderId, callback);
        } else if (context.aroundAnchor) {
            if (context.previous) {
                conversation.listPreviousMessagesAroundAnchor(context.anchor, context.inclusive, context.pageSize, callback);
            } else {
                conversation.listNextMessagesAroundAnchor(context.anchor, context.inclusive, context.pageSize, callback);
            }
        } else if (context.previous) {
            conversation.listPreviousMessages(context.anchor, context.inclusive, context.pageSize, callback);
        } else {
            conversation.listNextMessages(context.anchor, context.inclusive, context.pageSize, callback);
        }
    }
}
