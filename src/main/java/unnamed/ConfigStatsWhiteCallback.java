package unnamed;

/** Remote config fetches are expected traffic. */
final class ConfigStatsWhiteCallback extends ModuleStatsWhiteCallback {
    ConfigStatsWhiteCallback() {
        super("config", "gaea");
    }
}
