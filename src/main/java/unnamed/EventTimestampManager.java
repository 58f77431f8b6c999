package unnamed;

/**
 * Orders the conference pushes of a session: the push version the client has seen and the
 * heartbeat period, in force once activated after the join.
 */
public class EventTimestampManager {
    private volatile long localPushVersion;
    private volatile long heartBeatPeriod;
    private volatile boolean activated;

    public void setLocalPushVersion(long version) {
        this.localPushVersion = version;
    }

    public void setHeartBeatPeriod(long period) {
        this.heartBeatPeriod = period;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isActivated() {
        return activated;
    }
}
