package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Ids for items made on this client, unique while the process runs. */
public final class IdGenerator {

    private static final AtomicLong NEXT = new AtomicLong(1L);

    private IdGenerator() {
    }

    public static long nextId() {
        return NEXT.getAndIncrement();
    }
}
