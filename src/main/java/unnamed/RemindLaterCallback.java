/*
 * Logs the outcome of a remind-later request. Success logs the delay in minutes, failure logs the
 * server's code and reason, and progress is ignored.
 */
package unnamed;

import com.alibaba.wukong.Callback;

/** Hears the server's answer to a snooze or remind-later request of a reminder menu. */
public final class RemindLaterCallback implements Callback<Void> {
    final ReminderMenu menu;
    /**
     * The delay the request asked for. Here it only appears in the success log.
     */
    final int minutes;

    public RemindLaterCallback(ReminderMenu menu, int minutes) {
        this.menu = menu;
        this.minutes = minutes;
    }

    @Override
    public void onSuccess(Void result) {
        CalendarLogger.log(false, "[ReminderMenu] remind later ok, minutes=", minutes);
    }

    @Override
    public void onException(String code, String reason) {
        CalendarLogger.logFailure("[ReminderMenu] remind later", code, reason);
    }

    @Override
    public void onProgress(Void result, int progress) {
    }
}
