package unnamed;

/**
 * Loads replays ahead of their opening. The replay screen cancels it so that its own replay gets
 * the network; nothing in this program starts a preload, so there is nothing to stop.
 */
public final class ReplayPreloader {

    private ReplayPreloader() {
    }

    public static void cancel() {
        LiveLogger.log("ReplayPreloader-cancel");
    }
}
