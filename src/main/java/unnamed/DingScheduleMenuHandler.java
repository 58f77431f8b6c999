package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.wukong.im.Message;

import java.util.Calendar;

/** The handler of the chat menu's "ding schedule" item: the event creation page, today, titled with the message's text. */
final class DingScheduleMenuHandler implements ChatMenuHandler {

    @Override
    public void handle(Activity activity, Message message) {
        MailLoginRouter.routeToCreateSchedule(activity, CalendarDate.of(Calendar.getInstance()), MessageUtils.getText(message));
    }
}
