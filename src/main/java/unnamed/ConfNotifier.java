package unnamed;

/**
 * Where the conference SDK side shows its notices: the notice manager the conference module
 * attaches as it starts (NotifyManager's, until another is attached).
 */
public final class ConfNotifier {

    private static volatile NotifyManager notifier = NotifyManager.getInstance();

    private ConfNotifier() {
    }

    public static void attach(NotifyManager manager) {
        notifier = manager;
    }

    public static NotifyManager getInstance() {
        return notifier;
    }

    public static NotifyManager getToast() {
        return notifier;
    }
}
