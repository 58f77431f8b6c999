/*
 * Singleton LongFunction whose apply passes its long argument to Nodes.a and returns that result
 * as is.
 */
package unnamed;

import java8.util.function.LongFunction;
import java8.util.stream.Nodes;

public final class LongArrayFactory implements LongFunction {

    private static final LongArrayFactory INSTANCE = new LongArrayFactory();

    private LongArrayFactory() {
    }

    public static LongFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(long value) {
        return Nodes.a(value);
    }
}
