/*
 * Singleton LongConsumer whose accept ignores its argument; getInstance always returns the same
 * shared instance.
 */
package unnamed;

import java8.util.function.LongConsumer;

public final class NoOpLongConsumer implements LongConsumer {

    private static final NoOpLongConsumer INSTANCE = new NoOpLongConsumer();

    private NoOpLongConsumer() {}

    public static LongConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(long value) {}
}
