package unnamed;

/** The IM engine's traffic is expected. */
final class ImStatsWhiteCallback extends ModuleStatsWhiteCallback {
    ImStatsWhiteCallback() {
        super("im", "wukong");
    }
}
