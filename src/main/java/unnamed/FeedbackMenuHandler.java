package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;

/** The handler of the chat menu's "feedback" item. */
final class FeedbackMenuHandler implements ChatMenuHandler {
}
