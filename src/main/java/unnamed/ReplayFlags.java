package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Named states of the replay that other modules ask about, such as "type_in_float_window". */
public final class ReplayFlags {

    private static final Map<String, Boolean> FLAGS = new ConcurrentHashMap<>();
    private static volatile boolean keepAlive;

    private ReplayFlags() {
    }

    public static void setFlag(String name, boolean on) {
        FLAGS.put(name, on);
    }

    public static boolean getFlag(String name) {
        Boolean on = FLAGS.get(name);
        return on != null && on;
    }

    /** The replay keeps playing while no screen shows it. */
    public static void setKeepAlive(boolean keep) {
        keepAlive = keep;
    }

    public static boolean isKeepAlive() {
        return keepAlive;
    }
}
