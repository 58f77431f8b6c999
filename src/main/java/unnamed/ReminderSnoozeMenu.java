/*
 * Holds the snooze state for one reminder: the request, a popup window that SnoozeClickListener
 * creates on first use, and a PopupDataBase delegate. Its static helpers open the detail URL,
 * cancel the window through TaskNotificationWindowDispatcher, tell the server the reminder
 * disappeared, and send a snooze request.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListPopupWindow;

import com.alibaba.android.ding.task.idl.TaskNotificationCancelModel;
import com.alibaba.android.ding.task.idl.TaskNotificationSnoozeModel;
import com.alibaba.android.ding.task.service.IDLTaskService;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

public final class ReminderSnoozeMenu {
    /**
     * Stays null until the first click on the snooze button; after that, the same window is
     * reused.
     */
    ListPopupWindow popupWindow;

    final TaskNotificationInfo request;
    final PopupDataBase delegate;

    private final String sourceKey;
    private final int optionThreeHours;
    private final int optionTwoHours;
    private final int optionOneHour;

    public ReminderSnoozeMenu(TaskNotificationInfo request) {
        // The option values 0, 1 and 2 match the menu item IDs used in SnoozeClickListener, and
        // "reminder" is the sourceKey value that class checks for.
        this.optionOneHour = 0;
        this.optionTwoHours = 1;
        this.optionThreeHours = 2;
        this.sourceKey = "reminder";

        this.request = request;
        this.delegate = new PopupDataBase();
    }

    static Context getForegroundContext() {
        // Returns the foreground top activity, or the application context when no activity is in
        // front.
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        ContextWrapper contextWrapper = lifecycleMonitor.getForegroundTopActivity();
        return contextWrapper == null ? AppContextHolder.getInstance().getContext() : contextWrapper;
    }

    // 打开详情页
    static void openDetail(ReminderSnoozeMenu menu) {
        // The click is tracked even when actionUrl is empty and nothing opens.
        TaskNotificationTracker.trackClick(menu.request);
        if (!TextUtils.isEmpty(menu.request.actionUrl)) {
            MainModuleInterface.getInstance().openUrl(getForegroundContext(), Uri.parse(menu.request.actionUrl), (Bundle) null);
        }
    }

    static void cancelByUser(ReminderSnoozeMenu menu) {
        // Goes through getManager, so the feature toggle decides whether the dispatcher or the
        // fallback manager handles the cancel.
        TaskNotificationWindowDispatcher.getManager().cancelNotificationWindowByUser(menu.request);
    }

    // 通知服务端提醒已消失
    static void notifyDisappear(ReminderSnoozeMenu menu) {
        // Only the bizId is sent; ReminderDisappearCallback gets the menu so it can act on this
        // reminder's state.
        TaskNotificationCancelModel model = new TaskNotificationCancelModel();
        model.bizId = menu.request.bizId;
        ServiceLocator.getService(IDLTaskService.class).taskNotificationDisappear(model, new ReminderDisappearCallback(menu));
    }

    static void snooze(TaskNotificationInfo info, int minutes) {
        // A null info sends nothing. The minutes value is sent to the service as given.
        if (info != null) {
            IDLTaskService service = ServiceLocator.getService(IDLTaskService.class);
            TaskNotificationSnoozeModel model = new TaskNotificationSnoozeModel();
            model.bizId = info.bizId;
            model.minutes = minutes;
            service.taskNotificationSnooze(model, new ReminderSnoozeCallback());
        }
    }

}
