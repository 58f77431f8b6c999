package unnamed;

/** A request still under way that its owner may cancel. */
public interface PendingRequest<T> {

    void cancel();
}
