package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Timed records of multi-step flows (a login, a page load): a record begins under an id made by
 * genStatisticId, its sub-steps begin and end by name, dimensions carry results, and the record
 * is committed once as a success or a failure with its code to the statistics artifact.
 */
public final class StatisticsTracker {

    /** One flow being timed. */
    public static final class Record {
        public final String type;
        public long begin;
        public long cost;
        public final Map<String, Long> subBegins = new LinkedHashMap<>();
        public final Map<String, Long> subCosts = new LinkedHashMap<>();
        public final Map<String, String> subErrors = new LinkedHashMap<>();
        public final Map<Integer, String> dimensions = new LinkedHashMap<>();
        /** null until committed, then "success" or the failure code. */
        public String result;
        public boolean userFailure;

        Record(String type) {
            this.type = type;
        }
    }

    private static final StatisticsTracker INSTANCE = new StatisticsTracker();
    private static final AtomicLong SEQ = new AtomicLong();

    private final Map<String, Record> records = new ConcurrentHashMap<>();

    private StatisticsTracker() {
    }

    public static StatisticsTracker getInstance() {
        return INSTANCE;
    }

    /** A new id for a flow of the given type: "type|sequence|random". */
    public String genStatisticId(String type) {
        String id = type + "|" + SEQ.incrementAndGet() + "|" + UUID.randomUUID().toString().substring(0, 8);
        records.put(id, new Record(type));
        return id;
    }

    public String genStatisticId(String type, String scene) {
        return genStatisticId(type + "_" + scene);
    }

    public Record getRecord(String id) {
        return id == null ? null : records.get(id);
    }

    private Record record(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Record record = records.get(id);
        if (record == null) {
            record = new Record(id);
            records.put(id, record);
        }
        return record;
    }

    public void begin(String id) {
        Record record = record(id);
        if (record != null) {
            record.begin = SystemClock.elapsedRealtime();
        }
    }

    public void beginSub(String id, String sub) {
        Record record = record(id);
        if (record != null) {
            record.subBegins.put(sub, SystemClock.elapsedRealtime());
        }
    }

    public void endSub(String id, String sub) {
        endSub(id, sub, null);
    }

    /** Ends a sub-step; a code marks it failed. */
    public void endSub(String id, String sub, String errorCode) {
        Record record = record(id);
        if (record == null) {
            return;
        }
        Long begin = record.subBegins.get(sub);
        record.subCosts.put(sub, begin == null ? 0L : SystemClock.elapsedRealtime() - begin);
        if (errorCode != null) {
            record.subErrors.put(sub, errorCode);
        }
    }

    public void setDimenRes(String id, int index, String value) {
        Record record = record(id);
        if (record != null) {
            record.dimensions.put(index, value);
        }
    }

    public void commitSuccess(String id) {
        commit(id, "success", false);
    }

    public void commitFailed(String id, String errorCode) {
        commit(id, TextUtils.isEmpty(errorCode) ? "failed" : errorCode, false);
    }

    /** A failure with the step's code and the server's code. */
    public void commitFailed(String id, String errorCode, String serverCode) {
        commitFailed(id, TextUtils.isEmpty(serverCode) ? errorCode : errorCode + ":" + serverCode);
    }

    /** A failure caused by the user (cancel, wrong input) rather than the system. */
    public void commitUserFailed(String id, String errorCode) {
        commit(id, TextUtils.isEmpty(errorCode) ? "failed" : errorCode, true);
    }

    private void commit(String id, String result, boolean userFailure) {
        Record record = record(id);
        if (record == null || record.result != null) {
            return;
        }
        record.result = result;
        record.userFailure = userFailure;
        record.cost = record.begin > 0 ? SystemClock.elapsedRealtime() - record.begin : 0L;
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        if ("success".equals(result)) {
            statistics.commitRateSuccess("Statistics", record.type);
        } else {
            statistics.commitRateFail("Statistics", record.type, result, userFailure ? "user" : "system");
        }
    }

    /** Marks the record with an extra result (dimension 0), e.g. "empty" for an empty reply. */
    public void markExtra(String id, String extra) {
        setDimenRes(id, 0, extra);
    }
}
