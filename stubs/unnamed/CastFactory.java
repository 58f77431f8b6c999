// Stand-in for the pack library's cast factory: the Cast of a body's data type ("p" and every
// other); this stand-in has one JSON Cast.
package unnamed;

import com.selrovel.pack.common.Cast;

public final class CastFactory {
    private static final Cast CAST = new Cast();

    private CastFactory() {
    }

    public static Cast get(String dataType) {
        return CAST;
    }
}
