package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;

/** The handler of the chat menu's "copy text" item, with the copy it carries out. */
final class CopyTextMenuHandler implements ChatMenuHandler {
    final TextCopyAction action;

    CopyTextMenuHandler(TextCopyAction action) {
        this.action = action;
    }
}
