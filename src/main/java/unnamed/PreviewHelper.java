package unnamed;

import android.os.Bundle;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/** The extras every chat image preview shares, set once the caller's own extras are in. */
public final class PreviewHelper {

    public static final PreviewHelper instance = new PreviewHelper();

    private PreviewHelper() {
    }

    /** Burn-after-reading and safe-group images can't be saved or forwarded. */
    public void handlePreviewCommonImage(Conversation conversation, Message message, Bundle bundle) {
        if (message != null) {
            bundle.putLong("msg_id", message.messageId());
        }
        if (ConversationUtils.isBurnChat(conversation) || ConversationUtils.isSafeGroup(conversation)) {
            bundle.putBoolean("is_disable_save", true);
            bundle.putBoolean("is_disable_forward", true);
        }
    }
}
