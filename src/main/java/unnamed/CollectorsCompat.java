/*
 * Passes the backport's list, map and grouping collectors through unchanged, so stream code can
 * take all three from this one class.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import java8.util.function.Function;
import java8.util.stream.Collector;
import java8.util.stream.Collectors;

/** Collectors of the java.util.stream backport, under the names the engine code uses. */
public final class CollectorsCompat {
    private CollectorsCompat() {
    }

    public static <T> Collector<T, ?, List<T>> toList() {
        return Collectors.toList();
    }

    public static <T, K, U> Collector<T, ?, Map<K, U>> toMap(Function<? super T, ? extends K> keyMapper,
        Function<? super T, ? extends U> valueMapper) {
        // As in java.util.stream, two elements that map to the same key make the collection throw
        // an IllegalStateException.
        return Collectors.toMap(keyMapper, valueMapper);
    }

    public static <T, K> Collector<T, ?, Map<K, List<T>>> groupingBy(Function<? super T, ? extends K> classifier) {
        return Collectors.groupingBy(classifier);
    }
}
