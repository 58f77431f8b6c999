package unnamed;

/**
 * A startup task (see {@link LaunchTask}).
 */
public abstract class BaseNamedTask extends LaunchTask {
}
