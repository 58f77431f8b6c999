package unnamed;

import com.alibaba.android.ding.task.widget.window.TaskNotificationWindowRenderInfo;

/** The newer window's second close path: the window goes here only. */
final class SecondaryDismissCallback implements TaskNotificationWindowRenderInfo.OnDismissListener {
    private final TaskNotificationRenderState state;

    SecondaryDismissCallback(TaskNotificationRenderState state) {
        this.state = state;
    }

    @Override
    public void onDismiss() {
        TaskNotificationRenderState.cancelByUser(state);
    }
}
