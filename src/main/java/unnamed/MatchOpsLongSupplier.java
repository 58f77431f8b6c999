/*
 * Supplier holding a match kind and a LongPredicate fixed at create time. Each get builds a new
 * MatchOps$c from that same pair, so every call returns a distinct object sharing one kind and
 * predicate.
 */
package unnamed;

import java8.util.function.LongPredicate;
import java8.util.function.Supplier;
import java8.util.stream.MatchOps;
import java8.util.stream.MatchOps$c;

public final class MatchOpsLongSupplier implements Supplier {

    private final MatchOps.MatchKind kind;
    private final LongPredicate predicate;

    private MatchOpsLongSupplier(MatchOps.MatchKind kind, LongPredicate predicate) {
        this.kind = kind;
        this.predicate = predicate;
    }

    public static Supplier create(MatchOps.MatchKind kind, LongPredicate predicate) {
        return new MatchOpsLongSupplier(kind, predicate);
    }

    @Override
    public final Object get() {
        MatchOps.MatchKind kind = this.kind;
        LongPredicate predicate = this.predicate;
        return new MatchOps$c(kind, predicate);
    }
}
