// Stand-in for the Doraemon health monitor service: one monitor per kind (crashes: CrashMonitor).
package com.alibaba.doraemon.health.open;

import com.alibaba.doraemon.health.open.monitor.Monitor;
import com.alibaba.doraemon.health.open.monitor.crash.CrashMonitor;

import java.util.EnumMap;
import java.util.Map;

public final class MonitorService {

    private static final MonitorService INSTANCE = new MonitorService();
    private final Map<MonitorType, Monitor> mMonitors = new EnumMap<>(MonitorType.class);

    public static MonitorService getInstance() {
        return INSTANCE;
    }

    public synchronized Monitor getMonitor(MonitorType type) {
        Monitor m = mMonitors.get(type);
        if (m == null) {
            m = type == MonitorType.CRASH ? new CrashMonitor() : new Monitor();
            mMonitors.put(type, m);
        }
        return m;
    }
}
