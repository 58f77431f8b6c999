package unnamed;

import android.view.View;

/** "Remind later": asks the server to remind again in an hour and closes the window. */
final class RemindLaterClickListener implements View.OnClickListener {
    private final TaskNotificationRenderState state;

    RemindLaterClickListener(TaskNotificationRenderState state) {
        this.state = state;
    }

    @Override
    public void onClick(View view) {
        TaskNotificationRenderState.snooze(state.request, 60);
        TaskNotificationRenderState.cancelByUser(state);
    }
}
