package unnamed;

/** One row's data in a circle list. */
public class ContentWrapper<T> {
    public T data;

    public ContentWrapper(T data) {
        this.data = data;
    }
}
