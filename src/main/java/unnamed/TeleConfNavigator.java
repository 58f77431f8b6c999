/*
 * Routes conference and call requests to the right screen or conference-engine call: creating
 * group, telephone, point-to-point and single-talk conferences, joining by id, room code or
 * conference info, and resuming the active session. Create requests are built into a
 * CreateConfIntent and funnel into navToCreateConf, which checks the network and busy state before
 * dispatching by business type. Join requests pass through navToJoinConfWithCheck into joinConf,
 * which applies the same checks before asking the engine to join. After a successful create or
 * join, resumeCurrentConf opens the screen that matches the current session kind. Plain call
 * requests are delegated to CallNavigator.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.BundleCompat;

import com.alibaba.android.dingtalk.classroom.base.ClassroomInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.bizframework.ipc.IApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfPreset;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfUserModel;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.activities.TeleConfRuntimeSettingActivity;
import com.alibaba.android.teleconf.data.VoipCallParams;
import com.alibaba.android.teleconf.mozi.ICommonNavigation;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;
import com.alibaba.android.teleconf.mozi.activity.TeleConfIntentAction;
import com.alibaba.android.teleconf.mozi.activity.TeleConfMultiClientCheckActivity;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.operation.RequestType;
import com.alibaba.android.teleconf.sdk.idl.model.CallTypeEnum;
import com.alibaba.android.webconf.audio.activity.FlashConfActivity;
import com.alibaba.android.webconf.meetclub.page.MeetClubMainActivity;
import com.alibaba.dingtalk.projection.FocusInterface;
import com.alibaba.dingtalk.telebase.models.MoziConfInfoObject;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * One shared instance serves every caller; it has no mutable fields beyond the lazily computed
 * flag, so all state lives in the engine session and the intents passed around.
 */
public final class TeleConfNavigator implements ICommonNavigation {

    /**
     * Evaluated once, on the first getValue call, and cached afterwards. It holds the result of
     * ConferenceFeatureFlags.isInnerConfJoinForbidden. When it is true, navToJoinConfWithCheck
     * runs ConfHelper.isJoinAllowed against the user's extension info before letting the join
     * continue.
     */
    private final Lazy<Boolean> conferenceEnabled = LazyUtils.lazy(new Function0<Boolean>() {
        @Override
        public Boolean invoke() {
            return ConferenceFeatureFlags.isInnerConfJoinForbidden();
        }
    });

    /**
     * The JVM initializes Holder, and so creates the instance, only on the first call to this
     * method, and only once.
     */
    public static TeleConfNavigator getInstance() {
        return Holder.INSTANCE;
    }
    
    private TeleConfNavigator() {
    }

    /**
     * Pure delegation; the conference paths in this class do not use it.
     */
    @Override
    public void createACall(Context context, UserIdentityObject otherUser, String calledBiz, boolean videoCall, TelBizNumInfo telBizNumInfo, String extensionInfo) {
        CallNavigator.getInstance().createACall(context, otherUser, calledBiz, videoCall, telBizNumInfo, extensionInfo);
    }

    /**
     * Returns true when a new request must not start. navToCreateConf and joinConf stop without
     * further action on true.
     */
    @Override
    public boolean isCallingCheck(Context context, RequestType requestType, List<UserIdentityObject> defaultSelectedUser) {
        return CallNavigator.getInstance().isCallingCheck(context, requestType, defaultSelectedUser);
    }

    static final class Holder {
        private static final TeleConfNavigator INSTANCE = new TeleConfNavigator();

        private Holder() {
        }
    }

    /**
     * The session kind picks the target screen, checked in a fixed order: meet club first, then
     * classroom, then flash conference. A null session, an unmatched kind, or a classroom builder
     * that returns null all fall back to TeleVideoConfActivity.
     */
    public static Intent buildVideoConfIntent(Context context, IConfSession confSession) {
        Intent confIntent = null;
        if (null != confSession) {
            if (MeetClubUtils.isMeetClub(confSession)) {
                confIntent = new Intent(context, MeetClubMainActivity.class);
                TraceLogger.log("TeleConfMoziNavigator", "buildVideoConfIntent() called with: meetclub");
            } else if (ClassroomUtils.isClassroom(confSession)) {
                confIntent = ClassroomInterface.getInstance().buildClassroomIntent(context);
                TraceLogger.log("TeleConfMoziNavigator", "buildVideoConfIntent() called with: classroom, intent = [" + (confIntent == null ? "null" : confIntent) + "]");
            } else if (FlashConfUtils.isFlashConf(confSession)) {
                confIntent = new Intent(context, FlashConfActivity.class);
                TraceLogger.log("TeleConfMoziNavigator", "buildVideoConfIntent() called with: flashconf");
            }
        }
        if (null == confIntent) {
            confIntent = new Intent(context, TeleVideoConfActivity.class);
        }
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as a service or the application context.
        if (!(context instanceof Activity)) {
            confIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // CLEAR_TOP makes a launch bring back an existing instance of the screen in the task and
        // close anything stacked above it, instead of opening a second one.
        confIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return confIntent;
    }

    /**
     * Returns false without navigating when the audio-conference flag is off. Otherwise it starts
     * a pre-create flow with no source conversation and returns true.
     */
    public boolean startAudioConf(Context context) {
        if (!ConferenceFeatureFlags.isMcsAudioConfEnabled()) {
            return false;
        }
        navToPreCreateConf(context, null, "audio_conf");
        return true;
    }

    /**
     * Gates run in order: null context, network availability for the biz type, then the busy
     * check. Any failing gate returns silently. createConfIntent must not be null, because its
     * fields are read right after the context check.
     */
    public void navToCreateConf(final Context context, final CreateConfIntent createConfIntent) {
        if (null == context) {
            return;
        }
        if (!ConfUtils.checkNetworkAvailable(context, createConfIntent.bizType)) {
            return;
        }
        if (isCallingCheck(context, RequestType.REQUEST_CONF_VIDEO, null)) {
            return;
        }
        // Dispatch order matters: meet club wins over every other check, and "tel_conf" is tested
        // before the group-permission branches.
        if (MeetClubUtils.isMeetClub(createConfIntent)) {
            MeetClubNavigator.createConf(context, createConfIntent);
        } else if (CompareUtils.isEqual(createConfIntent.bizType, "tel_conf")) {
            Logger.log("tele_conf", "TeleConfMoziNavigator", "nav to create tel conf");
            // Telephone conferences are opened through the app navigator instead of the video
            // screen. The rewriter replaces the intent data with this page plus the call type,
            // start source and title as query parameters.
            String link = "https://qr.dingtalk.com/page/directCreateCall";
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context).to(link, new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.setData(Uri.parse(link).buildUpon()
                            .appendQueryParameter("type", String.valueOf(CallTypeEnum.TYPE_CONF_CALL.valueOf()))
                            .appendQueryParameter("source", createConfIntent.startSource)
                            .appendQueryParameter("title", createConfIntent.confTitle)
                            .build());
                    if (createConfIntent.createCallback != null) {
	                    Bundle extras = new Bundle();
	                    // The create-result callback travels in the extras as its IBinder, so the
	                    // opened page can report back to the creator. The extras are added only
	                    // when a callback was supplied.
	                    BundleCompat.putBinder(extras, "conf_create_result_callback", createConfIntent.createCallback.asBinder());
	                    intent.putExtras(extras);
                    }
                    return intent;
                }
            });
        } else if (!ConferenceFeatureFlags.isGroupConfPermissionEnabled() || StringUtils.isEmpty(createConfIntent.fromCid) || !ConfUtils.needsGroupConfCheck(createConfIntent.bizType)) {
            TeleVideoConfActivity.startCreate(context, createConfIntent);
        } else {
            // The lookup is asynchronous, so creation starts inside the callback. Whether the
            // conference starts depends on the conversation's group settings.
            IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    if (ActivityNavigator.isGroupConfForbidden(conversation)) {
                        Logger.log("mozi_conf", "TeleConfMoziNavigator", StringUtils.concat(new String[]{"navToCreateConf failed: groupConf forbidden, cid=", createConfIntent.fromCid}));
                        // The tip follows the biz type: a null bizType shows the video-forbidden
                        // tip, and any non-null bizType shows the audio one.
                        ToastUtils.show(context, createConfIntent.bizType == null ? Ids.string.dt_group_video_conf_forbidden_tips : Ids.string.dt_group_audio_conf_forbidden_tips);
                    } else {
                        // Marked as a security group only when both conversation extensions equal
                        // "safeGroup". A null conversation gives false.
                        createConfIntent.fromSecurityGroup = conversation != null && "safeGroup".equals(conversation.extension("groupTagConfig")) && "safeGroup".equals(conversation.extension("sceneGroupCode"));
                        TeleVideoConfActivity.startCreate(context, createConfIntent);
                    }
                }

                @Override
                public void onProgress(Conversation conversation, int i) {

                }

                @Override
                public void onException(String code, String reason) {
                    Logger.log("mozi_conf", "TeleConfMoziNavigator", StringUtils.concat(new String[]{"navToCreateConf getConversation failed:", code , ",", reason}));
                    // A failed lookup does not block creation. The conference starts without the
                    // group check, and fromSecurityGroup keeps whatever value the intent already
                    // had.
                    TeleVideoConfActivity.startCreate(context, createConfIntent);
                }
            }, createConfIntent.fromCid);
        }
    }

    /**
     * Audio talk to a single callee, with no start source or preset.
     */
    public void startAudioTalk(Context context, long calleeId, String extInfo) {
        startP2pConf(context, calleeId, "audio_talk", extInfo, null, null);
    }

    /**
     * Builds a one-callee video-conference intent. The engine-driven p2p path is used only when
     * the p2p flag is on and bizType is "audio_talk". Every other case goes through
     * navToCreateConf and its gates.
     */
    public void startP2pConf(Context context, long calleeId, String bizType, String extInfo, String startSource, final ConfPreset preset) {

        final CreateConfIntent intent = new CreateConfIntent();
        intent.confType = ConfType.VideoConf.name();
        intent.bizType = bizType;

        intent.calleeList = new LinkedList<Long>();
        intent.calleeList.add(Long.valueOf(calleeId));

        intent.extInfo = extInfo;
        intent.confPreset = preset;
        intent.startSource = startSource;

        if (ConferenceFeatureFlags.isAudioTalkP2pModeEnabled() && CompareUtils.isEqual(bizType, "audio_talk")) {
            intent.rtcMode = "p2p";
        }

        if (CompareUtils.isEqual(intent.rtcMode, "p2p")) {
            // Show the progress dialog on the given activity, or on the top activity if that one is not usable
            final DDProgressDialog ddProgressDialog;
            // A dead or non-Activity context cannot host a dialog, so the top activity is tried
            // next. If neither is alive, the flow continues with no dialog, and every later
            // dismiss is guarded by a null check.
            if (context instanceof Activity && ActivityUtils.isAlive((Activity) context)) {
                ddProgressDialog = new DDProgressDialog(context);
            } else {
                Activity topActivity = ActivityNavigator.getTopActivity();
                if (ActivityUtils.isAlive(topActivity)) {
                    ddProgressDialog = new DDProgressDialog(topActivity);
                } else {
                    ddProgressDialog = null;
                }
            }
            if (ddProgressDialog != null) {
                ddProgressDialog.setMessage(ResourceUtils.getString(Ids.string.conf_txt_video_starting_conf));
                ddProgressDialog.show();
            }
            // Call state is marked as started before the engine request. onFail balances it with
            // onCallEnd, while on success the state stays active for the session.
            ConfCallStateManager.Companion.getInstance().onCallStart(ConfUtils.getCallScene(ConfType.parse(intent.confType), intent.bizType), (IConfSession) null);

            final Context capturedContext = context;

            // The request is built from the same intent fields set above, so the callee list,
            // rtcMode and preset all reach the engine.
            ConfEngine.Companion.getInstance().createConf(ConfUtils.buildCreateConfRequest(intent), new DDCallback<IConfSession>() {
                @Override
                public void onSuccess(IConfSession confSession) {
                    if (ddProgressDialog != null) {
                        ddProgressDialog.dismiss();
                    }
                    if (confSession != null) {
                        // Both extensions are written before resumeCurrentConf opens the screen.
                        // That way the screen finds the ready flag and the start source already
                        // set when it reads the session.
                        confSession.getLocalExtension().put("ready_to_make_call", "1");
                        confSession.getLocalExtension().put("k_start_source", intent.startSource);
                        resumeCurrentConf(capturedContext);
                    } else {
                        // A success callback with a null session counts as a failure for the user.
                        // Only a generic tip is shown, and onCallEnd is not called on this path.
                        NotifyManager.getInstance().commonStringNotify(StringResources.getString(Ids.string.dt_mozi_make_call_failed_tips));
                    }
                }

                @Override
                public void onFail(ErrorInfo errorInfo) {
                    if (ddProgressDialog != null) {
                        ddProgressDialog.dismiss();
                    }
                    // Releases the call state set before the request, so later busy checks are not
                    // blocked by a call that never started.
                    ConfCallStateManager.Companion.getInstance().onCallEnd();

                    // 50413: LWP request timeout
                    if (errorInfo != null && 50413 == errorInfo.code) {
                        // Timeout (50413): the message is replaced with the localized timeout text
                        // and shown as the title of a dialog the user must acknowledge.
                        errorInfo.message = StringResources.getString(Ids.string.dt_error_lwp_timeout);
                        ConfUtils.showAlertDialog(capturedContext, errorInfo, errorInfo.message, StringResources.getString(Ids.string.dt_common_i_know), null, true);
                    } else if (errorInfo != null && errorInfo.code == 50428 && ConferenceFeatureFlags.isDialPrivacyOptEnabled()) {
                        // Code 50428 with the privacy flag on: the generic failure text becomes
                        // the title, and the server's reason is shown as the message.
                        String title = ResourceUtils.getString(Ids.string.dt_mozi_make_call_failed_tips);
                        errorInfo.message = errorInfo.reason;
                        ConfUtils.showAlertDialog(capturedContext, errorInfo, title, StringResources.getString(Ids.string.dt_common_i_know), null, true);
                    } else {
                        // Example: code 50428 with the privacy flag off shows errorInfo.reason as
                        // a toast-style notice. A null errorInfo or any other code, such as 500,
                        // shows the generic failure text.
                        NotifyManager.getInstance().commonStringNotify(errorInfo == null || errorInfo.code != 50428 ? ResourceUtils.getString(Ids.string.dt_mozi_make_call_failed_tips) : errorInfo.reason);
                    }
                }
            });
        } else {
            // Without p2p mode, the intent follows the normal create gates and dispatch.
            navToCreateConf(context, intent);
        }
    }

    /**
     * Returns without action when context is null or calleeId is zero or negative. needPreCreate
     * is false, so no pre-create step is requested.
     */
    public void startSingleTalkConf(Context context, long calleeId, String confTitle) {
        if (context == null || calleeId <= 0) {
            return;
        }
        CreateConfIntent intent = new CreateConfIntent();
        intent.confType = ConfType.VideoConf.name();
        intent.bizType = "single_talk";
        intent.confTitle = confTitle;
        intent.needPreCreate = false;
        intent.calleeList = new LinkedList<Long>();
        intent.calleeList.add(Long.valueOf(calleeId));
        navToCreateConf(context, intent);
    }

    /**
     * Used by startAudioConf with a null cid. A null cid makes navToCreateConf skip the
     * group-permission lookup.
     */
    public void navToPreCreateConf(Context context, String cid, String bizType) {
        CreateConfIntent createConfIntent = new CreateConfIntent();
        createConfIntent.confType = ConfType.VideoConf.name();
        createConfIntent.bizType = bizType;
        createConfIntent.fromCid = cid;
        createConfIntent.needPreCreate = true;
        navToCreateConf(context, createConfIntent);
    }

    public void navToCreateConfFromUsers(Context context, List<UserIdentityObject> users, Bundle extraMetaData, String bizType) {
        final CreateConfIntent createConfIntent = new CreateConfIntent();
        // With null users the callee list stays empty; null entries and the current user are
        // skipped, duplicates are kept.
        if (users != null) {
            createConfIntent.calleeList = new LinkedList<Long>();
            for (UserIdentityObject userIdentity : users) {
                // The current user is skipped, so a conference is never created with the caller as
                // one of its own callees.
                if (userIdentity != null && userIdentity.uid != UserEngine.getInstance().getCurrentUid()) {
                    createConfIntent.calleeList.add(userIdentity.uid);
                }
            }
        }

        createConfIntent.confType = ConfType.VideoConf.name();
        createConfIntent.bizType = bizType;
        if (extraMetaData != null) {
            // The title and caller nickname are removed from the parsed map, so only the remaining
            // nickname entries are serialized and wrapped under key_nickname_map_info as extInfo.
            // Example: a map with a title "A", a caller nick "B" and one entry "1"→"C" gives
            // confTitle "A", callerNick "B", and extInfo wrapping just {"1":"C"}.
            if (ConferenceFeatureFlags.isChangeNicknameEnabled()) {
                String nicknameMapInfo = extraMetaData.getString("key_record_conf_nick_map");
                Map<String, String> map = JsonUtils.parseJsonToMap(nicknameMapInfo);
                createConfIntent.confTitle = map.remove("key_record_conf_title");
                createConfIntent.callerNick = map.remove("key_conf_caller_nick");
                Map<String, String> wrapMap = new HashMap<String, String>();
                wrapMap.put("key_nickname_map_info", JsonUtils.toJsonString(map));
                createConfIntent.extInfo = JsonUtils.toJsonString(wrapMap);
            }

            // The default of 1 means a missing key keeps the given bizType. Only an explicit 0
            // switches to single talk.
            if (extraMetaData.getInt("conf_video_to_user_type", 1) == 0) {
                createConfIntent.bizType = "single_talk";
            }
            String mCid = extraMetaData.getString("conversation_id");
            // An empty conversation id is ignored, so fromCid stays null and the group-permission
            // lookup is skipped.
            if (!StringUtils.isEmpty(mCid)) {
                createConfIntent.fromCid = mCid;
            }
            createConfIntent.startSource = extraMetaData.getString("k_start_source");
        }

        // Scenes that may not be started directly go through pre-create, except bizType "2"
        if (!ConfUtils.isDirectCallScene(ConfType.parse(createConfIntent.confType), createConfIntent.bizType)) {
            // The comparison ignores case, so "2" and a differently cased form both match. With no
            // metadata the scene always goes through pre-create.
            if (extraMetaData == null || !"2".equalsIgnoreCase(extraMetaData.getString("bizType"))) {
                createConfIntent.needPreCreate = true;
            } else {
                createConfIntent.bizType = "2";
            }
        }

        navToCreateConf(context, createConfIntent);
    }

    /**
     * Only the id is set. The checks in navToJoinConfWithCheck and the engine supply the rest.
     */
    public void navToJoinConfById(Context context, String confId) {
        JoinConfIntent joinConfIntent = new JoinConfIntent();
        joinConfIntent.confId = confId;
        navToJoinConfWithCheck(context, joinConfIntent);
    }

    public void navToPreJoinConf(Context context, JoinConfOption joinOpt,
                                 MoziConfInfoObject confInfo, IApiEventListener listener){
        // Returns silently on a null context or conference info, before anything is logged.
        if (context == null || confInfo == null) {
            return;
        }

        Logger.log("tele_conf", "TeleConfMoziNavigator", "navToPreJoinConf");

        JoinConfIntent joinConfIntent = new JoinConfIntent();
        joinConfIntent.needPreJoin = true;
        joinConfIntent.joinCallback = listener;
        // The camera starts from the default-camera-off flag. The multi-client skip option is
        // copied only when options were given, and otherwise stays at its default.
        joinConfIntent.closeCamera = ConferenceFeatureFlags.isDefaultCameraOff();
        if (joinOpt != null) {
            joinConfIntent.skipCheckMultiClient = joinOpt.skipCheckMultiClient;
        }

        ConfUtils.copyConfInfoToIntent(joinConfIntent, confInfo);
        navToJoinConfWithCheck(context, joinConfIntent);
    }

    /**
     * Unlike joinConf, this path skips isCallingCheck and the multi-client check. After the
     * network check it goes straight to the pre-join screen, with only the room code on the
     * intent.
     */
    public static void navToPreJoinConfByRoomCode(final Context context, String roomCode) {
        if (context == null) {
            return;
        }
        if (!ConfUtils.checkNetworkAvailable(context, null)) {
            return;
        }
        Logger.log("tele_conf", "TeleConfMoziNavigator", StringUtils.concat(new String[]{"navToPreJoinConf roomId:", roomCode}));
        JoinConfIntent intent = new JoinConfIntent();
        intent.needPreJoin = true;
        intent.roomCode = roomCode;
        TeleVideoConfActivity.startJoin(context, intent);
    }


    /**
     * Returns true when the classroom module took over the join, and the caller then stops. This
     * happens only when extInfo marks a classroom and the module reports itself enabled. The join
     * fields are copied one by one into the classroom parameters.
     */
    private static boolean joinClassroomScene(Context context, JoinConfIntent intent) {
        // Classroom conferences are handed over to the classroom module
        if (ClassroomUtils.isClassroom(intent.extInfo)
                && ClassroomInterface.getInstance().isEnabled()) {
            ClassroomJoinParams params = new ClassroomJoinParams();
            params.confId = intent.confId;
            params.callerId = intent.callerId;
            params.activeConfMembers = intent.activeConfMembers;
            params.extInfo = intent.extInfo;
            params.confTitle = intent.confTitle;
            params.closeMic = intent.closeMic;
            params.closeCamera = intent.closeCamera;
            params.needPreJoin = intent.needPreJoin;
            ClassroomInterface.getInstance().joinClassroom(context, params);
            return true;
        }
        return false;
    }

    /**
     * Order: a classroom hand-off, then resuming an already active session with the same id, then
     * either a direct join or a server lookup of the user's conference info that feeds the
     * multi-client check screen.
     */
    private void navToJoinConfWithCheck(final Context context, final JoinConfIntent intent) {
        Logger.log("mozi_conf", "TeleConfMoziNavigator", "join mozi video conf");

        if (joinClassroomScene(context, intent)) {
            Logger.log("mozi_conf", "TeleConfMoziNavigator", "navToJoinConfWitchCheck handleJoinClassroomScene=true");
            return;
        }

        // Joining the conference that is already running only reopens its screen. Meet club
        // sessions are excluded here and go through the normal join.
        if (isSameConfInSession(intent)) {
            resumeCurrentConf(context);
            return;
        }

        if (intent.skipCheckMultiClient) {
            joinConf(context, intent);
        } else {
            ConfEngine.Companion.getInstance().getConfUserInfo(intent.confId, new DDCallback<MoziConfUserModel>() {
                @Override
                public void onSuccess(MoziConfUserModel confUserModel) {
                    if (confUserModel != null) {
                        // When the cached flag is true and the user's extension info disallows
                        // joining, only the restriction tip is shown and the join ends.
                        if (conferenceEnabled.getValue() && !ConfHelper.isJoinAllowed(confUserModel.extInfo)) {
                            ConfUtils.showJoinRestrictedTips();
                        } else {
                            // A status value of 1 counts as closed. The server's mic and camera
                            // states are copied onto the intent before the multi-client check
                            // screen takes over.
                            intent.closeMic = NumberUtils.toInt(confUserModel.micStatus) == 1;
                            intent.closeCamera = NumberUtils.toInt(confUserModel.cameraStatus) == 1;
                            TeleConfMultiClientCheckActivity.start(context, intent);
                        }
                    } else {
                        // A null user model, or a failed lookup as in onFail below, falls back to
                        // a direct join without the multi-client check.
                        joinConf(context, intent);
                    }
                }

                @Override
                public void onFail(ErrorInfo errorInfo) {
                    joinConf(context, intent);
                }
            });
        }
    }

    /**
     * True only when an engine session exists, its id equals the intent's id (TextUtils.equals
     * treats two nulls as equal), and it is not a meet club session.
     */
    private static boolean isSameConfInSession(JoinConfIntent intent) {
        IConfSession confSession = ConfEngine.Companion.getInstance().getCurrentSession();
        return confSession != null
                && TextUtils.equals(confSession.getConfId(), intent.confId)
                && !MeetClubUtils.isMeetClub(confSession);
    }

    /**
     * A null intent returns at once. Network and busy gates come next, then hand-offs to meet club
     * or flash conference, which end the method.
     */
    public void joinConf(final Context context, final JoinConfIntent intent) {
        if (null == intent) {
            return;
        }
        if (!ConfUtils.checkNetworkAvailable(context, intent.bizType)) {
            return;
        }
        if (isCallingCheck(context, RequestType.REQUEST_CONF_VIDEO, null)) {
            return;
        }

        if (MeetClubUtils.isMeetClub(intent)) {
            MeetClubNavigator.joinConf(context, intent);
            return;
        } else if (FlashConfUtils.isFlashConf(intent)) {
            FlashConfNavigator.joinConf(intent);
            return;
        }

        // The pre-join screen performs the actual join, so no engine request is made here.
        if (intent.needPreJoin) {
            TeleVideoConfActivity.startJoin(context, intent);
            return;
        }

        JoinConfRequest joinConfRequest = new JoinConfRequest(intent.confId);
        // When the request has no preset, the camera and mic choices from the intent are not
        // applied.
        if (null != joinConfRequest.getPreset()) {
            joinConfRequest.getPreset().setCameraOpen(!intent.closeCamera);
            joinConfRequest.getPreset().setMicOpen(!intent.closeMic);
        }
        joinConfRequest.setExtInfo(intent.extInfo);

        // Cached conference info is attached only when its conferenceId matches the request. The
        // cache is cleared afterwards in both cases, so it serves one join at most and never leaks
        // into a later one.
        if (ConfTypeUtils.isLargeConfEnabled()) {
            MoziConfInfoModel confInfo = ConfUtils.getCachedConfInfo();
            if (confInfo != null && confInfo.conferenceId != null
                    && confInfo.conferenceId.equals(joinConfRequest.getConfId())) {
                joinConfRequest.setConfInfo(confInfo);
            } else {
                LogUtils.info("TeleConfMoziNavigator", "ConfInfoCache null " + joinConfRequest.getConfId());
            }
            ConfUtils.setConfInfoModel((MoziConfInfoModel) null);
        }

        // The join-restriction check runs only when conference info was attached from the cache.
        if (joinConfRequest.getConfInfo() != null) {
            if (!ConfHelper.isJoinAllowed(joinConfRequest.getConfInfo().extInfo)) {
                ConfUtils.showJoinRestrictedTips();
                return;
            }
        }

        ConfEngine.Companion.getInstance().joinConf(joinConfRequest, new DDCallback<IConfSession>() {
            @Override
            public void onSuccess(IConfSession confSession) {
                // Success only opens the screen for whatever session the engine now reports as
                // current.
                resumeCurrentConf(context);
            }

            @Override
            public void onFail(ErrorInfo errorInfo) {
                // The failure is logged with the conference id, and the user sees a toast built
                // from the error info with a fallback join-failed string.
                Logger.log("tele_conf", "TeleConfMoziNavigator", StringUtils.concat(new String[]{"join conf failed, ", intent.confId}));

                ConfUtils.showErrorToastById(errorInfo, Ids.string.conf_txt_join_video_conf_fail);
            }
        });
    }

    /**
     * Returns false when no session exists. Otherwise it opens exactly one screen, chosen by
     * priority: projection, meet club, flash conference, then the default video screen.
     */
    public static boolean resumeCurrentConf(Context context) {
        IConfSession confSession = ConfEngine.Companion.getInstance().getCurrentSession();

        if (confSession == null) {
            return false;
        }

        // The projection screen is chosen only when the projection flag is on, the session is a
        // projection session and projection is currently running. Otherwise the session kind
        // decides.
        if (ConferenceFeatureFlags.isProjectionInVideoConfEnabled() && ConfUtils.isProjectionSession(ConfEngine.Companion.getInstance().getCurrentSession()) && FocusInterface.getInstance().isProjecting()) {
            ProjectionNavigator.resume(context);
        } else if (MeetClubUtils.isMeetClub(confSession)) {
            MeetClubMainActivity.start(context);
        } else if (FlashConfUtils.isFlashConf(confSession)) {
            FlashConfManager.INSTANCE.resume(confSession);
        } else {
            TeleVideoConfActivity.start(context, (TeleConfIntentAction) null);
        }
        return true;
    }

    /**
     * A null context does nothing. No NEW_TASK flag is added here, unlike in buildVideoConfIntent.
     */
    public static void openRuntimeSetting(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, TeleConfRuntimeSettingActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Pure delegation to CallNavigator, like the other call-related overrides.
     */
    @Override
    public void createBizCall(Context context, long calleeUid, TelBizNumInfo option, VoipCallParams bizCallParams) {
        CallNavigator.getInstance().createBizCall(context, calleeUid, option, bizCallParams);
    }

}
