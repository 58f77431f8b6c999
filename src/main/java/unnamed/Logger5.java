package unnamed;

/**
 * A log of one piece of work (a task, an API call): lines tagged with its module and tag, and a
 * closing line with how long the work took.
 */
public final class Logger5 {
    private final String tag;
    private final String module;
    private final long start = System.currentTimeMillis();

    Logger5(String tag, String module) {
        this.tag = tag;
        this.module = module;
    }

    public void log(String msg) {
        Logger.log(module, tag, msg);
    }

    public void info(String msg) {
        Logger.log(module, tag, msg);
    }

    public void logD(String msg) {
        Logger.log(module, tag, msg);
    }

    public void logW(String msg) {
        Logger.log(module, tag, "warn: " + msg);
    }

    public void warn(String msg) {
        logW(msg);
    }

    public void error(String msg) {
        Logger.log(module, tag, "error: " + msg);
    }

    void finish() {
        Logger.log(module, tag, "done in " + (System.currentTimeMillis() - start) + "ms");
    }
}
