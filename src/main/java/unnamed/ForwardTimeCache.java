package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** What a forward started at a time stamp carries, kept until its page closes. */
public final class ForwardTimeCache {

    private static final ForwardTimeCache INSTANCE = new ForwardTimeCache();

    private final ConcurrentHashMap<Long, Object> entries = new ConcurrentHashMap<>();

    public static ForwardTimeCache getInstance() {
        return INSTANCE;
    }

    public void remove(long timeStamp) {
        entries.remove(timeStamp);
    }
}
