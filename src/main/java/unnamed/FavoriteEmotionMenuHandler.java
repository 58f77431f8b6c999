package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;

/** The handler of the chat menu's "favorite emotion" item. */
final class FavoriteEmotionMenuHandler implements ChatMenuHandler {
}
