package unnamed;

import android.view.View;

import com.alibaba.android.dingtalkim.chat.msgtail.bean.MsgTailObject;
import com.alibaba.android.dingtalkim.chat.msgtail.bean.TailTypeEnum;
import com.alibaba.wukong.im.Message;

/**
 * Gives chat messages their tails: a tail of its own for a message, and whether a tail pushed
 * for a target message belongs to the message shown.
 */
public abstract class MsgTailProvider {

    /** The tail this provider gives the message; null for none. */
    public MsgTailObject onObtainMsgTail(Message message) {
        return null;
    }

    /** What a tap on the provider's tail does. */
    public View.OnClickListener onClickListener(Message message, MsgTailObject msgTailObject) {
        return null;
    }

    /** Whether a tail of the type with the data, aimed at targetMessageId, is shown under currentMessage. */
    public boolean matchesTail(TailTypeEnum type, String data, long targetMessageId, Message currentMessage) {
        return false;
    }
}
