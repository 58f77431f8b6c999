/*
 * Adapts an IntFunction to a LongFunction. Each instance keeps the generator given to create, and
 * apply passes it, with the long size, to a static helper of Nodes.CollectorTask.OfRef.
 */
package unnamed;

import java8.util.function.IntFunction;
import java8.util.function.LongFunction;
import java8.util.stream.Nodes;

public final class IntToLongArrayFactory implements LongFunction {

    private final IntFunction generator;

    private IntToLongArrayFactory(IntFunction generator) {
        this.generator = generator;
    }

    public static LongFunction create(IntFunction generator) {
        return new IntToLongArrayFactory(generator);
    }

    @Override
    public final Object apply(long size) {
        return Nodes.CollectorTask.OfRef._lambda$new$0(generator, size);
    }
}
