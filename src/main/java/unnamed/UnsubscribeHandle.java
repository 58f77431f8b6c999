package unnamed;

/**
 * One caller's hold on a stream subscription; releasing the last hold unsubscribes the stream.
 */
public abstract class UnsubscribeHandle {
    public abstract void release(boolean noDelayed);
}
