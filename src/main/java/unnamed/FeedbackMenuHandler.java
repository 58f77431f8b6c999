package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.dingtalk.feedback.FeedbackInterface;
import com.alibaba.wukong.im.Message;

/** The handler of the chat menu's "feedback" item. */
final class FeedbackMenuHandler implements ChatMenuHandler {

    /** Asks for feedback on the message: its content type as the scene, its id as the business id. */
    @Override
    public void handle(Activity activity, Message message) {
        FeedbackInterface.getInstance().showFeedback(String.valueOf(MessageUtils.typeOf(message)),
                String.valueOf(message.messageId()), message.conversationId(), null);
    }
}
