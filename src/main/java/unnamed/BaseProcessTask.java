package unnamed;

/**
 * A startup task (see {@link LaunchTask}).
 */
public abstract class BaseProcessTask extends LaunchTask {
}
