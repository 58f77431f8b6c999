package unnamed;

/** App updates and patches are expected traffic. */
final class UpdateStatsWhiteCallback extends ModuleStatsWhiteCallback {
    UpdateStatsWhiteCallback() {
        super("update", "patch");
    }
}
