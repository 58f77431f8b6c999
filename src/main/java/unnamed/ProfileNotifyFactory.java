package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.object.McsUserInfo;

/**
 * The notification of an incoming meeting: "<caller> invites you to join", on the phone-call
 * channel, opening the meeting page. The caller's name comes from the fetched profile; without one
 * the caller's nick in the session, then the meeting's title, stands in.
 */
public final class ProfileNotifyFactory {

    /** The page incoming meetings open (the meeting page). */
    public static final String CONF_ACTIVITY = "com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity";

    private ProfileNotifyFactory() {
    }

    public static ConfPushQueue.Item create(IConfSession session, McsUserInfo profile) {
        Context context = AppContextHolder.getContext();
        if (context == null || session == null) {
            return null;
        }
        String caller = callerName(session, profile);
        String content = context.getString(R.string.dt_conf_you_have_been_invited_to_join, caller);
        NotificationCompat.Builder builder = NotificationBuilders.createBuilder(context)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentTitle(caller)
                .setContentText(content)
                .setTicker(content)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setChannelId(NotificationChannels.getInstance().channelId(DtChannel.Telephone));
        Intent intent = new Intent().setClassName(context, CONF_ACTIVITY);
        intent.putExtra("conference_id", session.getConfId());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(context, notificationId(session), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Notification notification = builder.build();
        return new ConfPushQueue.Item(session, notification, notificationId(session));
    }

    /** The caller's nick from the profile, else from the session, else the meeting's title, else the caller's uid. */
    static String callerName(IConfSession session, McsUserInfo profile) {
        if (profile != null && !TextUtils.isEmpty(profile.getNick())) {
            return profile.getNick();
        }
        String nick = session.getCaller() == null || session.getCaller().getAgent() == null ? null : session.getCaller().getAgent().userNick;
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        String title = session.getConfInfo() == null ? null : session.getConfInfo().subject;
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return session.getCaller() == null ? "" : session.getCaller().getUid();
    }

    static int notificationId(IConfSession session) {
        String id = session.getConfId();
        return 0x7e20 + (id == null ? 0 : (id.hashCode() & 0xfff));
    }
}
