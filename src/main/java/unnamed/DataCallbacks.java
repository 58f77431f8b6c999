package unnamed;

/** Callbacks of data holders; the change callback is the one of {@link Observable}. */
public final class DataCallbacks {
    private DataCallbacks() {
    }

    /** Told the new value each time it changes. */
    public interface DataChangeCallback<T> extends Observable.DataChangeCallback<T> {
    }
}
