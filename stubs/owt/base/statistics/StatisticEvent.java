// Stand-in for the RTC engine's statistic event base: a named event.
package owt.base.statistics;

public abstract class StatisticEvent {
    public final String eventName;

    protected StatisticEvent(String eventName) {
        this.eventName = eventName;
    }
}
