/*
 * Each record stamps its start time when built. endTime and failure are filled in by whoever ends
 * the flow, and reportEnabled stays true unless a caller sets it from config.
 */
package unnamed;

import java.util.Map;

/**
 * Timing and result of one invoked interface, reported to the ops service.
 */
public final class StatRecord {
    boolean reportEnabled = true;
    public String roomId;
    public String invokeInterface;
    long endTime;
    public ErrorInfo2 failure;
    public Map<String, String> extras;
    long startTime;

    public StatRecord(String roomId, String invokeInterface) {
        this.roomId = roomId;
        this.invokeInterface = invokeInterface;
        this.startTime = TimeUtils.currentTime();
    }

    /**
     * Returns 0 unless both stamps are positive and end is after start. For example, start 1000
     * and end 1250 give 250, while an unset end of 0 gives 0.
     */
    public final long getDuration() {
        if ((this.endTime <= 0L) || (this.startTime <= 0L) || (this.endTime <= this.startTime)) {
            return 0L;
        }

        return this.endTime - this.startTime;
    }

    public final String getInvokeInterface() {
        return this.invokeInterface;
    }
}
