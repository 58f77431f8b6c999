package unnamed;

import com.alibaba.wukong.Callback;

/** The server's answer to a reminder that went away; a failure is logged. */
final class ReminderDisappearCallback implements Callback<Object> {
    private final ReminderSnoozeMenu menu;

    ReminderDisappearCallback(ReminderSnoozeMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onException(String code, String reason) {
        Logger.log("TaskNotification", "disappear " + menu.request.bizId + " failed: " + code + " " + reason);
    }

    @Override
    public void onProgress(Object data, int progress) {
    }
}
