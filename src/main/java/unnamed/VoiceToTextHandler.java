package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/** The "voice to text" action on a voice message: the chat turns it into text and draws it again. */
public final class VoiceToTextHandler {

    public void handle(final Activity activity, Conversation conversation, Message message, int from,
                       Object extra, Object listener) {
        if (!(activity instanceof ChatMsgBaseActivity) || message == null) {
            return;
        }
        final ChatMsgBaseActivity chat = (ChatMsgBaseActivity) activity;
        chat.getVoiceTranslateManager().translate(activity, "VoiceToTextHandler", message, message,
                (state, result) -> chat.onMessagesChanged(), true);
        chat.onMessagesChanged();
    }
}
