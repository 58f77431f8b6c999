/*
 * Singleton BinaryOperator whose apply casts both arguments to Node.OfLong and passes them to the
 * Nodes.d.c constructor; other types throw ClassCastException.
 */
package unnamed;

import java8.util.function.BinaryOperator;
import java8.util.stream.Node;
import java8.util.stream.Nodes;

public final class LongNodeConcatenator implements BinaryOperator {

    private static final LongNodeConcatenator INSTANCE = new LongNodeConcatenator();

    private LongNodeConcatenator() {
    }

    public static BinaryOperator getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object a, Object b) {
        return new Nodes.d.c((Node.OfLong) a, (Node.OfLong) b);
    }
}
