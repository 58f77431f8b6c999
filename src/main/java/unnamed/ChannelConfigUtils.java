package unnamed;

import androidx.core.app.NotificationCompat;

/** The shared look of the app's notification channels, and whether a channel may alert. */
public final class ChannelConfigUtils {

    private final ChannelConfig channelConfig = new ChannelConfig();

    private ChannelConfigUtils() {
    }

    public ChannelConfig getChannelConfig() {
        return channelConfig;
    }

    /** A notification alerts (sound, vibration) only on a channel that is enabled. */
    public boolean shouldAlert(boolean channelEnabled) {
        return channelEnabled;
    }

    /** Light colour, visibility on the lock screen and category of message notifications. */
    public static final class ChannelConfig {
        public int lightColor = 0xFF0089FF;
        public int visibility = NotificationCompat.VISIBILITY_PRIVATE;
        public String category = NotificationCompat.CATEGORY_MESSAGE;
    }

    public static final class Instance {
        private static final ChannelConfigUtils INSTANCE = new ChannelConfigUtils();

        private Instance() {
        }

        public static ChannelConfigUtils getInstance() {
            return INSTANCE;
        }
    }
}
