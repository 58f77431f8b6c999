package unnamed;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.dingtalkbase.notification.DtChannel;

/**
 * Builders of the meeting's notifications (the ongoing meeting, an incoming call), and the request
 * code of the page they open.
 */
public final class NotificationBuilders {

    public static final int requestCode = 0x7e1e;

    private NotificationBuilders() {
    }

    public static NotificationCompat.Builder createBuilder(Context context) {
        Context c = context != null ? context : AppContextHolder.getContext();
        return new NotificationCompat.Builder(c, NotificationChannels.getInstance().channelId(DtChannel.Mute))
                .setSmallIcon(R.drawable.conf_notification_icon_small)
                .setOngoing(true);
    }
}
