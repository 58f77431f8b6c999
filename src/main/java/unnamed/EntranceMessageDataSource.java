package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a cooperation (entrance) conversation: only the messages that carry an
 * aggregation entrance id are kept.
 */
public final class EntranceMessageDataSource extends DefaultMessageDataSource {

    public EntranceMessageDataSource(Conversation conversation) {
        super(conversation);
    }

    @Override
    public void query(QueryContext context, final Callback<List<Message>> callback) {
        super.query(context, new Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                List<Message> kept = new ArrayList<>();
                if (messages != null) {
                    for (Message message : messages) {
                        if (AggEntranceUtils.hasAggEntranceId(message)) {
                            kept.add(message);
                        }
                    }
                }
                callback.onSuccess(kept);
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }

            @Override
            public void onProgress(List<Message> data, int progress) {
            }
        });
    }
}
