package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.live.rpc.model.CommerceAbilityObject;
import com.alibaba.android.dingtalk.live.ui.setting.SettingObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.navigator.IntentRewriter;

/**
 * Opens the live pages. Each page is reached by its address through the app's navigator; the
 * rewriter then names the page that shows it and puts in the extras the page reads.
 */
public final class LiveNavigator {

    static final String ANCHOR = "com.alibaba.android.dingtalk.live.ui.anchor2.AnchorActivity";
    static final String REPLAY = "com.alibaba.android.dingtalk.live.ui.replay.ReplayActivity";
    static final String CREATE = "com.alibaba.android.dingtalk.live.ui.create.CreateLiveActivity";
    static final String SETTING = "com.alibaba.android.dingtalk.live.ui.setting.LiveSettingActivity";
    static final String SESSIONS = "com.alibaba.android.dingtalk.live.ui.session.LiveSessionListActivity";
    static final String SLIDE = "com.alibaba.android.dingtalk.live.ui.slide.SlideLiveActivity";
    static final String REPLAYS = "com.alibaba.android.dingtalk.live.ui.replay.LiveReplayListActivity";

    private LiveNavigator() {
    }

    /** The intent of rewriter, pointed at page. */
    static Intent to(Context context, Intent intent, String page, IntentRewriter rewriter) {
        if (rewriter != null) {
            intent = rewriter.onIntentRewrite(intent);
            if (intent == null) {
                return null;
            }
        }
        if (page != null) {
            intent.setClassName(context, page);
        }
        return intent;
    }

    static boolean open(Context context, String url, final String page, final IntentRewriter rewriter) {
        final Context ctx = context == null ? AppContextHolder.getInstance().getContext() : context;
        return SpmTracker.from(ctx).to(url, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                return to(ctx, intent, page, rewriter);
            }
        });
    }

    /** The anchor page of a live that pushes through the stream pusher. */
    public static void nav2AnchorActivity(Context context, String cid, IntentRewriter rewriter) {
        nav2Anchor(context, cid, false, rewriter);
    }

    /** The anchor page of a link-mic live that pushes through the link-mic engine. */
    public static void nav2AnchorActivity2(Context context, String cid, IntentRewriter rewriter) {
        nav2Anchor(context, cid, true, rewriter);
    }

    static void nav2Anchor(Context context, String cid, final boolean mcs, final IntentRewriter rewriter) {
        Bundle extras = new Bundle();
        extras.putString("cid", cid);
        extras.putBoolean("intent_extra_mcs", mcs);
        openWith(context, "https://live.example/anchor.html", ANCHOR, extras, rewriter);
    }

    static void openWith(Context context, String url, String page, final Bundle extras, final IntentRewriter rewriter) {
        open(context, url, page, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtras(extras);
                return rewriter == null ? intent : rewriter.onIntentRewrite(intent);
            }
        });
    }

    /** Starts the anchor page of a live just created on the create page. */
    public static void startAnchorLive(Activity activity, boolean linkMic, IntentRewriter rewriter) {
        nav2Anchor(activity, null, linkMic && LiveGrayUtils.isMcsV7Enabled(), rewriter);
    }

    public static void openReplay(Context context, String playUrl, String token, String liveUuid, String cid,
            String title, IntentRewriter rewriter) {
        Bundle extras = new Bundle();
        extras.putString("intent_extra_play_url", playUrl);
        extras.putString("intent_extra_live_key", token);
        extras.putString("liveUuid", liveUuid);
        extras.putString("cid", cid);
        extras.putString("title", title);
        openWith(context, "https://live.example/replay.html", REPLAY, extras, rewriter);
    }

    /** The replays of conversation cid (anchorId positive: of that anchor only), with search. */
    public static void openReplayList(Context context, String cid, long anchorId) {
        Bundle extras = new Bundle();
        extras.putString("cid", cid);
        extras.putLong("anchorId", anchorId);
        openWith(context, "https://live.example/replay_list.html", REPLAYS, extras, null);
    }

    /** The replay of a live known by its uuid only; the page fetches the rest. */
    public static void openReplay(Context context, String liveUuid) {
        openReplay(context, null, null, liveUuid, null, null, null);
    }

    /** The conversation of a group live. */
    public static void openLiveConversation(Activity activity, String cid, IntentRewriter rewriter) {
        if (activity == null || TextUtils.isEmpty(cid)) {
            return;
        }
        IMInterface.getInstance().navToChat(activity, cid, rewriter);
    }

    /** The detail of a live by its id, in the page of its scene. */
    public static void openLiveDetail(Context context, String sceneType, String title, long liveId, IntentRewriter rewriter) {
        Bundle extras = new Bundle();
        extras.putString("sceneType", sceneType);
        extras.putString("title", title);
        extras.putLong("liveId", liveId);
        openWith(context, "https://live.example/detail.html?liveId=" + liveId, null, extras, rewriter);
    }

    /** The forecast page of a planned live. */
    public static void openLiveForecast(Context context, String title, String startTime, String endTime,
            String description, String uuid, IntentRewriter rewriter) {
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putString("startTime", startTime);
        extras.putString("endTime", endTime);
        extras.putString("description", description);
        extras.putString("liveUuid", uuid);
        openWith(context, "https://live.example/forecast.html?uuid=" + uuid, null, extras, rewriter);
    }

    /** The settings page of a live, for its result to come back to the activity. */
    public static void openLiveSetting(final Activity activity, String cid, SettingObject settingObject, String from,
            LiveInfoObject liveInfo, CommerceAbilityObject commerceAbility, int requestCode) {
        Intent intent = new Intent().setClassName(activity, SETTING);
        intent.putExtra("cid", cid);
        intent.putExtra("intent_extra_setting_object", settingObject);
        intent.putExtra("from", from);
        intent.putExtra("intent_extra_live_info", liveInfo);
        intent.putExtra("intent_extra_commerce_ability", commerceAbility);
        startForResult(activity, intent, requestCode);
    }

    /** The settings page of a live being created. */
    public static void openCreateLiveSetting(Activity activity, String from, LiveInfoObject liveInfo,
            Object createLiveInfo, int requestCode) {
        Intent intent = new Intent().setClassName(activity, SETTING);
        intent.putExtra("from", from);
        intent.putExtra("intent_extra_live_info", liveInfo);
        if (createLiveInfo instanceof java.io.Serializable) {
            intent.putExtra("intent_extra_create_live_info", (java.io.Serializable) createLiveInfo);
        }
        startForResult(activity, intent, requestCode);
    }

    static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            LiveLogger.log("LiveNavigator-open failed: ", e.getMessage());
        }
    }

    /** A web page. */
    public static void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            com.alibaba.dingtalk.launcherbase.MainModuleInterface.getInstance().openUrl(context, Uri.parse(url), null);
        }
    }

    /** Points the live session list's address at its page. */
    public static final class SessionListRewriter implements IntentRewriter {
        final Context context;

        public SessionListRewriter(Context context) {
            this.context = context;
        }

        @Override
        public Intent onIntentRewrite(Intent intent) {
            return intent.setClassName(context, LiveNavigator.SESSIONS);
        }
    }

    /** Gives the video player page what it plays. */
    public static final class VideoPlayerRewriter implements IntentRewriter {
        final Bundle params;

        public VideoPlayerRewriter(Bundle params) {
            this.params = params;
        }

        @Override
        public Intent onIntentRewrite(Intent intent) {
            if (params != null) {
                intent.putExtras(params);
            }
            return intent;
        }
    }

    /** Points the live show address at the live page, with what it shows. */
    public static final class LiveShowRewriter implements IntentRewriter {
        final Bundle params;

        public LiveShowRewriter(Bundle params) {
            this.params = params;
        }

        @Override
        public Intent onIntentRewrite(Intent intent) {
            if (params != null) {
                intent.putExtras(params);
            }
            return intent.setClassName(AppContextHolder.getInstance().getContext(), LiveNavigator.SLIDE);
        }
    }

    /** Gives the group anchor list page its anchors (uids), then the caller's rewrite. */
    public static final class GroupAnchorListRewriter implements IntentRewriter {
        final String uids;
        final Context context;
        final IntentRewriter rewriter;

        public GroupAnchorListRewriter(String uids, Context context, IntentRewriter rewriter) {
            this.uids = uids;
            this.context = context;
            this.rewriter = rewriter;
        }

        @Override
        public Intent onIntentRewrite(Intent intent) {
            intent.putExtra("uids", uids);
            return rewriter == null ? intent : rewriter.onIntentRewrite(intent);
        }
    }
}
