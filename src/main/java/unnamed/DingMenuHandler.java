/*
 * Sends a DING about a chat message by first loading the conversation's members asynchronously.
 * The load callback then sends the message text to every member except the current user.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/** The handler of the chat menu's "ding" item. */
final class DingMenuHandler implements ChatMenuHandler {

    /** Sends a DING of the message's text to the chat's other members. */
    @Override
    public void handle(Activity activity, Message message) {
        message.conversation().getMembers(new LoadCallback<List<Member>>() {
            @Override
            public void onLoadSuccess(List<Member> members) {
                List<Long> receivers = new ArrayList<>();
                for (Member member : members) {
                    // Skips the current user's own id, so the sender is not among the receivers.
                    if (member.user().openId() != IMEngine.getUid()) {
                        receivers.add(member.user().openId());
                    }
                }
                // Nothing is sent unless the member load succeeds, because the send sits only in
                // onLoadSuccess.
                DingInterface.getInstance().sendDing(MessageUtils.getText(message), message.conversationId(),
                        message.messageId(), receivers, null);
            }
        });
    }
}
