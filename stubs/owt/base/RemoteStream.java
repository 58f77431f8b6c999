// Stand-in for the RTC engine's remote stream: its publisher and whether its media is arriving.
package owt.base;

public abstract class RemoteStream extends Stream {

    /** Whether the stream's media is arriving. */
    public enum ReceivingState {
        Unknown,
        Receiving,
        NotReceiving
    }

    private final String origin;

    protected RemoteStream(String id, String origin, StreamSourceInfo streamSourceInfo) {
        super(id, streamSourceInfo);
        this.origin = origin;
    }

    public String origin() {
        return origin;
    }
}
