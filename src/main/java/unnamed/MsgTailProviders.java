package unnamed;

import android.view.View;

import com.alibaba.android.dingtalkim.chat.msgtail.bean.MsgTailObject;
import com.alibaba.android.dingtalkim.chat.msgtail.bean.TailTypeEnum;
import com.alibaba.wukong.im.Message;

import java.util.Arrays;
import java.util.List;

/** The message tail providers of the chat, asked in order. */
public final class MsgTailProviders {

    private static final List<MsgTailProvider> PROVIDERS = Arrays.<MsgTailProvider>asList(
            new RichTextMsgTailProvider(), new WatermarkClockInMsgTailProvider());

    private MsgTailProviders() {
    }

    /** The first tail a provider gives the message; null for none. */
    public static MsgTailObject obtainTail(Message message) {
        for (MsgTailProvider provider : PROVIDERS) {
            MsgTailObject tail = provider.onObtainMsgTail(message);
            if (tail != null) {
                return tail;
            }
        }
        return null;
    }

    /** What a tap on the message's tail does: the listener of the provider that gave it. */
    public static View.OnClickListener clickListenerOf(Message message, MsgTailObject tail) {
        for (MsgTailProvider provider : PROVIDERS) {
            MsgTailObject own = provider.onObtainMsgTail(message);
            if (own != null && tail != null && own.type == tail.type) {
                return provider.onClickListener(message, tail);
            }
        }
        return null;
    }

    /** Whether some provider shows a pushed tail (type, data, target message) under currentMessage. */
    public static boolean matchesTail(TailTypeEnum type, String data, long targetMessageId, Message currentMessage) {
        for (MsgTailProvider provider : PROVIDERS) {
            if (provider.matchesTail(type, data, targetMessageId, currentMessage)) {
                return true;
            }
        }
        return false;
    }
}
