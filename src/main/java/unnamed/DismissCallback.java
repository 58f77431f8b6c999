package unnamed;

import com.alibaba.android.ding.task.widget.window.TaskNotificationWindowRenderInfo;

/** The window is closed: it goes, and the server is told so it goes on the other devices too. */
final class DismissCallback implements TaskNotificationWindowRenderInfo.OnDismissListener {
    private final TaskNotificationRenderState state;

    DismissCallback(TaskNotificationRenderState state) {
        this.state = state;
    }

    @Override
    public void onDismiss() {
        TaskNotificationRenderState.cancelByUser(state);
        TaskNotificationRenderState.notifyDisappear(state);
    }
}
