/*
 * Bundles one publish stream monitor, one subscribe stream monitor and one room-join monitor.
 */
package unnamed;

public final class StreamMonitorHolder {
    public StreamMonitor publishMonitor = new StreamMonitor(true);
    public StreamMonitor subscribeMonitor = new StreamMonitor(false);
    public RoomJoinMonitor roomMonitor = new RoomJoinMonitor();
}
