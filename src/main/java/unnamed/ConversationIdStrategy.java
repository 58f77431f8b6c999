package unnamed;

import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.context.strategy.DataStrategy;

/** Scene data the server keeps for one chat (e.g. a tag code's text in that group). */
public class ConversationIdStrategy implements DataStrategy {

    final String conversationId;

    public ConversationIdStrategy(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public String getData(SceneContextType type, String code) {
        return conversationId == null ? null : SceneContextServer.getInstance().query(type, code, conversationId);
    }
}
