package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

/** The replay's group is found: its messages start loading. Without it the barrage shows comments only. */
public final class RecordBarrageFrame$5 implements Callback<Conversation> {
    final RecordBarrageFrame this$0;

    public RecordBarrageFrame$5(RecordBarrageFrame this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(Conversation conversation) {
        this$0.conversation = conversation;
        this$0.loadMessages();
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("RecordBarrageFrame-getConversation: ", code, reason);
    }

    @Override
    public void onProgress(Conversation data, int progress) {
    }
}
