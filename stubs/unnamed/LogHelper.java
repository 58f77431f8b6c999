// Stand-in for the IM engine's log helper: the parts of a line are joined.
package unnamed;

public final class LogHelper {

    private LogHelper() {
    }

    public static void log(String tag, Object... parts) {
        LogManager.info(tag, join(parts));
    }

    public static void appendLog(TraceLog log, Object... parts) {
        if (log != null) {
            log.info(join(parts));
        }
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object p : parts) {
                sb.append(p);
            }
        }
        return sb.toString();
    }
}
