// Stand-in for the IM engine's multi-database message storage switch. Short member names are the callers':
// a() the instance, e() whether split storage is on, a_2.a().c() whether the upgrade finished.
package com.alibaba.wukong.im.message.transfer2;

import java.util.Map;

public final class MessageMultiDBManager {

    /** Told of storage problems worth an alarm. */
    public interface AlarmCallback {
        void robotAlarm(Map<String, String> params);
    }

    /** Upgrade state holder. */
    public static final class a_2 {
        private static final a_2 INSTANCE = new a_2();
        private volatile boolean mUpgraded;

        public static a_2 a() {
            return INSTANCE;
        }

        /** Whether the hash upgrade finished. */
        public boolean c() {
            return mUpgraded;
        }

        public void setUpgraded(boolean upgraded) {
            mUpgraded = upgraded;
        }
    }

    private static final MessageMultiDBManager INSTANCE = new MessageMultiDBManager();
    private static volatile AlarmCallback sAlarmCallback;
    private static volatile String sHashUpgradeConfig;

    public static MessageMultiDBManager a() {
        return INSTANCE;
    }

    /** Split (multi-database) storage is on once an upgrade config is set. */
    public boolean e() {
        return sHashUpgradeConfig != null && !sHashUpgradeConfig.isEmpty();
    }

    public static void setHashUpgradeConfig(String config) {
        sHashUpgradeConfig = config;
    }

    public static void setAlarmCallback(AlarmCallback callback) {
        sAlarmCallback = callback;
    }

    public static AlarmCallback getAlarmCallback() {
        return sAlarmCallback;
    }
}
