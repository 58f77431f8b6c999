// Stand-in for the RTC engine's subscriber dispatcher: hands one channel's subscriber events on until the
// channel is disposed.
package unnamed;

public final class SubscriberDispatcher {
    private volatile boolean disposed;

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }
}
