package unnamed;

/** Counts the task notification windows shown and tapped, by where they come from. */
final class TaskNotificationTracker {

    private TaskNotificationTracker() {
    }

    static void trackShow(TaskNotificationInfo info) {
        StatTracker.logEvent("reminder".equals(info.sourceKey) ? "popwindow_todo_remind_show" : "popwindow_todo_notice_show");
    }

    static void trackClick(TaskNotificationInfo info) {
        StatTracker.logEvent("reminder".equals(info.sourceKey) ? "popwindow_todo_remind_click" : "popwindow_todo_notice_click");
    }
}
