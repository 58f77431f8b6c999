/*
 * Singleton DoubleConsumer whose accept ignores its argument; getInstance always returns the same
 * shared instance.
 */
package unnamed;

import java8.util.function.DoubleConsumer;

public final class NoOpDoubleConsumer implements DoubleConsumer {

    private static final NoOpDoubleConsumer INSTANCE = new NoOpDoubleConsumer();

    private NoOpDoubleConsumer() {}

    public static DoubleConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(double value) {}
}
