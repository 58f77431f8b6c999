// Stand-in for the RTC engine's local (published) stream.
package owt.base;

public class LocalStream extends Stream {
    public LocalStream(String id, StreamSourceInfo streamSourceInfo) {
        super(id, streamSourceInfo);
    }
}
