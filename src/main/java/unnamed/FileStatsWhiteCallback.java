package unnamed;

/** Cloud file transfers are expected traffic. */
final class FileStatsWhiteCallback extends ModuleStatsWhiteCallback {
    FileStatsWhiteCallback() {
        super("file", "cspace");
    }
}
