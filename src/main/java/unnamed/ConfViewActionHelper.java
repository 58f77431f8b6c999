/*
 * Turns conference UI gestures into calls on an IConfSession and its ControlService, lock service
 * or camera. Outcomes are reported through NotifyManager toasts, logs or a caller's DDCallback.
 * Every method is static and holds no state of its own; the only state touched lives in the
 * session, such as the unmute-all tip flag and the "k_confirm_open_camera" local extension. Most
 * actions return quietly when the session, member or service is null, then send an asynchronous
 * request whose callback picks the toast, if any. Some flows put a dialog or permission check in
 * front, so the request is sent only after the user confirms.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkbase.utils.PermissionCheckUtil;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.AudioType;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziAddMembersModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziAddMembersResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfUserModel;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfAppService;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;
import com.alibaba.android.teleconf.helper.FloatWindowPermissionHelper;
import com.alibaba.android.teleconf.mozi.dialog.CommonConfirmActionSheetDialog;
import com.alibaba.android.teleconf.mozi.utils.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final class ConfViewActionHelper {


    /**
     * Flips the local microphone. A closed mic is opened only when ConfFeatureUtils allows it;
     * otherwise the method falls back to a speak request or a denial toast.
     */
    public static void toggleSelfMute(IConfSession session) {
        if (session == null) {
            return;
        }
        // Taps that ViewUtils.isFastClick reports within a 1500 ms window are dropped, so a double
        // tap cannot mute and then unmute at once.
        if (ViewUtils.isFastClick(1500L)) {
            return;
        }
        // Muting yourself needs no permission check, and the tracking event is recorded before the
        // change is requested.
        if (session.isMicOpen()) {
            EventTracker2.track("mute_self");
            MicControlUtils.toggleMicWithCause(session, false, ConfMember.StateCause.Self, MemberState.createSelf());
        } else {
            EventTracker2.track("cancel_mute_self");
            if (ConfFeatureUtils.canOpenMic(session)) {
                MicControlUtils.toggleMicWithCause(session, true, ConfMember.StateCause.Self, MemberState.createSelf());
            } else if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.APPLAY_SPEAKER_ENABLE)) {
                SpeakerPermissionManager.create(session).applySpeak();
            } else {
                NotifyManager.getInstance().notifyUnmuteNotAllowed();
            }
        }
    }

    /**
     * Chooses how audio output changes: a device list when more than two devices exist, otherwise
     * a direct toggle between speaker and receiver.
     */
    public static void switchAudioOutput()  {
        List<AudioDeviceManager.AudioDevice> audios = AudioDeviceManager.Companion.getInstance().getAudioDevices();
        // With three or more devices, for example speaker, receiver and Bluetooth, a two-way
        // toggle cannot reach every device, so the user picks from a dialog.
        if (audios.size() > 2) {
            (new AudioDeviceDialog()).show(audios);
            NotifyManager.getInstance().onAudioDeviceListShown();
            return;
        }

        // A wired headset in use blocks the toggle and only shows a notice.
        if (AudioDeviceManager.Companion.getInstance().getCurrentAudioType() == AudioType.WiredHeadset) {
            NotifyManager.getInstance().notifyWiredHeadsetInUse();
            return;
        }

        switch (AudioDeviceManager.Companion.getInstance().getCurrentAudioType()) {
            // The Speaker and default branches update AudioDeviceManager and the platform
            // speakerphone flag together so the two stay in step.
            case Speaker:
                AudioDeviceManager.Companion.getInstance().switchAudioType(AudioType.Receiver);
                VoipAudioManager.setSpeakerphoneOn(ConfEngine.Companion.getInstance().getAppContext(), false);
                break;
            // Bluetooth output is left as it is by this toggle.
            case Bluetooth:
                break;
            case WiredHeadset:
                break;
            // Any other current type, such as Receiver, switches to the speaker.
            default:
                AudioDeviceManager.Companion.getInstance().switchAudioType(AudioType.Speaker);
                VoipAudioManager.setSpeakerphoneOn(ConfEngine.Companion.getInstance().getAppContext(), true);
        }
    }

    /**
     * muteMode 2 always runs the mute-all path and marks it as muting everyone. muteMode 3 always
     * runs unmute-all. Any other value toggles based on the current all-muted flag in
     * ConfInfo.mediaFlag.
     */
    public static void muteAllMembers(final Context context, final IConfSession confSession, final int muteMode) {
        // ConfInfo is needed for the media flag below and self for the host check.
        if ((confSession == null) || (confSession.getConfInfo() == null) || (confSession.getSelf() == null)) {
            return;
        }
        // Only a host (isHost(true)) may mute or unmute everyone. Others get a denial whose flag
        // is true when the conference is not all-muted and false when it is.
        if (!confSession.getSelf().isHost(true)) {
            // 不由主持人全局控麦
            if (!ConfFlags.isAllMuted(confSession.getConfInfo().mediaFlag)) {
                NotifyManager.getInstance().notifyMuteAllDenied(true);
            } else {
                NotifyManager.getInstance().notifyMuteAllDenied(false);
            }
            return;
        }
        // Without a ControlService there is nothing to send through, so the call ends quietly.
        final ControlService control = confSession.getAPI(ControlService.class);
        if (control == null) {
            return;
        }
        // Sends unmute-all. The unmute-all tip appears only for an explicit mode 3, and only the
        // first time per session, because the shown flag is set before notifying.
        final Runnable unmuteAllAction = new Runnable() {
            @Override
            public void run() {
                control.unMuteAll(null);

                if (muteMode == 3) {
                    if (!ConfUtils.isUnmuteAllTipShown(confSession)) {
                        NotifyManager notifyManager = NotifyManager.getInstance();
                        ConfUtils.setUnmuteAllTipShown(confSession, true);
                        notifyManager.notifyUnmuteAll(false);
                    }
                }
            }
        };

        // Mute-all goes through a confirm dialog when the Gaea switch
        // "mozi_force_mute_enabled_gaea" is on (it defaults to true). Otherwise muteAll(false,
        // null) is called straight away.
        final Runnable muteAllAction = new Runnable() {
            @Override
            public void run() {
                boolean isMuteEveryOne = false;

                boolean isMoziForceMuteEnabledByGaea = GaeaConfigInterface.getBooleanConfig(GaeaConfigInterface.getInstance(), "conf", "mozi_force_mute_enabled_gaea", true);
                if (isMoziForceMuteEnabledByGaea) {

                    AppCompatActivity activity = ActivityCasts.findActivity(context, AppCompatActivity.class);
                    IConfSession session = confSession;
                    // isMuteEveryOne is true only for muteMode 2 and is handed to the confirm
                    // listener, so a toggle-driven mute passes false.
                    if (muteMode == 2) {
                        isMuteEveryOne = true;
                    }
                    // When no live AppCompatActivity can be found from the context, no dialog
                    // appears and nothing is muted.
                    if (ActivityUtils.isAlive(activity) && session != null) {
                        View dialogView = LayoutInflater.from(DialogBuilders.getThemedContext(activity)).inflate(LayoutResources.layout_conf_mute_all_tip, null);
                        CheckBox checkBox = dialogView.findViewById(IdResources.mute_all_checkbox);
                        // With the USE_ENABLE_SELF_UNMUTE_FLAG gray key on, the checkbox starts
                        // checked exactly when self-unmute is currently disabled. With the key
                        // off, the checkbox keeps its layout default.
                        boolean enable_unmute_self = session.getSessionConfig().getProperty(SessionConfig.GrayKey.USE_ENABLE_SELF_UNMUTE_FLAG);
                        if (enable_unmute_self) {
                            boolean unmuteSelf = !ConfFeatureUtils.isSelfUnmuteEnabled(session);
                            checkBox.setChecked(unmuteSelf);
                        }

                        // MuteAllConfirmListener sends the request from the positive button and
                        // reads the checkbox at that moment. Cancel does nothing.
                        DialogBuilders.createBuilder(activity )
                                .setTitle(StringIds.dt_conf_room_tip)
                                .setView(dialogView)
                                .setNegativeButton(StringIds.dt_common_cancel, null)
                                .setPositiveButton(StringIds.dt_conf_mute_all,new MuteAllConfirmListener(checkBox, session, isMuteEveryOne)).show();
                    }
                } else {
                    control.muteAll(false, null);
                }
            }
        };

        // Dispatch: mode 3 unmutes and mode 2 mutes. Any other mode, for example 0 or 1, unmutes
        // when ConfInfo.mediaFlag says everyone is muted and mutes otherwise.
        if ((muteMode == 2) || (muteMode == 3)) {
            if (muteMode == 3) {
                unmuteAllAction.run();
            } else {
                muteAllAction.run();
            }
            return;
        } else if (ConfFlags.isAllMuted(confSession.getConfInfo().mediaFlag)) {
            unmuteAllAction.run();
        } else {
            muteAllAction.run();
        }
    }

    /**
     * Pins or unpins a member through ControlService.sticky. The success toast follows the
     * requested sticky value, and failures are ignored.
     */
    public static void setMemberSticky(final IConfSession confSession, final ConfMember confMember, final boolean sticky) {
        if (confSession == null) {
            return;
        }
        if (confMember == null) {
            return;
        }
        ControlService control = confSession.getAPI(ControlService.class);
        if (control == null) {
            return;
        }

        control.sticky(confMember.getAgent(), sticky, new DDCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (sticky) {
                    NotifyManager.getInstance().commonStringNotify(ResourceUtils.getString(StringIds.dt_conf_sticky_member_success));
                } else {
                    NotifyManager.getInstance().commonStringNotify(ResourceUtils.getString(StringIds.dt_conf_cancel_sticky_member_success));
                }
            }

            @Override
            public void onFail(ErrorInfo2 errorInfo) {
            }


        });
    }

    /**
     * Toggles another member's mic. The mic-open state is passed as the mute flag, so an open mic
     * asks for mute and a closed one asks for unmute.
     */
    public static void toggleMemberMute(final IConfSession confSession, final ConfMember confMember) {
        if (confSession == null) {
            return;
        }
        if (confMember == null) {
            return;
        }
        ControlService control = confSession.getAPI(ControlService.class);
        if (control == null) {
            return;
        }
        // Captured before the request so the callback judges the state the request started from,
        // not whatever the member reports later.
        final boolean isMicOpen = confMember.isMicOpen();
        control.mute(confMember.getAgent(), isMicOpen, new DDCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                // Only the unmute direction shows a toast on success; failures show nothing.
                if (!isMicOpen) {
                    NotifyManager.getInstance().commonNotify(StringIds.dt_mozi_unmute_authorize_toast);
                }
            }

            @Override
            public void onFail(ErrorInfo2 errorInfo) {
            }
        });
    }

    /**
     * Sets the lock to the opposite of ConfUtils.isConfLocked and leaves the checks and the
     * request to setConfLock.
     */
    public static void toggleConfLock(IConfSession confSession, final boolean notify) {
        boolean rev = !ConfUtils.isConfLocked(confSession);
        setConfLock(confSession, rev, notify);
    }

    /**
     * notify gates only the success toast; a failure always shows the generic action-failed toast.
     */
    public static void setConfLock(IConfSession confSession, boolean lock, final boolean notify) {
        if ((confSession == null) || (confSession.getConfLockService() == null)) {
            return;
        }

        // true maps to LOCK and false to UNLOCK. The lock toast says members may not be invited;
        // the unlock toast says they may.
        final ConfInfo.LockStatus lockStatus = lock ? ConfInfo.LockStatus.LOCK : ConfInfo.LockStatus.UNLOCK;
        confSession.getConfLockService().updateLockStatus(lockStatus, new DDCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (!notify) {
                    return;
                }
                if (lockStatus == ConfInfo.LockStatus.LOCK) {
                    NotifyManager.getInstance().commonNotify(StringIds.dt_conf_disallow_invite_member_tips);
                } else {
                    NotifyManager.getInstance().commonNotify(StringIds.dt_conf_allow_invite_member_tips);
                }
            }

            @Override
            public void onFail(ErrorInfo2 errorInfo) {
                NotifyManager.getInstance().commonStringNotify(StringResources.getString(StringIds.conf_txt_video_action_fail_toast));
            }
        });
    }

    /**
     * Sends the value ConfFeatureUtils.isSelfUnmuteEnabled reports as it stands. On failure it shows
     * a toast and also forwards the error to callback.
     */
    public static void setSelfUnmuteEnabled(IConfSession confSession ,final DDCallback callback) {
        // Returns without calling callback when the session or its ControlService is missing, so
        // callers get no result in that case.
        if ((confSession == null) || (confSession.getAPI(ControlService.class) == null)) {
            return;
        }
        boolean enable  = ConfFeatureUtils.isSelfUnmuteEnabled(confSession);
        confSession.getAPI(ControlService.class).enableUnmuteSelf(enable, new DDCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Success is forwarded to callback with a null result.
                CallbackUtils2.notifySuccess(callback, null);
            }

            @Override
            public void onFail(ErrorInfo2 errorInfo) {
                NotifyManager.getInstance().commonStringNotify(StringResources.getString(StringIds.conf_txt_video_action_fail_toast));
                CallbackUtils2.notifyFail(callback, errorInfo);
            }
        });
    }

    /**
     * Sets the restriction to the opposite of the current one: if sharing is restricted now,
     * forbidShare is false and sharing is enabled. notify is false, so no success toast appears.
     */
    public static void toggleScreenShare(IConfSession confSession) {
        boolean forbidShare = !ConfFeatureUtils.isScreenShareRestricted(confSession);
        setScreenShareEnabled(confSession, forbidShare, false);

    }

    public static void setScreenShareEnabled(final IConfSession confSession, final boolean forbidShare, final boolean notify) {
        if ((confSession == null) || (confSession.getAPI(ControlService.class) == null)) {
            return;
        }
        // The request takes an enable flag, hence the inversion of forbidShare. A failure always
        // toasts, whatever notify is.
        confSession.getAPI(ControlService.class).enableScreenShare(!forbidShare, new DDCallback<Void>() {
            @Override
            public void onSuccess(Void result) {

                if (!notify) {
                    return;
                }
                if (forbidShare) {
                    NotifyManager.getInstance().commonNotify(StringIds.dt_mozi_forbid_screen_share);
                } else {
                    NotifyManager.getInstance().commonNotify(StringIds.dt_mozi_allow_screen_share);
                }
            }

            @Override
            public void onFail(ErrorInfo2 errorInfo) {
                NotifyManager.getInstance().commonStringNotify(StringResources.getString(StringIds.conf_txt_video_action_fail_toast));
            }
        });
    }

    /**
     * Asks for confirmation, naming the member by nickname, then kicks them out with the block
     * choice the dialog returns.
     */
    public static void kickoutMember(Context context, final IConfSession confSession, final ConfMember confMember) {
        if ((context == null) || (confSession == null) || (confMember == null)) {
            return;
        }


        KickoutConfirmDialog.show(context, confMember.getAgent().userNick, new Function1<Boolean, Object >() {
            @Override
            public Object invoke(Boolean block) {
                // The member may have left while the dialog was open, so membership is checked
                // again at confirm time. If the uid is gone, a toast replaces the request.
                if (confSession.getMember(confMember.getUid()) == null) {
                    NotifyManager.getInstance().commonNotify(StringIds.dt_conf_mozi_already_kickout_by_host);
                } else {
                    confSession.getAPI(ControlService.class).kickout(confMember.getAgent(), block, new DDCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            NotifyManager.getInstance().commonNotify(StringIds.dt_conf_video_kickout_success);
                        }

                        @Override
                        public void onFail(ErrorInfo2 errorInfo) {
                            NotifyManager.getInstance().commonNotify(StringIds.dt_conf_video_kickout_fail);
                        }
                    });
                }
                // Function1 needs a return value, so null is returned on both branches.
                return null;
            }
        });
    }

    /**
     * Removes a member without a dialog, with block set to true and no callback, so the outcome is
     * neither shown nor logged.
     */
    public static void forceKickoutMember(IConfSession confSession, final ConfMember confMember) {
        if ((confSession == null) || (confMember == null)) {
            return;
        }
        confSession.getAPI(ControlService.class).kickout(confMember.getAgent(), true, null);
    }

    /**
     * Requests a host transfer. Success is silent; a failure is shown only for error code 50426
     * with a non-empty message, which is displayed as received.
     */
    public static void transferHost2(IConfSession confSession, final ConfMember member) {
        if ((confSession == null) || (member == null)) {
            return;
        }
        confSession.getAPI(ControlService.class).transferHost(member.getAgent(), new DDCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFail(ErrorInfo2 errorInfo) {
                if (errorInfo != null && "50426".equals(String.valueOf(errorInfo.code)) && !TextUtils.isEmpty(errorInfo.message)) {
                    NotifyManager.getInstance().commonNotify(errorInfo.message);
                }
            }
        });
    }

    /**
     * Returns true when the activity is not alive (after a failure toast) or when the older
     * checker runs. Returns false when FloatWindowPermissionHelper is used. Permission results
     * arrive through the callbacks.
     */
    public static boolean checkMiniWindowPermission(final Activity activity) {
        if (!ActivityUtils.isAlive(activity)) {
            NotifyManager.getInstance().commonStringNotify(StringResources.getString(StringIds.conf_txt_video_action_fail_toast));
            return true;
        }
        DDLog.d("ViewActionHelper" , "performShowMiniWindowWarningDialog");
        // ConferenceFeatureFlags picks between the newer permission helper and the older checker.
        if (ConferenceFeatureFlags.isFloatWindowPermissionOptEnabled()) {
            FloatWindowPermissionHelper.requestPermission(activity, new FloatWindowPermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean granted, boolean manuallyGranted) {
                    DDLog.d("ViewActionHelper" , "performShowMiniWindowWarningDialog permission " + granted);
                    // Traced: if granted is true, the activity finishes. If granted and
                    // manuallyGranted are both false, it finishes and shows the call warning. If
                    // granted is false and manuallyGranted is true, the activity stays open with
                    // no toast.
                    if (granted || !manuallyGranted) {
                        // finish is wrapped so a failure is only logged and the warning toast
                        // still runs.
                        try {
                            if (activity != null) {
                                activity.finish();
                            }
                        } catch (Exception e) {
                            DDLog.error("ViewActionHelper" , "performShowMiniWindowWarningDialog failed:" + e.getMessage());
                        }
                    }
                    if (!granted && !manuallyGranted) {
                        NotifyManager.getInstance().commonStringNotify(StringResources.getString(StringIds.dt_conference_notification_enter_warn_for_call));
                    }
                }
            });
            return false;
        } else {
            // The older checker always finishes the activity and adds the warning toast only when
            // permission was refused.
            FloatWindowPermissionChecker.check(activity, new PermissionCheckUtil.OnPermissionCheckListener() {
                @Override
                public void onPermissionGranted(boolean result) {
                    DDLog.d("ViewActionHelper" , "performShowMiniWindowWarningDialog permission " + result);
                    try {
                        if (activity != null) {
                            activity.finish();
                        }
                    } catch (Exception e) {
                        DDLog.error("ViewActionHelper" , "performShowMiniWindowWarningDialog failed:" + e.getMessage());
                    }
                    if (!result) {
                        NotifyManager.getInstance().commonStringNotify(StringResources.getString(StringIds.dt_conference_notification_enter_warn_for_call));
                    }
                }
            });
        }
        return true;
    }

    /**
     * Toggles the camera, sometimes after a confirm sheet. A null session fails callback with a
     * null error.
     */
    public static void openCameraWithConfirm(final IConfSession confSession, final Activity activity, FragmentManager fragmentManager, final DDCallback callback) {
        if (confSession == null) {
            CallbackUtils2.notifyFail(callback, null);
            return;
        }
        // The sheet appears only when the camera is off, ConfUtils.shouldConfirmOpenCamera agrees
        // and the local extension "k_confirm_open_camera" is "1". Turning the camera off never
        // asks.
        if (confSession != null && !confSession.isCameraOpen() && ConfUtils.shouldConfirmOpenCamera(confSession) && "1".equals(confSession.getLocalExtension().get("k_confirm_open_camera"))) {
            CommonConfirmActionSheetDialog.show(activity, fragmentManager, ResourceUtils.getString(StringIds.dt_conference_txt_video_open_camera), new CommonConfirmActionSheetDialog.Callback() {
                @Override
                public void onConfirm() {
                    toggleCameraWithPermission(confSession, activity, callback);
                    // Set to "0" after confirming so later opens in this session skip the sheet.
                    confSession.getLocalExtension().put("k_confirm_open_camera", "0");
                }
            });
        } else {
            toggleCameraWithPermission(confSession, activity, callback);
        }
    }

    /**
     * Opening the camera goes through PermissionChecker first; closing toggles at once and reports
     * success synchronously.
     */
    static void toggleCameraWithPermission(final IConfSession confSession, Activity activity, final DDCallback callback) {
        if (confSession == null) {
            CallbackUtils2.notifyFail(callback, null);
            return;
        }
        if (!confSession.isCameraOpen()) {
            PermissionChecker.check(activity, new PermissionChecker.PermissionCallback() {
                @Override
                public void onPermissionResult(boolean granted) {
                    if (granted) {
                        // The open state is read again when the permission result arrives, rather
                        // than reusing the earlier check.
                        confSession.toggleCamera(!confSession.isCameraOpen(), ConfMember.StateCause.Self);
                        CallbackUtils2.notifySuccess(callback, null);
                    } else {
                        CallbackUtils2.notifyFail(callback, null);
                    }
                }
            });
        } else {
            confSession.toggleCamera(!confSession.isCameraOpen(), ConfMember.StateCause.Self);
            CallbackUtils2.notifySuccess(callback, null);
        }
    }

    /**
     * Invites one member to a conference by id, carrying the password inside the callee's extInfo
     * JSON. Results are only logged.
     */
    public static void addMemberToConf(String password, String conferenceId, ConfMember confMember){
        if(confMember == null){
           return;
        }

        // MoziConfAppService comes from BeanContext; without it nothing is sent.
        MoziConfAppService moziConfAppService = BeanContext.getBean2(MoziConfAppService.class);
        if(moziConfAppService == null){
            DDLog.info("ViewActionHelper" ,"no app service");
            return;
        }

        MoziAddMembersModel moziAddMembersModel = new MoziAddMembersModel();
        moziAddMembersModel.conferenceId = conferenceId;

        MoziConfUserModel addedMember = ModelConverter.agentToUserModel(confMember.getAgent());
        // A failed conversion still yields a callee, so the request carries the password.
        if(addedMember == null){
            addedMember = new MoziConfUserModel();
        }
        addedMember.extInfo = addPasswordExtInfo(addedMember.extInfo,password);
        List<MoziConfUserModel> addedCallees = new ArrayList<>();
        addedCallees.add(addedMember);
        moziAddMembersModel.addedCalleeList = addedCallees;

        // Neither outcome reaches the UI, and a null result is logged as invalid.
        moziConfAppService.addMembers(moziAddMembersModel, new RequestCallback<MoziAddMembersResultModel>(){

            @Override
            public void onLoadSuccess(MoziAddMembersResultModel model) {
                if(model == null){
                    DDLog.error("ViewActionHelper" , "addMembers invalid result");
                    return;
                }
                DDLog.info("ViewActionHelper" , "The result code is " + model.code + " msg is : " + model.cause);
            }

            @Override
            public void onException(String msgCode, String msg, Throwable error) {
                // detail repeats msg so the logged ErrorInfo2 text includes it.
                ErrorInfo2 errorInfo = ErrorInfo2.create(msgCode, msg);
                errorInfo.detail = msg;
                DDLog.error("ViewActionHelper", "addMembers errorMsg is " + errorInfo.toString());
            }
        });
    }

    /**
     * Adds or replaces the "password" key. Empty extInfo gives a one-key object, and valid JSON
     * such as {"a":1} becomes {"a":1,"password":...}. Text that fails to parse is dropped in favor
     * of a one-key object.
     */
    private static String addPasswordExtInfo(String extInfo, String password){
        if(TextUtils.isEmpty(extInfo)){
            return JsonUtils3.toJsonKeyValue("password" ,password);
        }else{
            try {
                JSONObject result = new JSONObject(extInfo);
                result.put("password" ,password);
                return result.toString();
            }catch (JSONException jsonException){
                DDLog.logException("ViewActionHelper",jsonException);
                return JsonUtils3.toJsonKeyValue("password" ,password);
            }
        }
    }

    /**
     * Opens the detail page for the id stored in the remote extension "ding_message_id". Returns
     * false without navigating when the activity is null or no id is found, including when the
     * session is null.
     */
    public static boolean navToDingDetail(Activity activity, IConfSession confSession) {
        if (activity == null) {
            Logger3.log("ViewActionHelper", "[navToDingDetail] failed: activity is null.");
            return false;
        }

        String dingId = null;
        if (confSession != null) {
            dingId = confSession.getRemoteExtension().get("ding_message_id");
        }
        if (StringUtils.isEmpty(dingId)) {
            Logger3.log("ViewActionHelper", "[navToDingDetail] failed: dingId is null.");
            return false;
        }

        DingInterface.getInstance().openDingDetail(activity, dingId);
        return true;
    }
}
