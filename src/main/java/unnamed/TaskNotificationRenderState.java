/*
 * Carries one notification's request, the render info being filled for its window, and a V2 flag
 * read once when the object is built. DingRemindWindowManager fills renderInfo, and the click and
 * dismiss listeners use the static helpers to open the detail page, cancel through
 * TaskNotificationWindowDispatcher, tell the server the notification disappeared, or snooze it.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.ding.task.idl.TaskNotificationCancelModel;
import com.alibaba.android.ding.task.idl.TaskNotificationSnoozeModel;
import com.alibaba.android.ding.task.service.IDLTaskService;
import com.alibaba.android.ding.task.widget.window.TaskNotificationWindowRenderInfo;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

public final class TaskNotificationRenderState {
    public boolean isV2;
    public final TaskNotificationInfo request;
    public final TaskNotificationWindowRenderInfo renderInfo;

    public TaskNotificationRenderState(TaskNotificationInfo request) {
        this.request = request;
        this.renderInfo = new TaskNotificationWindowRenderInfo();
        // The toggle is read only here, so one notification keeps one layout choice for its whole
        // render.
        this.isV2 = FeatureToggles.isV2Enabled();
    }

    public static Context getForegroundContext() {
        // Returns the foreground top activity, or the application context when no activity is in
        // front.
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        ContextWrapper contextWrapper = lifecycleMonitor.getForegroundTopActivity();
        return contextWrapper == null ? AppContextHolder.getInstance().getContext() : contextWrapper;
    }

    // 打开详情页
    static void openDetail(TaskNotificationRenderState state) {
        // The click is tracked even when actionUrl is empty and nothing opens.
        TaskNotificationTracker.trackClick(state.request);
        if (!TextUtils.isEmpty(state.request.actionUrl)) {
            MainModuleInterface.getInstance().openUrl(getForegroundContext(), Uri.parse(state.request.actionUrl), (Bundle) null);
        }
    }

    static void cancelByUser(TaskNotificationRenderState state) {
        // Goes through getManager, so the new-window toggle decides which manager removes the
        // window.
        TaskNotificationWindowDispatcher.getManager().cancelNotificationWindowByUser(state.request);
    }

    // 通知服务端提醒已消失
    static void notifyDisappear(TaskNotificationRenderState state) {
        TaskNotificationCancelModel model = new TaskNotificationCancelModel();
        model.bizId = state.request.bizId;
        // RenderStateDisappearCallback gets the state so the reply can be tied to this
        // notification.
        ServiceLocator.getService(IDLTaskService.class).taskNotificationDisappear(model, new RenderStateDisappearCallback(state));
    }

    static void snooze(TaskNotificationInfo info, int minutes) {
        // A null info sends nothing. The minutes value is sent to the service as given.
        if (info != null) {
            IDLTaskService service = ServiceLocator.getService(IDLTaskService.class);
            TaskNotificationSnoozeModel model = new TaskNotificationSnoozeModel();
            model.bizId = info.bizId;
            model.minutes = minutes;
            service.taskNotificationSnooze(model, new RenderStateSnoozeCallback());
        }
    }
}
