// Stand-in for the RTC engine's value holder: a box whose value callers replace (buffers reused
// across frames).
package owt.base.utils;

public final class ObjectHolder<T> {

    public T value;

    public ObjectHolder() {
    }

    public ObjectHolder(T value) {
        this.value = value;
    }
}
