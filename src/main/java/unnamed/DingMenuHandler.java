package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;

/** The handler of the chat menu's "ding" item. */
final class DingMenuHandler implements ChatMenuHandler {
}
