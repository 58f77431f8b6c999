/*
 * Singleton Consumer whose accept ignores its argument and calls the static Nodes.e() instead;
 * every getInstance call returns the same instance.
 */
package unnamed;

import java8.util.function.Consumer;
import java8.util.stream.Nodes;

public final class NoOpObjectConsumer implements Consumer {

    private static final NoOpObjectConsumer INSTANCE = new NoOpObjectConsumer();

    private NoOpObjectConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object object) {
        Nodes.e();
    }
}
