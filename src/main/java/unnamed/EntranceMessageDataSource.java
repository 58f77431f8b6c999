package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * The pages of a cooperation (entrance) conversation: the messages of its chats, aggregated under
 * the entrance's id (see AggregationMessageService), older ones before the anchor or newer ones
 * after it.
 */
public final class EntranceMessageDataSource extends DefaultMessageDataSource {

    public EntranceMessageDataSource(Conversation conversation) {
        super(conversation);
    }

    @Override
    public void query(QueryContext context, final Callback<List<Message>> callback) {
        AggregationMessageService.listMessages(conversation.conversationId(), context.anchor, !context.previous,
                context.pageSize, callback);
    }
}
