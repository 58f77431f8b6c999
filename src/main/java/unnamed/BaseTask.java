package unnamed;

/**
 * A startup task (see {@link LaunchTask}).
 */
public abstract class BaseTask extends LaunchTask {
}
