/*
 * Status record whose phase and state codes drive three checks: phase 1 with state 1 is pending,
 * phase 1 with state 2 is finished, and phase 2 with any state is closed.
 */
package unnamed;

public final class StatusInfo {
    public int phase;
    public int state;
    public String message;
    public String label;
    public String detail;

    public final boolean isPending() {
        return this.phase == 1 && this.state == 1;
    }

    public final boolean isFinished() {
        return this.phase == 1 && this.state == 2;
    }

    public final boolean isClosed() {
        return this.phase == 2;
    }
}
