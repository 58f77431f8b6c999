package unnamed;

/** Mail sync is expected traffic. */
final class MailStatsWhiteCallback extends ModuleStatsWhiteCallback {
    MailStatsWhiteCallback() {
        super("mail");
    }
}
