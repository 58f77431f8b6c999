package unnamed;

import java8.util.function.BinaryOperator;
import java8.util.stream.Node;
import java8.util.stream.Nodes;

/**
 * Stateless shared instance. Both operands must be Node.OfInt, or the cast throws.
 */
public final class IntNodeConcatenator implements BinaryOperator {

    private static final IntNodeConcatenator INSTANCE = new IntNodeConcatenator();

    private IntNodeConcatenator() {
    }

    public static BinaryOperator getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object a, Object b) {
        // Operand order is kept: a stays first and b second.
        return new Nodes.d.b((Node.OfInt) a, (Node.OfInt) b);
    }
}
