package unnamed;

/**
 * One message to or from a projector on the LAN: its type (5 asks for the device info, 8 tells
 * the session id) and its payload.
 */
public final class SocketRequest {
    public final int type;
    public final Object payload;

    public SocketRequest(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
