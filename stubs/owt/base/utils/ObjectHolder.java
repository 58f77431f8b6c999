// Stand-in for the RTC engine's value holder: one value a callee may replace for its caller.
package owt.base.utils;

public final class ObjectHolder<T> {
    public T value;
}
