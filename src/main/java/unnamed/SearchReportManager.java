package unnamed;

import android.text.TextUtils;

import com.alibaba.android.search.utils.report.SearchExperienceReport;

import java.util.LinkedHashMap;
import java.util.Map;

/** The experience reports of the recent queries, by query UUID (the last 50 are kept). */
public final class SearchReportManager {
    private static final int MAX_REPORTS = 50;

    private static final Map<String, SearchExperienceReport> REPORTS =
            new LinkedHashMap<String, SearchExperienceReport>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, SearchExperienceReport> eldest) {
                    return size() > MAX_REPORTS;
                }
            };

    private SearchReportManager() {
    }

    /** Opens the report of a query. */
    public static synchronized SearchExperienceReport startReport(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        SearchExperienceReport report = REPORTS.get(uuid);
        if (report == null) {
            report = new SearchExperienceReport(uuid);
            REPORTS.put(uuid, report);
        }
        return report;
    }

    /** The report of a query, null when none was opened. */
    public static synchronized SearchExperienceReport getReport(String uuid) {
        return uuid == null ? null : REPORTS.get(uuid);
    }
}
