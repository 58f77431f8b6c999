package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.wukong.im.Message;

/** The handler of the chat menu's "copy text" item, with the copy it carries out. */
final class CopyTextMenuHandler implements ChatMenuHandler {
    final TextCopyAction action;

    CopyTextMenuHandler(TextCopyAction action) {
        this.action = action;
    }

    @Override
    public void handle(Activity activity, Message message) {
        action.copy(activity, message);
    }
}
