package unnamed;

/**
 * A startup task (see {@link LaunchTask}).
 */
public abstract class BaseInitTask extends LaunchTask {
}
