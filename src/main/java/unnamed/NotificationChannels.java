package unnamed;

import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;

/**
 * The system notification channel ids of the app's channels (created on first use).
 */
public final class NotificationChannels {

    private static final NotificationChannels INSTANCE = new NotificationChannels();

    private NotificationChannels() {
    }

    public static NotificationChannels getInstance() {
        return INSTANCE;
    }

    public String channelId(DtChannel channel) {
        return DtChannelUtils.channelId(AppContextHolder.getContext(), channel);
    }
}
