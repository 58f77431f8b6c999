// Stand-in for the IM engine's traced log section: lines go to the app log under the section's tag.
package unnamed;

public final class TraceLog {

    private final String tag;
    private final String module;

    TraceLog(String tag, String module) {
        this.tag = tag;
        this.module = module;
    }

    public void info(String msg) {
        LogManager.info(tag, msg);
    }

    public void error(String msg) {
        LogManager.error(tag, msg);
    }

    public String getTag() {
        return tag;
    }

    public String getModule() {
        return module;
    }

    /** Marks a point of a traced flow in the app log. */
    public static void mark(String point) {
        LogManager.info("trace", point);
    }
}
