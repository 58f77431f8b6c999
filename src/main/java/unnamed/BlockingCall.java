package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Turns a call that answers through a callback into a blocking one: await runs doCall and waits
 * up to 1500 ms for setResult; null when no result came in time.
 */
public abstract class BlockingCall<T> {
    private static final long TIMEOUT_MS = 1500L;

    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile T result;

    public abstract void doCall();

    public void setResult(T value) {
        result = value;
        latch.countDown();
    }

    public T await() {
        doCall();
        try {
            latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }
}
