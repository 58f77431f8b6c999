package unnamed;

/** The app's log sink given to the Exchange (EAS) engine. */
final class EasLogger {
}
