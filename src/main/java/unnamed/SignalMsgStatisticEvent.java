/*
 * Statistics event named "signal_msg" that carries one signaling message's type, protocol,
 * transport, transaction flag and round-trip time. Callers set the public fields directly, and
 * toString renders them all for logs.
 */
package unnamed;

import owt.base.statistics.StatisticEvent;

public final class SignalMsgStatisticEvent extends StatisticEvent {
    public String type;
    public String protocol;
    public String transport;
    public boolean isTransaction;
    public long rtt;

    public SignalMsgStatisticEvent() {
        super("signal_msg");
    }

    @Override
    public String toString() {
        return "SignalMsgStatisticEvent{" +
                "type='" + type + '\'' +
                ", protocol='" + protocol + '\'' +
                ", transport='" + transport + '\'' +
                ", isTransaction=" + isTransaction +
                ", rtt=" + rtt +
                '}';
    }
}
