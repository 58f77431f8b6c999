/*
 * Singleton IntFunction whose apply passes its int argument to Nodes.a and returns that result as
 * is.
 */
package unnamed;

import java8.util.function.IntFunction;
import java8.util.stream.Nodes;

public final class IntArrayFactory implements IntFunction {

    private static final IntArrayFactory INSTANCE = new IntArrayFactory();

    private IntArrayFactory() {
    }

    public static IntFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(int value) {
        return Nodes.a(value);
    }
}
