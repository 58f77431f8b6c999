package unnamed;

/** Loader of the home tabs' views; the launch only creates it. */
final class HomeTabLoader {
}
