package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;

/** The handler of the chat menu's "file open" item. */
final class FileOpenMenuHandler implements ChatMenuHandler {
}
