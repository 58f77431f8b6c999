package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * An alarm to report: its type and id, human-readable text, and the maps of values that go with
 * it, plus which statistics it belongs to.
 */
@SuppressWarnings("rawtypes")
public class AlarmMessage {

    public final String type;
    public final int id;

    public String title;
    public String content;
    public String message;
    public String text;
    public Map params;
    public Map extras;
    public Map data;
    public StatisticRequestHelper statistic;
    public StatisticRequestHelper statisticRequest;
    public List<String> statModules;

    public AlarmMessage(String type, int id) {
        this.type = type;
        this.id = id;
    }

    /** The statistic an alarm is counted in: a level and the modules (names) it covers. */
    public static class StatisticRequestHelper {
        public final int level;
        public final List<String> modules;

        public StatisticRequestHelper(int level, String[] modules) {
            this.level = level;
            this.modules = toModuleList(modules);
        }

        public static StatisticRequestHelper create(String module) {
            return new StatisticRequestHelper(1, new String[]{module});
        }

        public static List<String> toModuleList(String[] modules) {
            return modules == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(modules));
        }
    }

    /** Adds a value to the alarm's params and returns this alarm. */
    @SuppressWarnings("unchecked")
    public AlarmMessage put(String key, String value) {
        if (params == null) {
            params = new java.util.LinkedHashMap();
        }
        params.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "AlarmMessage{" + type + "#" + id + ", " + (title != null ? title : message) + "}";
    }
}
