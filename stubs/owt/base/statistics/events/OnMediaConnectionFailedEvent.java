// Stand-in for the RTC engine's media connection failure event: direction and whether ICE had
// connected before.
package owt.base.statistics.events;

import owt.base.statistics.StatisticEvent;

public class OnMediaConnectionFailedEvent extends StatisticEvent {
    public final boolean publish;
    public final boolean everConnected;

    public OnMediaConnectionFailedEvent(boolean publish, boolean everConnected) {
        super("media_connection_failed");
        this.publish = publish;
        this.everConnected = everConnected;
    }
}
