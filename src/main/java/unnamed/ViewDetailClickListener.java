package unnamed;

import android.view.View;

/** "View detail": opens the task's page and closes the window. */
final class ViewDetailClickListener implements View.OnClickListener {
    private final TaskNotificationRenderState state;

    ViewDetailClickListener(TaskNotificationRenderState state) {
        this.state = state;
    }

    @Override
    public void onClick(View view) {
        TaskNotificationRenderState.openDetail(state);
        TaskNotificationRenderState.cancelByUser(state);
    }
}
