/*
 * Statistics event named after EVENT_NAME that carries a signaling socket's protocol, host, port
 * and whether it connected.
 */
package unnamed;

import owt.base.statistics.StatisticEvent;

public final class SignalSocketStatisticEvent extends StatisticEvent {
    /**
     * The constructor reads this non-final static, so reassigning it renames every event created
     * afterwards.
     */
    public static String EVENT_NAME = "signal_socket";
    public String protocol;
    public String host;
    public int port;
    public boolean connected;

    public SignalSocketStatisticEvent() {
        super(EVENT_NAME);
    }
}
