/*
 * Singleton BinaryOperator whose apply casts both arguments to Node.OfDouble and passes them to
 * the Nodes.d.a_2 constructor; any other argument type throws ClassCastException.
 */
package unnamed;

import java8.util.function.BinaryOperator;
import java8.util.stream.Node;
import java8.util.stream.Nodes;

public final class DoubleNodeConcatenator implements BinaryOperator {

    private static final DoubleNodeConcatenator INSTANCE = new DoubleNodeConcatenator();

    private DoubleNodeConcatenator() {
    }

    public static BinaryOperator getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object a, Object b) {
        return new Nodes.d.a_2((Node.OfDouble) a, (Node.OfDouble) b);
    }
}
