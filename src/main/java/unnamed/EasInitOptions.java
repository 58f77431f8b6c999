package unnamed;

/** The options the app starts the Exchange (EAS) engine with; it sets none beyond the defaults. */
final class EasInitOptions {
}
