package unnamed;

/**
 * Hands out numbers one call at a time.
 */
public interface Counter {

    int next();
}
