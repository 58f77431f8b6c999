/*
 * Supplier holding a match kind and an IntPredicate fixed at create time. Each get builds a new
 * MatchOps$b from that same pair, so every call returns a distinct object sharing one kind and
 * predicate.
 */
package unnamed;

import java8.util.function.IntPredicate;
import java8.util.function.Supplier;
import java8.util.stream.MatchOps;
import java8.util.stream.MatchOps$b;

public final class MatchOpsIntSupplier implements Supplier {

    private final MatchOps.MatchKind kind;
    private final IntPredicate predicate;

    private MatchOpsIntSupplier(MatchOps.MatchKind kind, IntPredicate predicate) {
        this.kind = kind;
        this.predicate = predicate;
    }

    public static Supplier create(MatchOps.MatchKind kind, IntPredicate predicate) {
        return new MatchOpsIntSupplier(kind, predicate);
    }

    @Override
    public final Object get() {
        MatchOps.MatchKind kind = this.kind;
        IntPredicate predicate = this.predicate;
        return new MatchOps$b(kind, predicate);
    }
}
