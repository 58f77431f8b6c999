/*
 * Singleton LongFunction whose apply passes its long argument to Nodes.b and returns the result;
 * getInstance always returns one shared instance.
 */
package unnamed;

import java8.util.function.LongFunction;
import java8.util.stream.Nodes;

public final class LongNodeBuilderFactory implements LongFunction {

    private static final LongNodeBuilderFactory INSTANCE = new LongNodeBuilderFactory();

    private LongNodeBuilderFactory() {
    }

    public static LongFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(long value) {
        return Nodes.b(value);
    }
}
