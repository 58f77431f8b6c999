/*
 * Builds and posts the one notification kept up while a cast runs, always on the application
 * context. show() builds a fresh notification each time and posts it under NOTIFICATION_ID, and
 * cancel() removes it by that same id, so the two must keep sharing it. getNotification() builds
 * without posting, for callers that post it themselves.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.android.projection.activity.FocusProjectionActivity;

/** The ongoing notification of a running cast; a tap on it opens the cast page. */
public final class NotificationHelper {
    public static final int NOTIFICATION_ID = 0x4f43;
    private static final String CHANNEL = "focus_projection";
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public Notification getNotification() {
        Context context = AppContextHolder.getInstance().getContext();
        Notification.Builder builder;
        // Channels exist only from API 26. The channel is created on every build, and creating one
        // whose id already exists does not add a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.dt_projection_projecting_title), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        Intent intent = new Intent(context, FocusProjectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The small icon is the app's launcher icon. Request code 0 with the same intent yields
        // the same pending intent on each build.
        return builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.dt_projection_projecting_title))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    public void show() {
        Context context = AppContextHolder.getInstance().getContext();
        manager(context).notify(NOTIFICATION_ID, getNotification());
    }

    public void cancel() {
        manager(AppContextHolder.getInstance().getContext()).cancel(NOTIFICATION_ID);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
