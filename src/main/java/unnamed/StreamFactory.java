/*
 * Wraps a Collection in a sequential java8.util backport stream via StreamSupport.stream.
 */
package unnamed;

import java.util.Collection;

import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

/** A backport stream over a collection. */
public final class StreamFactory {
    private StreamFactory() {
    }

    public static <T> Stream<T> of(Collection<T> collection) {
        return StreamSupport.stream(collection);
    }
}
