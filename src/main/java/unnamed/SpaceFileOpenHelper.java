package unnamed;

import android.os.Bundle;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/** Extras a chat adds to the file preview it opens. */
public final class SpaceFileOpenHelper {

    public static final SpaceFileOpenHelper INSTANCE = new SpaceFileOpenHelper();

    private SpaceFileOpenHelper() {
    }

    /** Safe-group and encrypted chats open their files read-only with a watermark. */
    public void handleOpenSpaceFile(Conversation conversation, Message message, Bundle extras) {
        if (ConversationUtils.isSafeGroup(conversation) || MessageUtils.isEncryptedMessage(message)) {
            extras.putString("doc_readonly", "1");
            extras.putString("watermark", "1");
        }
    }
}
