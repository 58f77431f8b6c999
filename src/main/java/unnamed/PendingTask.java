package unnamed;

/**
 * Work kept in a {@link PendingTaskQueue} under a tag until it runs or is cancelled.
 */
public abstract class PendingTask {
    final String tag;

    public PendingTask(String tag) {
        this.tag = tag;
    }

    public abstract void execute();
}
