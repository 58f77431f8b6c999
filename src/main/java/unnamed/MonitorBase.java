/*
 * Empty common base type for the stream and room-join monitors.
 */
package unnamed;

public class MonitorBase {
}
