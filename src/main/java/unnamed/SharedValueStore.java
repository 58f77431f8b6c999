package unnamed;

/** The task id of the offline minutes being recorded now (-1 before the first one). */
public final class SharedValueStore {

    private static final SharedValueStore INSTANCE = new SharedValueStore();

    private volatile long value = -1L;

    private SharedValueStore() {
    }

    public static SharedValueStore getInstance() {
        return INSTANCE;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
