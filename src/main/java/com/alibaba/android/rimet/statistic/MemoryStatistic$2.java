package com.alibaba.android.rimet.statistic;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * The memory statistic's activity callbacks: the activity in front is kept for the reports, and
 * each activity opened is recorded with the memory at that moment (the last five); the memory
 * grown since the oldest record is then checked for a report.
 */
final class MemoryStatistic$2 implements Application.ActivityLifecycleCallbacks {
    private static final int MAX_RECORDS = 5;

    final MemoryStatistic statistic;

    MemoryStatistic$2(MemoryStatistic statistic) {
        this.statistic = statistic;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MemoryStatisticsUtils.MemInfo memInfo = MemoryStatisticsUtils.getMemInfo();
        if (statistic.activityRecords == null) {
            statistic.activityRecords = new LinkedList<>();
        }
        statistic.activityRecords.add(new MemoryStatisticsUtils.ActivityRecord(activity.getClass().getName(), memInfo));
        if (statistic.activityRecords.size() > MAX_RECORDS) {
            statistic.activityRecords.removeFirst();
        }
        MemoryStatistic.reportActivityMemory(statistic, memInfo);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        statistic.currentActivity = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
