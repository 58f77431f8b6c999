// Stand-in for the RTC engine's channel event hook: sees each tracked log item.
package owt.base.statistics;

public interface ChannelEventInterceptor {
    void onTrackEvent(LogItem item);
}
