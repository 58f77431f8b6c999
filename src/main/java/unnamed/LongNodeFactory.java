/*
 * Singleton LongFunction whose apply passes its long argument to Nodes.c and returns that result
 * as is.
 */
package unnamed;

import java8.util.function.LongFunction;
import java8.util.stream.Nodes;

public final class LongNodeFactory implements LongFunction {

    private static final LongNodeFactory INSTANCE = new LongNodeFactory();

    private LongNodeFactory() {
    }

    public static LongFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(long value) {
        return Nodes.c(value);
    }
}
