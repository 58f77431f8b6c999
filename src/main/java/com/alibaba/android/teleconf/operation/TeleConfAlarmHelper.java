package com.alibaba.android.teleconf.operation;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

/**
 * Raises the meeting module's alarms on the app's statistics: each alarm type is a failure of its
 * own point, with an error code and message.
 */
public final class TeleConfAlarmHelper {
    private static final String MODULE = "mcs_android";

    public enum AlarmType {
        TYPE_MOZI_MCS_ABORTED("mozi_mcs_aborted");

        final String point;

        AlarmType(String point) {
            this.point = point;
        }
    }

    private static Statistics statistics;

    private TeleConfAlarmHelper() {
    }

    public static synchronized void init() {
        if (statistics == null) {
            statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        }
    }

    public static synchronized void alarm(AlarmType type, String errorCode, String errorMsg) {
        if (statistics != null && type != null) {
            statistics.commitRateFail(MODULE, type.point, errorCode, errorMsg);
        }
    }
}
