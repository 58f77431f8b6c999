package unnamed;

import com.alibaba.wukong.Callback;

/** The server's answer to a snoozed reminder; a failure is logged. */
final class ReminderSnoozeCallback implements Callback<Object> {

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onException(String code, String reason) {
        Logger.log("TaskNotification", "snooze failed: " + code + " " + reason);
    }

    @Override
    public void onProgress(Object data, int progress) {
    }
}
