// Stand-in for the RTC engine's statistic hub: events are handed to the handlers set on it.
package owt.base.statistics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class McsStatistic {

    /** Takes the engine's statistic events. */
    public interface Handler {
        void onEvent(StatisticEvent event);
    }

    private static final List<Handler> HANDLERS = new CopyOnWriteArrayList<>();

    private McsStatistic() {
    }

    public static void addHandler(Handler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static void removeHandler(Handler handler) {
        HANDLERS.remove(handler);
    }

    public static void onEvent(StatisticEvent event) {
        if (event == null) {
            return;
        }
        for (Handler handler : HANDLERS) {
            handler.onEvent(event);
        }
    }
}
