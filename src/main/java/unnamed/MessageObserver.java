package unnamed;

import com.alibaba.wukong.im.Message;

/** Hears that a message the chat looked for was loaded. */
public interface MessageObserver {

    void onMessageLoaded(Message message);
}
