package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.wukong.Callback;

/**
 * The "remind later" choices of a window whose notification is not a reminder: the item at
 * position 0, 1 or 2 asks to be reminded after one, two or three hours.
 */
public final class RemindLaterItemClickListener implements AdapterView.OnItemClickListener {
    final ReminderMenu menu;
    final CalendarEventParams params;
    final Callback callback;

    public RemindLaterItemClickListener(ReminderMenu menu, CalendarEventParams params, Callback callback) {
        this.menu = menu;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        menu.popupWindow.dismiss();
        int minutes = (position + 1) * 60;
        CalendarTracker.trackRemindLaterMinutes(minutes, false);
        if (params != null) {
            PopupRequest request = new PopupRequest(params.calendarId, params.eventId, params.timeParam, minutes,
                    PopupRequest.TYPE_REMIND_LATER);
            CalendarDataLoader.getInstance().load(request, new RemindLaterCallback(menu, minutes));
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
