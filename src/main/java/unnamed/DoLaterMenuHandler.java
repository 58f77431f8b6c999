package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;

/** The handler of the chat menu's "do later" item. */
final class DoLaterMenuHandler implements ChatMenuHandler {
}
