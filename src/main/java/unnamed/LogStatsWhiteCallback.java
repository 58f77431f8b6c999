package unnamed;

/** Log uploads are expected traffic. */
final class LogStatsWhiteCallback extends ModuleStatsWhiteCallback {
    LogStatsWhiteCallback() {
        super("log", "holmes");
    }
}
