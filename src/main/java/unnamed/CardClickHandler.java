package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.wukong.im.Message;

/** A tap on a pinned box whose message takes it: the chat scrolls to that message. */
public final class CardClickHandler {
    private CardClickHandler() {
    }

    public static void handle(Activity activity, Message message) {
        if (!(activity instanceof ChatMsgActivity) || message == null) {
            return;
        }
        ChatMsgActivity chat = (ChatMsgActivity) activity;
        for (int i = 0; i < chat.messageAdapter.getCount(); i++) {
            Message shown = chat.messageAdapter.getItem(i);
            if (shown != null && shown.messageId() == message.messageId()) {
                chat.messageList.setSelection(i);
                return;
            }
        }
    }
}
