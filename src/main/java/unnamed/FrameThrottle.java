package unnamed;

/**
 * Counts the frames that come in and the frames kept, each with its rate over the last second, so
 * the caller can drop frames evenly down to a target rate.
 */
public final class FrameThrottle {

    /** A running count and its rate in frames per second over the last second. */
    public static final class Counter {
        public int total;
        public float rate;
        private final long[] stamps = new long[256];
        private int head;
        private int size;

        public synchronized void count() {
            long now = android.os.SystemClock.elapsedRealtime();
            total++;
            stamps[(head + size) % stamps.length] = now;
            if (size < stamps.length) {
                size++;
            } else {
                head = (head + 1) % stamps.length;
            }
            while (size > 0 && now - stamps[head] >= 1000L) {
                head = (head + 1) % stamps.length;
                size--;
            }
            rate = size;
        }
    }

    public final Counter inputCounter = new Counter();
    public final Counter outputCounter = new Counter();
}
