/*
 * Adapts boxed Double, Long and Integer values to the primitive accept methods of the matching
 * stream Sink types by unboxing and forwarding; rejectAccept throws for an accept overload that
 * must not be reached.
 */
package unnamed;

import java8.util.stream.Sink;

public final class SinkAccepts {

    public static final class DoubleSinkAccept {
        /**
         * Unboxing throws NullPointerException on a null value, so callers must pass a non-null
         * box.
         */
        public static void accept(Sink.OfDouble dSink, Double value) {
            dSink.accept(value.doubleValue());
        }

        private DoubleSinkAccept() {
        }
    }

    public static final class LongSinkAccept {
        public static void accept(Sink.OfLong dSink, Long value) {
            dSink.accept(value.longValue());
        }

        private LongSinkAccept() {
        }
    }

    public static final class IntSinkAccept {
        public static void accept(Sink.OfInt dSink, Integer value) {
            dSink.accept(value.intValue());
        }

        private IntSinkAccept() {
        }
    }

    public static <T> void rejectAccept() {
        throw new IllegalStateException("called wrong accept method");
    }

    private SinkAccepts() {
    }
}
