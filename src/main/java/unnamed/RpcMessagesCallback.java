package unnamed;

/** A page of a replay's group messages from the server (the path without the optimization). */
final class RpcMessagesCallback extends FetchMessagesCallback {

    RpcMessagesCallback(RecordBarrageFrame frame) {
        super(frame);
    }
}
