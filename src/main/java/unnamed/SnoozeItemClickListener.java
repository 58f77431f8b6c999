package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.ding.task.idl.TaskNotificationSnoozeModel;
import com.alibaba.android.ding.task.service.IDLTaskService;
import com.alibaba.wukong.Callback;

/**
 * A pick in the snooze menu: item ids 0, 1 and 2 snooze for one, two and three hours. The request
 * goes out with the menu's callback, which tells the server the reminder went away once the snooze
 * is taken; the menu and the reminder's window close.
 */
final class SnoozeItemClickListener implements AdapterView.OnItemClickListener {
    private final ReminderSnoozeMenu menu;
    private final TaskNotificationInfo info;
    private final Callback callback;

    SnoozeItemClickListener(ReminderSnoozeMenu menu, TaskNotificationInfo info, Callback callback) {
        this.menu = menu;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        menu.popupWindow.dismiss();
        TaskNotificationSnoozeModel model = new TaskNotificationSnoozeModel();
        model.bizId = info.bizId;
        model.minutes = ((int) id + 1) * 60;
        ServiceLocator.getService(IDLTaskService.class).taskNotificationSnooze(model, callback);
        ReminderSnoozeMenu.cancelByUser(menu);
    }
}
