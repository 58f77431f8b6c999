// Stand-in for an older okhttp's internal connection (okhttp3.internal.connection.RealConnection), which the
// served okhttp keeps out of reach: the streams allocated on the connection, its protocol and its socket.
package unnamed;

import java.lang.ref.Reference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;

public final class RealConnection {
    /** The streams carried by this connection; empty while it is idle. */
    public final List<Reference<StreamAllocation>> allocations = new ArrayList<>();
    private final Protocol protocol;
    private final Socket socket;

    public RealConnection(Protocol protocol, Socket socket) {
        this.protocol = protocol;
        this.socket = socket;
    }

    public Protocol protocol() {
        return protocol;
    }

    public Socket socket() {
        return socket;
    }
}
