/*
 * Supplier holding a match kind and a DoublePredicate fixed at create time. Each get builds a new
 * MatchOps$d from that same pair, so every call returns a distinct object sharing one kind and
 * predicate.
 */
package unnamed;

import java8.util.function.DoublePredicate;
import java8.util.function.Supplier;
import java8.util.stream.MatchOps;
import java8.util.stream.MatchOps$d;

public final class MatchOpsDoubleSupplier implements Supplier {

    private final MatchOps.MatchKind kind;
    private final DoublePredicate predicate;

    private MatchOpsDoubleSupplier(MatchOps.MatchKind kind, DoublePredicate predicate) {
        this.kind = kind;
        this.predicate = predicate;
    }

    public static Supplier create(MatchOps.MatchKind kind, DoublePredicate predicate) {
        return new MatchOpsDoubleSupplier(kind, predicate);
    }

    @Override
    public final Object get() {
        MatchOps.MatchKind kind = this.kind;
        DoublePredicate predicate = this.predicate;
        return new MatchOps$d(kind, predicate);
    }
}
