package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;

/** The handler of the chat menu's "debug" item. */
final class DebugMenuHandler implements ChatMenuHandler {
}
