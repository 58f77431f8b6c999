package com.alibaba.android.mozisdk.mozi.client.monitor;

import com.alibaba.android.mozisdk.conf.McsError;
import com.alibaba.android.mozisdk.statistic.Event;

import java.util.Map;

import owt.base.utils.SdkStatsList;
import unnamed.ErrorInfo2;
import unnamed.StatRecord;

/**
 * Statistics of the media client: timed records of its operations, events and faults, handed to
 * the reporter the app sets.
 */
public final class ClientMonitor {

    /** Receives what the monitor records. */
    public interface Delegate {
        void success(StatRecord record);

        void fail(StatRecord record, ErrorInfo2 errorInfo);

        void onEvent(String confId, String eventName);

        void onEvent(Event event);

        void onEventWithReason(String confId, String eventName, String reason);

        void onEventWithExtras(String confId, String eventName, Map<String, String> extras);

        void onException(String confId, int code, String message);

        void onStats(SdkStatsList statsList);
    }

    /** Where records go; nothing is recorded while it is null. */
    public static volatile Delegate reporter;

    private ClientMonitor() {
    }

    /** Starts timing an operation of the conference. */
    public static StatRecord startStat(String confId, String name) {
        return new StatRecord(confId, name);
    }

    public static void commitSuccess(StatRecord record) {
        Delegate d = reporter;
        if (d != null && record != null) {
            d.success(record);
        }
    }

    public static void commitFail(StatRecord record, ErrorInfo2 errorInfo) {
        Delegate d = reporter;
        if (d != null && record != null) {
            d.fail(record, errorInfo);
        }
    }

    public static void reportSuccess(StatRecord record) {
        commitSuccess(record);
    }

    public static void reportFailure(StatRecord record, ErrorInfo2 errorInfo) {
        commitFail(record, errorInfo);
    }

    /** Reports an engine fault. */
    public static void a(McsError error) {
        Delegate d = reporter;
        if (d != null && error != null) {
            d.onException(null, error.code(), error.message());
        }
    }
}
