// Stand-in for the Doraemon statistics artifact: analytics that are not sent anywhere. It keeps the
// registered points, counts commits and times durations in memory so the app can run and be checked.
package com.alibaba.doraemon.statistics;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Statistics {

    public static final String STATISTICS_ARTIFACT = "STATISTICS";
    private static final String TAG = "Statistics";

    private final Map<String, Boolean> mRegistered = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> mCounts = new ConcurrentHashMap<>();
    private final Map<String, Long> mStarts = new ConcurrentHashMap<>();
    private final Map<String, Long> mDurations = new ConcurrentHashMap<>();

    /** Sets up crash reporting: the crash reporter stand-in keeps the send listener. */
    public void initMotu(String userId, String deviceId, int runningMode, String utdid, String extraId,
                         boolean needUpload, boolean debug, com.alibaba.motu.crashreporter.ICrashReportSendListener listener) {
        com.alibaba.motu.crashreporter.CrashReporter.getInstance().addSendListener(listener);
    }

    public void register(String module, String point, DimensionSet dimensions, MeasureSet measures) {
        register(module, point, dimensions, measures, false);
    }

    public void register(String module, String point, DimensionSet dimensions, MeasureSet measures, boolean isCommitDetail) {
        mRegistered.put(module + "/" + point, Boolean.TRUE);
    }

    public void registerStatEvent(String module, String point, HashSet<String> dimensions, HashSet<String> measures) {
        mRegistered.put(module + "/" + point, Boolean.TRUE);
    }

    public boolean isRegistered(String module, String point) {
        return mRegistered.containsKey(module + "/" + point);
    }

    public void commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
        count("commit:" + module + "/" + point);
    }

    public void commitStatEvent(String module, String point, Map<String, String> dimensions, Map<String, Double> measures) {
        count("commit:" + module + "/" + point);
    }

    public void commitCountEvent(String module, String point, double value) {
        commitCountEvent(module, point, null, value);
    }

    public void commitCountEvent(String module, String point, String args, double value) {
        count("count:" + module + "/" + point);
    }

    public void commitRateSuccess(String module, String point) {
        commitRateSuccess(module, point, null);
    }

    public void commitRateSuccess(String module, String point, String args) {
        count("success:" + module + "/" + point);
    }

    public void commitRateFail(String module, String point, String errorCode, String errorMsg) {
        commitRateFail(module, point, null, errorCode, errorMsg);
    }

    public void commitRateFail(String module, String point, String args, String errorCode, String errorMsg) {
        count("fail:" + module + "/" + point);
    }

    public void commitFaultEvent(int code) {
        count("fault:" + code);
    }

    public void customEvent(String event, Map<String, String> args) {
        count("custom:" + event);
    }

    public void startDurationStatistics(String module, String point, String measure) {
        mStarts.put(module + "/" + point + "/" + measure, SystemClock.elapsedRealtime());
    }

    public void endDurationStatistics(String module, String point, String measure) {
        end(module + "/" + point + "/" + measure);
    }

    public void startOffLineDurationStatistics(String name) {
        mStarts.put(name, SystemClock.elapsedRealtime());
    }

    public void removeOffLineDurationStatistics(String name) {
        mStarts.remove(name);
    }

    public void reportOffLineDurationStatistics(String name, long cost) {
        mDurations.put(name, cost);
    }

    public void startOffLineSubDurationStatistics(String name, String sub) {
        mStarts.put(name + "/" + sub, SystemClock.elapsedRealtime());
    }

    public void endOffLineSubDurationStatistics(String name, String sub) {
        end(name + "/" + sub);
    }

    /** How often a record was committed (key as "commit:module/point", "success:...", "fail:..."). */
    public int getCount(String key) {
        AtomicInteger c = mCounts.get(key);
        return c == null ? 0 : c.get();
    }

    /** The last measured duration of a timer, or -1. */
    public long getDuration(String key) {
        Long d = mDurations.get(key);
        return d == null ? -1 : d;
    }

    private void end(String key) {
        Long start = mStarts.remove(key);
        if (start != null) {
            mDurations.put(key, SystemClock.elapsedRealtime() - start);
        }
    }

    private void count(String key) {
        AtomicInteger c = mCounts.get(key);
        if (c == null) {
            mCounts.put(key, c = new AtomicInteger());
        }
        c.incrementAndGet();
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, key);
        }
    }

    /** A manually reported showing of a control, counted as "exposure:page/event". */
    public void exposureManual(String page, String event, Map<String, String> args) {
        count("exposure:" + page + "/" + event);
    }

    /** A click on a control, counted as "click:page/event". */
    public void ctrlClicked(String page, String event, Map<String, String> args) {
        count("click:" + page + "/" + event);
    }
}
