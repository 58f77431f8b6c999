package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;

import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelGroup;

import java.util.Locale;

/**
 * The system side of the app's notification channels: whether the user left a channel on, and
 * the channels of conversations with their own ring.
 */
public final class ChannelSwitchManager {

    private static final ChannelSwitchManager INSTANCE = new ChannelSwitchManager();

    private ChannelSwitchManager() {
    }

    public static ChannelSwitchManager getInstance() {
        return INSTANCE;
    }

    private static NotificationManager manager() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** On unless the user turned the channel off; a channel not created yet counts as on. */
    public boolean isChannelEnabled(DtChannel channel, boolean vibrate) {
        NotificationManager nm = manager();
        if (nm == null || channel == null) {
            return false;
        }
        NotificationChannel system = nm.getNotificationChannel("dt_" + channel.name().toLowerCase(Locale.ROOT));
        return system == null || system.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /** A channel of its own for a conversation's ring, in the group; answers its id, null without a manager. */
    public String createCustomChannel(String cid, String channelKey, DtChannelGroup group, String title, Uri sound, String ringId) {
        NotificationManager nm = manager();
        if (nm == null || channelKey == null) {
            return null;
        }
        String groupId = group == null ? null : group.name();
        if (groupId != null && nm.getNotificationChannelGroup(groupId) == null) {
            nm.createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupId));
        }
        NotificationChannel channel = nm.getNotificationChannel(channelKey);
        if (channel == null) {
            channel = new NotificationChannel(channelKey, title == null ? cid : title, NotificationManager.IMPORTANCE_HIGH);
            channel.setGroup(groupId);
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            nm.createNotificationChannel(channel);
        }
        return channelKey;
    }
}
