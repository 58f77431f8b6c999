/*
 * Mutable holder for the fields sendReport passes to SendService.
 */
package unnamed;

public final class ReportPayload {
    public Integer count;
    public String eventId;
    public String eventName;
    public String message;
    public String module;
}
