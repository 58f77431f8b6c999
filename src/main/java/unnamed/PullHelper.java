package unnamed;

/** Helper of the card data center's pulls; the data center holds none yet. */
public final class PullHelper {
}
