package unnamed;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;

/**
 * One memory leak as the leak report is built from it: its ids, what leaked and the trace.
 */
public final class LeakInfo {
    private static long lastIdentifier;

    /** Unique in this process; the report carries it. */
    public final long identifier = nextIdentifier();
    public AggregationType aggregationType;
    public String label;
    public String memoryLeakId;
    public String exceptionCode;
    public String leakSize;
    public String retainedInfo;
    public String leakedClass;
    public String leakTrace;
    public String originUrl;
    public String shallowSize;
    public String objectSummary;
    public String extra;

    private static synchronized long nextIdentifier() {
        lastIdentifier = Math.max(lastIdentifier + 1, System.currentTimeMillis());
        return lastIdentifier;
    }
}
