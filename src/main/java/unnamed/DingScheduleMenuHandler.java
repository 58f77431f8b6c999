package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;

/** The handler of the chat menu's "ding schedule" item. */
final class DingScheduleMenuHandler implements ChatMenuHandler {
}
