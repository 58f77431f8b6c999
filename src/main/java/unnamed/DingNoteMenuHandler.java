package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;

/** The handler of the chat menu's "ding note" item. */
final class DingNoteMenuHandler implements ChatMenuHandler {
}
