/*
 * Handles a click on the remind-later button by showing a drop-down of three snooze choices
 * anchored at the clicked view. The popup window lives on the ReminderSnoozeMenu and is reused
 * across clicks. The chosen item is handled by SnoozeItemClickListener with the menu, the reminder
 * and a callback. On success, that callback tells the server the reminder disappeared. Each click
 * also logs a stat event chosen by the reminder's sourceKey.
 */
package unnamed;

import android.view.View;
import android.widget.ListPopupWindow;

import com.alibaba.android.ding.task.idl.TaskNotificationCancelModel;
import com.alibaba.android.ding.task.service.IDLTaskService;
import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter;
import com.alibaba.android.dingtalkui.popuplist.DtListPopupWindow;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

final class SnoozeClickListener implements View.OnClickListener {
    final ReminderSnoozeMenu menu;

    SnoozeClickListener(ReminderSnoozeMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        ReminderSnoozeMenu snoozeMenu = menu;
        TaskNotificationInfo info = snoozeMenu.request;
        // A fresh callback is made on each click. On success it sends the disappear request for
        // the same bizId, and its exception and progress hooks do nothing.
        Callback callback = new Callback() {
            @Override
            public final void onSuccess(Object result) {
                TaskNotificationCancelModel model = new TaskNotificationCancelModel();
                model.bizId = menu.request.bizId;
                ServiceLocator.getService(IDLTaskService.class).taskNotificationDisappear(model, new ReminderDisappearCallback(menu));
            }

            @Override
            public final void onException(String type, String reason) {

            }

            @Override
            public final void onProgress(Object data, int progress) {

            }
        };

        // Built once per menu with the application context. The 4 dp and 12 dp offsets are turned
        // into pixels, and their negative values move the list up and to the left of the anchor.
        if (snoozeMenu.popupWindow == null) {
            snoozeMenu.popupWindow = new DtListPopupWindow(ResourceUtils.context);
            snoozeMenu.popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
            snoozeMenu.popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            snoozeMenu.popupWindow.setVerticalOffset(-ActivityUtils.dpToPx(ResourceUtils.context, 4.0f));
            snoozeMenu.popupWindow.setHorizontalOffset(-ActivityUtils.dpToPx(ResourceUtils.context, 12.0f));
            snoozeMenu.popupWindow.setModal(false);
        }
        // The items are rebuilt on every click. Their IDs 0, 1 and 2 equal ReminderSnoozeMenu's
        // option fields.
        List<DtDropMenuAdapter.MenuItem> popupDataList = new ArrayList<DtDropMenuAdapter.MenuItem>();
        popupDataList.add(new DtDropMenuAdapter.MenuItem(0, ResourceUtils.getString(R.string.dt_ding_remind_later_one_hour)));
        popupDataList.add(new DtDropMenuAdapter.MenuItem(1, ResourceUtils.getString(R.string.dt_ding_remind_later_two_hour)));
        popupDataList.add(new DtDropMenuAdapter.MenuItem(2, ResourceUtils.getString(R.string.dt_ding_remind_later_three_hour)));
        DtDropMenuAdapter adapter = new DtDropMenuAdapter(ResourceUtils.context, popupDataList);
        snoozeMenu.popupWindow.setAdapter(adapter);
        // The item listener is replaced on each click, so a selection always uses this click's
        // callback.
        snoozeMenu.popupWindow.setOnItemClickListener(new SnoozeItemClickListener(snoozeMenu, info, callback));
        snoozeMenu.popupWindow.setAnchorView(view);
        snoozeMenu.popupWindow.show();
        // Only the exact sourceKey "reminder" logs the remind event; any other value, null
        // included, logs the notice event.
        if ("reminder".equals(menu.request.sourceKey)) {
            StatTracker.logEvent("popwindow_todo_remind_later_click");
        } else {
            StatTracker.logEvent("popwindow_todo_notice_later_click");
        }
    }
}
