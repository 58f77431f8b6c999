/*
 * Holds a single status handler that any thread may set or clear; setting replaces the previous
 * one.
 */
package unnamed;

import com.alibaba.dingtalk.telebase.TelConfProjectionInterface;

/**
 * Keeps the one handler that is told about the online projection's status.
 */
public final class ProjectionStatusCenter {

    /**
     * The instance is built when Holder.INSTANCE is first read, since the JVM initialises the
     * nested class only then.
     */
    public static final class Holder {
        public static final ProjectionStatusCenter INSTANCE = new ProjectionStatusCenter();
    }

    private volatile TelConfProjectionInterface.StatusHandler statusHandler;

    private ProjectionStatusCenter() {
    }

    public void setStatusHandler(TelConfProjectionInterface.StatusHandler handler) {
        statusHandler = handler;
    }

    public void clearStatusHandler() {
        statusHandler = null;
    }
}
