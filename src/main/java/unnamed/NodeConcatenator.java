/*
 * Singleton BinaryOperator whose apply casts both arguments to raw Node and passes them to the
 * Nodes.d constructor; non-Node arguments throw ClassCastException.
 */
package unnamed;

import java8.util.function.BinaryOperator;
import java8.util.stream.Node;
import java8.util.stream.Nodes;

public final class NodeConcatenator implements BinaryOperator {

    private static final NodeConcatenator INSTANCE = new NodeConcatenator();

    private NodeConcatenator() {
    }

    public static BinaryOperator getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object a, Object b) {
        return new Nodes.d<>((Node) a, (Node) b);
    }
}
