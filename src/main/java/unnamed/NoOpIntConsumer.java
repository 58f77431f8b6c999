/*
 * Singleton IntConsumer whose accept ignores its argument; getInstance always returns the same
 * shared instance.
 */
package unnamed;

import java8.util.function.IntConsumer;

public final class NoOpIntConsumer implements IntConsumer {

    private static final NoOpIntConsumer INSTANCE = new NoOpIntConsumer();

    private NoOpIntConsumer() {}

    public static IntConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(int value) {}
}
