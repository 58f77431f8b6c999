// Stand-in for the RTC engine's publisher dispatcher: hands one channel's publisher events on until the
// channel is disposed.
package unnamed;

public final class PublisherDispatcher {
    private volatile boolean disposed;

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }
}
