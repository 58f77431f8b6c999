package unnamed;

import com.alibaba.wukong.im.Message;

/** An item of the chat list tied to a message (a sender is given the message it sent). */
public class SenderMessageItem {
    public Message message;
}
