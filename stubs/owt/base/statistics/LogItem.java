// Stand-in for the RTC engine's tracked channel log item: the stats records of one stream.
package owt.base.statistics;

import org.webrtc.mozi.StatsContent;

import java.util.ArrayList;
import java.util.List;

public class LogItem {
    private final String streamIndex;
    private final String streamType;
    private final List<StatsContent> contents = new ArrayList<>();

    public LogItem(String streamIndex, String streamType) {
        this.streamIndex = streamIndex;
        this.streamType = streamType;
    }

    public String getStreamIndex() {
        return streamIndex;
    }

    public String getStreamType() {
        return streamType;
    }

    public List<StatsContent> getContents() {
        return contents;
    }
}
