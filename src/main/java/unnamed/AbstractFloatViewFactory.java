package unnamed;

/**
 * Picks the float window's content for a session; the float session makes its pick itself (the
 * content view that matches the meeting's state), so the factory holds no state of its own.
 */
public class AbstractFloatViewFactory {
}
