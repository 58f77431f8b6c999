// Stand-in for the RTC engine's signalling quality tracker: the engine tells it of its signalling
// connection and messages (no engine here calls it).
package owt.conference.statistics;

public interface ISignQualityTracker {
    void onStartConnect(String sockUrl);

    void onConnected();

    void onConnectError();

    void close();

    /** Answers a context that the message's ack hands back. */
    long onMsgSend(String content);

    long onMsgSendTransaction(String content);

    void onMsgAck(long context);
}
