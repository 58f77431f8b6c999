/*
 * Builds monitoring alarms for projection failures and sends them through AlarmReporter. Callers
 * fill an AlarmInfo and pass it to submitAlarm on the lazily created singleton. submitAlarm turns
 * its fields into a string map keyed by ExtraKey values and hands it to sendAlarm, which stamps
 * the one shared AlarmRecord with the type's code and reason before reporting. sendAlarm is
 * synchronized because that record is reused across calls.
 */
package com.alibaba.android.projection.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlarmRecord;
import unnamed.AlarmReporter;

public class FocusAlarmManager {
    private static final String TAG = FocusAlarmManager.class.getSimpleName();
    /**
     * volatile together with the second null check inside the lock in getInstance, so a thread
     * never sees a partly built instance.
     */
    private static volatile FocusAlarmManager instance = null;
    /**
     * Set true in the constructor and not changed elsewhere in this class; both submitAlarm and
     * sendAlarm return early when it is false.
     */
    private boolean enabled;
    /**
     * One record reused for every alarm; its alarmId is fixed to focus, while errorCode, reason
     * and args are overwritten per send.
     */
    private AlarmRecord report;    // 监控数据对象

    public static FocusAlarmManager getInstance() {
        if (instance == null) {
            synchronized (FocusAlarmManager.class) {
                if (instance == null) {
                    instance = new FocusAlarmManager();
                }
            }
        }

        return instance;
    }

    private FocusAlarmManager() {
        enabled = true;
        report = new AlarmRecord();
        report.alarmId = "focus";
    }

    /**
     * 发送通知
     * @param alarmType 监控类型
     * @param extras    附加属性
     */
    private synchronized void sendAlarm(AlarmType alarmType, Map<String, String> extras) {
        if (!enabled) return;

        // Drops null types, codes below 4000 (TYPE_PRJ_LOCAL_FAIL) and empty extras; all three
        // current types (4000, 4001, 4002) pass the code check.
        if (alarmType == null || alarmType.value() < AlarmType.TYPE_PRJ_LOCAL_FAIL.value() || extras.size() <= 0)
            return;

        if (report != null) {
            report.errorCode = alarmType.value();
            report.reason = alarmType.reason();
            // A new map each time: the sent message keeps the record's args map.
            report.args = new HashMap<>(extras);
            AlarmReporter.getInstance().report(report);
        }
    }

    /**
     * 发出监控报警
     */
    public final void submitAlarm(AlarmInfo alarmInfo) {
        if (!enabled) return;

        Map<String, String> extras = new HashMap<>();
        // id and time are always put in, so the map handed to sendAlarm is never empty; time is
        // sent as the decimal text of the long.
        extras.put(ExtraKey.KEY_ID.value(), alarmInfo.id);
        extras.put(ExtraKey.KEY_TIME.value(), String.valueOf(alarmInfo.time));

        final String deviceCode = null;
        if (!TextUtils.isEmpty(deviceCode)) {
            extras.put(ExtraKey.KEY_UID.value(), deviceCode);
        }

        if (!TextUtils.isEmpty(alarmInfo.expType)) {
            extras.put(ExtraKey.KEY_TYPE.value(), alarmInfo.expType);
        }

        final String reason = null;
        if (!TextUtils.isEmpty(reason)) {
            extras.put(ExtraKey.KEY_REASON.value(), reason);
        }

        sendAlarm(alarmInfo.alarmType, extras);
    }

    /**
     * Each type pairs a fixed reason text with a numeric code, and sendAlarm copies both into the
     * record.
     */
    public enum AlarmType {
        TYPE_PRJ_LOCAL_FAIL("Start local projection fail", 4000),
        TYPE_PRJ_REMOTE_FAIL("Start remote projection fail", 4001),
        TYPE_PRJ_DISCONNECT_FAIL("Disconnect local projection fail", 4002);

        private String reasonValue;
        private int typeValue;

        AlarmType(String reason, int type) {
            this.reasonValue = reason;
            this.typeValue = type;
        }

        public final int value() {
            return this.typeValue;
        }

        public final String reason() {
            return this.reasonValue;
        }
    }

    /**
     * Maps each extras key to the string name used in the alarm args map.
     */
    public enum ExtraKey {
        KEY_ID("id"),
        KEY_TIME("oper_time"),
        KEY_TYPE("exp_type"),
        KEY_REASON("exp_reason"),
        KEY_UID("oper_uid"),
        KEY_CALLER("caller_id"),
        KEY_CONFERENCE("conference_id");

        private String keyValue;

        ExtraKey(String key) {
            this.keyValue = key;
        }

        public final String value() {
            return this.keyValue;
        }
    }

    /**
     * 报警信息封装
     */
    public static final class AlarmInfo {
        /**
         * Its code must be at least TYPE_PRJ_LOCAL_FAIL's 4000 or sendAlarm drops the alarm.
         */
        public AlarmType alarmType;
        public String id;
        public long time;
        public String expType;
    }
}
