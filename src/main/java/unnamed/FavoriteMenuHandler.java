package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;

/** The handler of the chat menu's "favorite" item. */
final class FavoriteMenuHandler implements ChatMenuHandler {
}
