package unnamed;

/** The log of the circle's ads. */
public final class AdLogger {

    private AdLogger() {
    }

    public static void log(String tag, String msg) {
        LogUtils.log(tag, msg);
    }

    public static void error(String msg) {
        LogUtils.log("ad", msg);
    }
}
