/*
 * Supplier holding a match kind and a Predicate fixed at create time. Each get builds a new
 * MatchOps$1a_ from that same pair, so every call returns a distinct object sharing one kind and
 * predicate.
 */
package unnamed;

import java8.util.function.Predicate;
import java8.util.function.Supplier;
import java8.util.stream.MatchOps;
import java8.util.stream.MatchOps$1a_;

public final class MatchOpsObjectSupplier implements Supplier {

    private final MatchOps.MatchKind kind;
    private final Predicate predicate;

    private MatchOpsObjectSupplier(MatchOps.MatchKind kind, Predicate predicate) {
        this.kind = kind;
        this.predicate = predicate;
    }

    public static Supplier create(MatchOps.MatchKind kind, Predicate predicate) {
        return new MatchOpsObjectSupplier(kind, predicate);
    }

    @Override
    public final Object get() {
        MatchOps.MatchKind kind = this.kind;
        Predicate predicate = this.predicate;
        return new MatchOps$1a_(kind, predicate);
    }
}
