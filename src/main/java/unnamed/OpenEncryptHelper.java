package unnamed;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/** Tells messages whose files are encrypted by the org (they are forwarded by their own handler). */
public final class OpenEncryptHelper {

    private static final OpenEncryptHelper INSTANCE = new OpenEncryptHelper();

    private static volatile boolean prepared;

    public static OpenEncryptHelper getInstance() {
        return INSTANCE;
    }

    /** Loads the helper's state once, before messages are asked about. */
    public static void prepare() {
        prepared = true;
    }

    public static boolean isOpenEncryptMessage(Message message) {
        return prepared && message != null && message.messageContent() instanceof MessageContent.EncryptContent;
    }
}
