// Stand-in for the RTC engine's item filter.
package owt.base.utils;

public interface Filter<T> {
    boolean filter(T item);
}
