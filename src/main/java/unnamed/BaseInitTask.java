package unnamed;

/**
 * A startup task (see {@link LaunchTask}).
 */
public abstract class BaseInitTask extends LaunchTask {

    /** A worker named after the task, for the task's work off the launch thread. */
    protected ActivityUtils.Worker getExecutor() {
        return ActivityUtils.getExecutor(getName());
    }
}
