// Stand-in for the RTC engine's channel offer/answer event: the step reached.
package owt.base.statistics.events;

import owt.base.statistics.StatisticEvent;

public class ChannelSoacEvent extends StatisticEvent {
    public final String step;

    public ChannelSoacEvent(String step) {
        super("channel_soac");
        this.step = step;
    }
}
