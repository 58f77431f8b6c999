// Stand-in for the IM engine's trace-log sections.
package unnamed;

public final class TraceLogManager {

    private TraceLogManager() {
    }

    public static TraceLog begin(String tag, String module) {
        return new TraceLog(tag, module);
    }

    public static void end(TraceLog log) {
    }
}
