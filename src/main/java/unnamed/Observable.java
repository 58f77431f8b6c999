package unnamed;

/** Holder of the callback told when an observed value changes. */
public final class Observable {
    private Observable() {
    }

    /** Told the new value each time it changes. */
    public interface DataChangeCallback<T> {
        void onDataChanged(T value);
    }
}
