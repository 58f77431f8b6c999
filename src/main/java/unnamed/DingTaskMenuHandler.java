package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;

/** The handler of the chat menu's "ding task" item. */
final class DingTaskMenuHandler implements ChatMenuHandler {
}
