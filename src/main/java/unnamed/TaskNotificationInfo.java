package unnamed;

/** What a task notification window shows: the task, its texts and where tapping it leads. */
public class TaskNotificationInfo {
    /** The task the notification is about; windows are shown and cancelled by it. */
    public String bizId;
    /** Where the notification comes from, e.g. "reminder". */
    public String sourceKey;
    public String subtitle;
    public String groupTitle;
    public String extraText;
    public String timeText;
    /** Opened when the user taps the notification; empty when there is nothing to open. */
    public String actionUrl;
    /** The notification's version: a newer show or cancel of the same task replaces an older one. */
    public long version;
}
