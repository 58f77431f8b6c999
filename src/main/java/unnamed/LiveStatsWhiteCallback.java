package unnamed;

/** Live broadcasts are expected traffic. */
final class LiveStatsWhiteCallback extends ModuleStatsWhiteCallback {
    LiveStatsWhiteCallback() {
        super("live");
    }
}
