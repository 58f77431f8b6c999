package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;

/** The handler of the chat menu's "ext config" item. */
final class ExtConfigMenuHandler implements ChatMenuHandler {
}
