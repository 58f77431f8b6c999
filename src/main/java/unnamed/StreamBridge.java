package unnamed;

import java8.util.Spliterators;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

/** Where the engine code's streams start: a backport stream, or one over any iterable. */
public final class StreamBridge {
    private StreamBridge() {
    }

    public static <T> Stream<T> from(Stream<T> stream) {
        return stream;
    }

    public static <T> Stream<T> from(Iterable<T> iterable) {
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(iterable.iterator(), 0), false);
    }
}
