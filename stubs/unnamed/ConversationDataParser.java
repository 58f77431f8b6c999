// Stand-in for the IM engine's parser of pushed conversation data: the messages pushed with it.
package unnamed;

import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.SyncConversationDataModel;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.List;

public final class ConversationDataParser {

    public static List<MessageImpl> parseMessages(SyncConversationDataModel data, ConversationImpl conv) {
        List<MessageImpl> out = new ArrayList<>();
        if (data == null || data.messageList == null) {
            return out;
        }
        long uid = IMEnvironment.getInstance().getCurrentUid();
        for (MessageModel model : data.messageList) {
            MessageImpl m = MessageModelConverter.toMessage(model, uid, conv);
            if (m != null) {
                if (m.mCid == null) {
                    m.mCid = data.cid;
                }
                out.add(m);
            }
        }
        return out;
    }
}
