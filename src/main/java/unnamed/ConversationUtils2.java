package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.android.dingtalk.videokit.base.IVideoKit;
import com.alibaba.android.dingtalk.videokit.base.snapshot.IVideoSnapshotHelper;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.dingtalk.feedback.FeedbackInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Helpers of the live module around conversations, players and the pages it hands off to. */
public final class ConversationUtils2 {

    private static WeakReference<IVideoKit> attached;

    private ConversationUtils2() {
    }

    /** Whether the user is busy with a call, so a live must not start now. */
    public static boolean isBusy(String scene) {
        boolean busy = ActivityUtils.isBusy();
        if (busy) {
            LiveLogger.log("ConversationUtils2-isBusy: ", scene);
        }
        return busy;
    }

    /** What the server is told of this phone when a live is asked for. */
    public static Map<String, String> getMobileSystemInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        return info;
    }

    /** A live opened from a group's live bar. */
    public static boolean isFromGroup(LivePlayObject playObject) {
        return playObject != null && !TextUtils.isEmpty(playObject.cid) && !isUniform(playObject);
    }

    /** A uniform live opened from a group. */
    public static boolean isFromGroupOne(LivePlayObject playObject) {
        return playObject != null && !TextUtils.isEmpty(playObject.cid) && isUniform(playObject);
    }

    private static boolean isUniform(LivePlayObject playObject) {
        return playObject.liveFromType != null && playObject.liveFromType == 6;
    }

    /** A group with a live going on. */
    public static boolean isLiveConversation(Conversation conversation) {
        return !TextUtils.isEmpty(ShareHelper.getLiveUuid(conversation));
    }

    /** The groups with a live going on (only group cid when given). */
    public static void listLiveConversations(final String cid, final Callback<List<LiveConversationModel>> callback) {
        IMEngine.getIMService(ConversationService.class).listLocalGroupConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<LiveConversationModel> out = new ArrayList<>();
                if (conversations != null) {
                    for (Conversation conversation : conversations) {
                        if (conversation == null || !isLiveConversation(conversation)
                                || (cid != null && !cid.equals(conversation.conversationId()))) {
                            continue;
                        }
                        LiveConversationModel model = new LiveConversationModel();
                        model.cid = conversation.conversationId();
                        model.liveUuid = ShareHelper.getLiveUuid(conversation);
                        model.title = conversation.extension("live_title");
                        model.anchorNickname = conversation.extension("live_anchor_nick");
                        model.startTime = NumberParser.parseLong(conversation.extension("live_start_time"), 0L);
                        out.add(model);
                    }
                }
                callback.onSuccess(out);
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, 1000);
    }

    /** The player the user hears now: a new one stops the one before. */
    public static void attachVideoKit(IVideoKit videoKit) {
        IVideoKit before = attached == null ? null : attached.get();
        if (before != null && before != videoKit && before.isPlaying()) {
            before.pause();
        }
        attached = new WeakReference<>(videoKit);
    }

    /** Whether a watermark is put over the live of cid: as asked. */
    public static void setWaterMask(boolean enable, String cid, DDCallback callback) {
        if (callback != null) {
            callback.onSuccess(enable);
        }
    }

    /** Keeps the screen out of screenshots and recordings while secure. */
    public static void setWindowSecurity(Activity activity, boolean secure) {
        if (activity == null) {
            return;
        }
        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /** Shares the live page at url with its title and cover through the system's share sheet. */
    public static void share(Activity activity, String url, String title, String coverUrl, boolean linkShare, boolean imageShare) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? url : title + "\n" + url);
        if (imageShare && !TextUtils.isEmpty(coverUrl)) {
            send.putExtra("cover_url", coverUrl);
        }
        activity.startActivity(Intent.createChooser(send, title));
    }

    /** A picture of the video now, saved by the snapshot helper. */
    public static void takeSnapshot(Activity activity, IVideoKit videoKit, IVideoSnapshotHelper helper) {
        if (videoKit == null || helper == null) {
            ToastUtils.show(R.string.unknown_error);
            return;
        }
        helper.takeSnapshot(videoKit.getMediaRenderView());
    }

    /** The business name of a kind of live, for traces. */
    public static String toSubBizName(int type) {
        switch (type) {
            case 1:
                return "public_live";
            case 2:
                return "class_room";
            default:
                return "group_live";
        }
    }

    /** The feedback page of a live, of the feedback type given. */
    public static void openFeedback(String type, String liveUuid, String page) {
        FeedbackInterface.getInstance().showFeedback(type, liveUuid, page, null);
    }

    /** The quick note page of a live, at its anchor. */
    public static void openQuickNote(Activity activity, String liveUuid, String cid, long anchorId) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("url", Uri.parse("https://h5.app.example/quick-note/index.html").buildUpon()
                .appendQueryParameter("liveUuid", liveUuid).appendQueryParameter("cid", cid)
                .appendQueryParameter("anchorId", String.valueOf(anchorId)).build().toString());
        WebNavigator.open(activity, bundle);
    }

    /** A notification of the live module (screen sharing runs in the foreground with one). */
    public static NotificationCompat.Builder createNotificationBuilder(Context context) {
        return new NotificationCompat.Builder(context, "live")
                .setSmallIcon(android.R.drawable.presence_video_online)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);
    }

    /** An icon of the icon font, in its colour, on a text view. */
    public static void applyIconStyle(int iconRes, View view, int colorRes) {
        if (view instanceof TextView) {
            ((TextView) view).setText(iconRes);
            ((TextView) view).setTextColor(ResourceUtils.getColor(colorRes));
        }
    }

    /** A live may be cast to a device only while it carries no watermark. */
    public static boolean isProjectionAllowed(boolean waterMaskEnabled) {
        return !waterMaskEnabled;
    }

    /** Hands the local groups on as a map by conversation id. */
    public static final class LocalGroupsByIdCallback implements Callback<List<Conversation>> {
        final Callback<Map<String, Conversation>> callback;

        public LocalGroupsByIdCallback(Callback<Map<String, Conversation>> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(List<Conversation> conversations) {
            Map<String, Conversation> map = new HashMap<>();
            if (conversations != null) {
                for (Conversation conversation : conversations) {
                    if (conversation != null) {
                        map.put(conversation.conversationId(), conversation);
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess(map);
            }
        }

        @Override
        public void onException(String code, String reason) {
            if (callback != null) {
                callback.onException(code, reason);
            }
        }

        @Override
        public void onProgress(List<Conversation> data, int progress) {
        }
    }
}
