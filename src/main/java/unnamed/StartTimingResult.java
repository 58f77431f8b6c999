package unnamed;

/** What the caller gets when a live's timing is started: seconds between heartbeats. */
public class StartTimingResult {
    public int heartbeatIntervalSeconds;
}
