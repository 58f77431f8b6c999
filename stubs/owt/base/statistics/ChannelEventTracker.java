// Stand-in for the RTC engine's per-channel event tracker: events go to the engine's statistic hub.
package owt.base.statistics;

public class ChannelEventTracker {
    public void track(StatisticEvent event) {
        McsStatistic.onEvent(event);
    }
}
