/*
 * The chat menu is trimmed by the message's status: when there is no message, or it is SENT, the
 * incoming list object itself is returned untouched. Otherwise a new list is built that keeps only
 * the allowed ids, in their original order.
 */
package unnamed;

import com.alibaba.android.dingtalkim.filter.IFilter;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A message not yet sent offers only what works locally: copying, deleting, resending (resend
 * only once it failed) and multi-select.
 */
public final class BaseMenuFilter implements IFilter<ChatMenuItem, FilterContext> {

    @Override
    public List<ChatMenuItem> filter(List<ChatMenuItem> items, FilterContext context) {
        Message message = context.message;
        // Returning early leaves every menu entry of a sent message available.
        if (message == null || message.status() == Message.MessageStatus.SENT) {
            return items;
        }
        List<ChatMenuItem> out = new ArrayList<>();
        for (ChatMenuItem item : items) {
            // Null entries are dropped. Resend survives only when the status is OFFLINE, so an
            // unsent message in any other status keeps copy, delete and more but loses resend.
            if (item != null && (item.id == ChatMenusGenerator.Menus.MENU_ID_COPY
                    || item.id == ChatMenusGenerator.Menus.MENU_ID_COPY_TEXT
                    || item.id == ChatMenusGenerator.Menus.MENU_ID_DELETE
                    || item.id == ChatMenusGenerator.Menus.MENU_ID_MORE
                    || (item.id == ChatMenusGenerator.Menus.MENU_ID_RESEND && message.status() == Message.MessageStatus.OFFLINE))) {
                out.add(item);
            }
        }
        return out;
    }
}
