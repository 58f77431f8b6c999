package unnamed;

/**
 * Marks that the AOP bridge has seen a URL connection being opened, which turns on the check of
 * the requests that follow.
 */
final class HttpInterceptor {
}
