/*
 * Returns the menu list unchanged for any chat that is not burn-after-reading. For a burn chat it
 * builds a new list without the forward, favorite, copy and copy-text items, and the rest keep
 * their order.
 */
package unnamed;

import com.alibaba.android.dingtalkim.filter.IFilter;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;

import java.util.ArrayList;
import java.util.List;

/** Burn-after-reading chats keep nothing that copies a message out: forward, favorite, copy. */
public final class ChatMenuFilter implements IFilter<ChatMenuItem, FilterContext> {

    @Override
    public List<ChatMenuItem> filter(List<ChatMenuItem> items, FilterContext context) {
        // The context must not be null; its conversation decides which path is taken.
        if (!ConversationUtils.isBurnChat(context.conversation)) {
            return items;
        }
        List<ChatMenuItem> out = new ArrayList<>();
        for (ChatMenuItem item : items) {
            // Null entries are dropped as well, but only in burn chats.
            if (item != null && item.id != ChatMenusGenerator.Menus.MENU_ID_FORWARD
                    && item.id != ChatMenusGenerator.Menus.MENU_ID_FAVORITE
                    && item.id != ChatMenusGenerator.Menus.MENU_ID_COPY
                    && item.id != ChatMenusGenerator.Menus.MENU_ID_COPY_TEXT) {
                out.add(item);
            }
        }
        return out;
    }
}
