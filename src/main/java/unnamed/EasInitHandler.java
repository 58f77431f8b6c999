package unnamed;

/** The handler the app gives the Exchange (EAS) engine at its start; it is told nothing back. */
final class EasInitHandler {
}
