package unnamed;

/**
 * Log of the previous video-conference engine's route.
 */
public final class VideoConfLog {
    private VideoConfLog() {
    }

    public static void info(String tag, String msg) {
        Logger.log("tele_conf", tag, msg);
    }
}
