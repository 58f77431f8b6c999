package unnamed;

/**
 * Holds one stream monitor per direction plus the room join monitor.
 */
public final class StreamMonitorHolder {
    public StreamMonitor publishMonitor = new StreamMonitor(false);
    public StreamMonitor subscribeMonitor = new StreamMonitor(true);
    public RoomJoinMonitor roomMonitor = new RoomJoinMonitor();
}
