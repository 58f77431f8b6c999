/*
 * Passes the message and its menu context to the given menu, which shows itself from the
 * container; a null menu shows nothing.
 */
package unnamed;

import android.view.View;

import com.alibaba.android.dingtalkim.activities.ChatMsgActionMenu;
import com.alibaba.wukong.im.Message;

/** Shows a message's long-press menu over the chat. */
public final class MenuPresenter {

    private MenuPresenter() {
    }

    public static void show(ChatMsgActionMenu menu, View container, Message message, MenuContext context) {
        if (menu != null) {
            menu.show(container, message, context);
        }
    }
}
