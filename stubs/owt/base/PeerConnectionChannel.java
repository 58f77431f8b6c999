// Stand-in for the RTC engine's peer-connection channel base: counts channels ever made; no connection is made.
package owt.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PeerConnectionChannel {

    /** Number of channels created in this process. */
    public static final AtomicInteger ALLOCATION_COUNTER = new AtomicInteger();

    public interface ExecutorServiceProvider {
        ExecutorService get();
    }

    protected PeerConnectionChannel() {
        ALLOCATION_COUNTER.incrementAndGet();
    }
}
