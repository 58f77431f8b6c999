// Stands in for the report server's client (crash, memory and heap-dump reports): no server is
// reached; each report is kept, by its target, in memory.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReportSender {

    private static final Map<String, List<Map<String, String>>> REPORTS = new HashMap<>();

    private ReportSender() {
    }

    public static synchronized void send(String target, Map<String, String> params) {
        List<Map<String, String>> list = REPORTS.get(target);
        if (list == null) {
            list = new ArrayList<>();
            REPORTS.put(target, list);
        }
        list.add(new HashMap<>(params));
    }

    /** The reports sent to target, oldest first. */
    public static synchronized List<Map<String, String>> getReports(String target) {
        List<Map<String, String>> list = REPORTS.get(target);
        return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(list);
    }
}
