package unnamed;

import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;

/** The app's notification channels by kind. */
public final class ChannelManager {
    private static final ChannelManager INSTANCE = new ChannelManager();

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    /** The system channel id of channel, made on first use. */
    public String getChannelId(DtChannel channel) {
        return DtChannelUtils.channelId(AppContextHolder.getInstance().getContext(), channel);
    }
}
