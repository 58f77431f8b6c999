/*
 * Static helpers that stand between the conference pages and a conference session. Most answer
 * yes/no questions by reading a session's info, flags, end code, local or remote extension values
 * and members, or by forwarding to the superclass. Others build create and join requests from page
 * intents and run multi-step flows: activating a pre-created session before calling or joining,
 * starting a screen cast, and leaving then rejoining after a delay. The dialog and toast helpers
 * pick a message from an error or a fallback; showJoinConfFailureTips routes through them and then
 * ends the session and closes the page. State is shared through the static confInfoModel and
 * through string values in a session's local extension, which later calls read back, such as speed
 * mode, start times and the unmute-all tip.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.conf.service.ScreencastService;
import com.alibaba.android.mozisdk.mozi.client.screencast.NotificationFactory;
import com.alibaba.android.mozisdk.mozi.client.screencast.ScreenCaster;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.Filter;
import com.alibaba.android.teleconf.data.ConfRecordItem;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;
import com.alibaba.android.teleconf.mozi.dialog.RemoteConfigDialog;
import com.alibaba.dingtalk.telebase.models.MoziConfInfoObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Many checks below forward to ConfUtils2; the public hasConfInfo*Flag methods here hide the
 * superclass's static ones of the same name, so callers reach either through this class.
 */
public final class ConfUtils extends ConfUtils2 {

    /**
     * Null-safe: a missing session or lock service reads as unlocked, and only the LOCK status
     * counts as locked.
     */
    public static boolean isConfLocked(IConfSession session) {
        if (session != null && session.getConfLockService() != null &&
                session.getConfLockService().getLockStatus() == ConfInfo.LockStatus.LOCK) {
            return true;
        }
        return false;
    }

    /**
     * needDelay is false, so the dialog is shown at once without first asking whether the activity
     * can show one; the button keeps its default text.
     */
    public static void showErrorDialog(Context context, ErrorInfo error, String tips, Runnable callback) {
        showAlertDialog(context, error, tips, null, callback, false);
    }

    public static void showAlertDialog(final Context context, ErrorInfo error, String tips, String button, final Runnable callback, boolean needDelay) {
        // The branches below cast the context to Activity to test it, so only an Activity context
        // is accepted here.
        ConfAssert.check(context instanceof Activity, "Application context is illegal to show dialog.");
        final DDAppCompatAlertDialog.Builder builder = DialogBuilders.create(context);
        // A non-empty tips string on the error wins over the caller's tips; the caller's text is
        // only a fallback.
        if (error == null || StringUtils.isEmpty(error.tips)) {
            builder.setMessage(tips);
        } else {
            builder.setMessage(error.tips);
        }
        builder.setCancelable(false)
                .setPositiveButton(button == null ? StringResources.getString(ConfRes.string.dt_common_i_know) : button, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs, so a callback that
                        // finishes the activity does so with no dialog open.
                        builder.dismiss();
                        //结束对话框的回调
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
        // When the activity cannot show a dialog yet, there is one retry 200 ms later; if it still
        // cannot, the dialog is not shown and the callback does not run.
        if (!needDelay || ActivityUtils.canShowDialog((Activity)context)) {
            builder.show();
        } else {
            MainThreadHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtils.canShowDialog((Activity)context)) {
                        builder.show();
                    }
                }
            }, 200);
        }
    }

    /**
     * Only the two error codes below, compared as the decimal text of error.code, lead to a remote
     * config dialog. Any other code, or a null context or error, returns false so the caller can
     * fall back to its own message.
     */
    public static boolean showRemoteConfigDialog(Context context, ErrorInfo error, Runnable confirm, Runnable cancel) {
        if (context != null && error != null &&
                ("55001".equals(String.valueOf(error.code)) || "66001".equals(String.valueOf(error.code)))) {
            // The empty branch keeps the passed activity when it can show a dialog; otherwise the
            // lifecycle monitor's foreground top activity is used, and this may be null.
            if (context instanceof Activity && ActivityUtils.canShowDialog((Activity)context)) {
                //在前台
            } else {
                LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                if (monitor == null) {
                    context = null;
                } else {
                    context = monitor.getForegroundTopActivity();
                }
            }
            // error.detail is handed to RemoteConfig; the boolean result of showDialog tells the
            // caller whether a dialog appeared.
            return RemoteConfigDialog.showDialog(context, new RemoteConfig(error.detail), confirm, cancel);
        } else {
            return false;
        }
    }

    /**
     * The error's tips replace the given tips unless they are empty or the error code's text is
     * "408". For example, code 408 with tips "busy" still shows the caller's tips.
     */
    public static void showErrorToast(ErrorInfo error, String tips) {
        if (error != null && !StringUtils.isEmpty(error.tips) && !StringUtils.isEqual(String.valueOf(error.code), "408")) {
            tips = error.tips;
        }
        // A remote boolean switch, off by default, picks between a notice given a duration of
        // Integer.MAX_VALUE and the common string notice.
        if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_error_tips_toast_cutting_android", false)) {
            NotifyManager.getInstance().notifyWithDuration(tips, Integer.MAX_VALUE);
        } else {
            NotifyManager.getInstance().commonStringNotify(tips);
        }
    }

    /**
     * The resource id becomes text first; as in showErrorToast, non-empty tips on the error still
     * take precedence over it.
     */
    public static void showErrorToastById(ErrorInfo error, int tipsId) {
        showErrorToast(error, ResourceUtils.getString(tipsId));
    }

    /**
     * Case-insensitive match on the literal "2"; a null intent or biz type gives false.
     */
    public static boolean isTwoBizType(CreateConfIntent intent) {
        return intent != null && ("2".equalsIgnoreCase(intent.bizType));
    }

    /**
     * Both conditions must hold: the P flag is set and the biz type read through ConfFeatureUtils
     * is "3" or "5".
     */
    @Deprecated
    public static boolean isSpecialConfType(IConfSession blankConf) {
        String confType = ConfFeatureUtils.getBizType(blankConf);
        return hasConfInfoPFlag(blankConf) && ("3".equals(confType) || "5".equals(confType));
    }

    /**
     * confId is parsed as a JSON object, and a non-empty "logical_conf_id" entry in it, together
     * with the P flag, marks the session as logical.
     */
    public static boolean isLogicalConf(IConfSession blankConf) {
        return blankConf != null && blankConf.getConfInfo() != null && hasConfInfoPFlag(blankConf) &&
                !TextUtils.isEmpty((CharSequence) JsonUtils.parseJsonToMap(blankConf.getConfInfo().confId).get("logical_conf_id"));
    }

    /**
     * 通话已结束，且结束码为 65602
     */
    public static boolean isEndedWithCode65602(IConfSession blankConf) {
        // Null sessions give false here and in each end-code check below.
        return blankConf != null && blankConf.getEndedCode() == 65602;
    }

    /**
     * 结束码是否为 23 或 65602
     */
    public static boolean isEndedWithRetryable(IConfSession blankConf) {
        // This two-code set differs from isRetryableEndCode below, which holds seven other codes
        // and shares none with it.
        return (blankConf != null && (blankConf.getEndedCode() == 23
                || blankConf.getEndedCode() == 65602));
    }

    /**
     * 结束码是否为 10011 或 10012
     */
    public static boolean isEndedWithNetworkError(IConfSession blankConf) {
        // These two codes also count in isRetryableEndCode, and needsDelayedDismiss uses this
        // check.
        return (blankConf != null && (blankConf.getEndedCode() == 10011
                || blankConf.getEndedCode() == 10012));
    }

    /**
     * 结束码是否为 15488
     */
    public static boolean isEndedWithCode15488(IConfSession blankConf) {
        // A single exact end-code comparison; the code is not decoded here.
        return (blankConf != null && (blankConf.getEndedCode() == 15488));
    }

    /**
     * 结束码是否为 15487
     */
    public static boolean isEndedWithCode15487(IConfSession blankConf) {
        // Same pattern as above for a neighbouring end code.
        return (blankConf != null && (blankConf.getEndedCode() == 15487));
    }

    public static boolean isActivityShown(IConfSession blankConf) {
        // Only the exact string "true" counts; unlike isVoipToPstn, the local extension is not
        // checked for null before use.
        return blankConf != null && "true".equals(blankConf.getLocalExtension().getValue("conf_activity_showed"));
    }

    /**
     * The mute-all request goes out with a null callback, so its result is not reported; a session
     * without a ControlService is silently skipped.
     */
    public static void unmuteAll(IConfSession session) {
        if (session == null) return;
        ControlService controlService = session.getAPI(ControlService.class);
        if (controlService != null) {
            controlService.muteAll(false, null);
        }
    }

    /**
     * Mirror of unmuteAll with true; the same null handling applies.
     */
    public static void muteAll(IConfSession session) {
        if (session == null) return;
        ControlService controlService = session.getAPI(ControlService.class);
        if (controlService != null) {
            controlService.muteAll(true, null);
        }
    }

    /**
     * The flag test itself lives in ConfFlags.isSet; this method only guards against a null
     * session or conf info.
     */
    public static boolean isConfFlagSet(IConfSession blankConf) {
        return (blankConf != null && blankConf.getConfInfo() != null && ConfFlags.isSet(blankConf.getConfInfo().flags));
    }

    /**
     * Same as isSelfHost with critical set to false.
     */
    public static boolean isHost2(IConfSession session) {
        return isSelfHost(session, false);
    }

    /**
     * critical is passed straight to ConfMember.isHost; the page checks below that gate host-only
     * settings pass true.
     */
    public static boolean isSelfHost(IConfSession session, boolean critical) {
        return session != null && session.getSelf() != null && session.getSelf().isHost(critical);
    }

    /**
     * True only when the start source stored in the local extension is exactly
     * "conf_voip_to_pstn".
     */
    public static boolean isVoipToPstn(IConfSession blankConf) {
        return blankConf != null && blankConf.getLocalExtension() != null &&
                "conf_voip_to_pstn".equals(blankConf.getLocalExtension().getValue("k_start_source"));
    }

    /**
     * Returns the raw resource id of the incoming sound, not a state value.
     */
    public static int getIncomingState() {
        return ConfRes.raw.incoming;
    }


    /**
     * Copies seven fields; the intent's other fields, such as confType, closeMic and closeCamera,
     * keep whatever they held.
     */
    public static void copyConfInfoToIntent(JoinConfIntent intent, MoziConfInfoObject confInfo) {
        if (confInfo == null || intent == null) return;

        intent.confId = confInfo.confId;
        intent.bizType = confInfo.bizType;
        intent.confTitle = confInfo.title;
        intent.callerId = confInfo.callerId;
        intent.extInfo = confInfo.extInfo;
        intent.roomCode = confInfo.roomCode;
        intent.activeConfMembers = confInfo.activeConfMembers;
    }

    /**
     * confType is turned into a ConfType by ConfType.parse. The preset may be null, and then
     * closeMic and closeCamera are not applied; for example, closeMic true with a preset gives
     * setMicOpen(false). extInfo is set in either case.
     */
    public static JoinConfRequest buildJoinRequest(JoinConfIntent intent) {
        if (intent == null) {
            return null;
        }
        JoinConfRequest request = new JoinConfRequest(intent.confId, ConfType.parse(intent.confType), intent.bizType,
                intent.confTitle, intent.callerId);
        if (request.getPreset() != null) {
            request.getPreset().setMicOpen(!intent.closeMic);
            request.getPreset().setCameraOpen(!intent.closeCamera);
        }
        request.setExtInfo(intent.extInfo);
        return request;
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs before this method returns; from any other thread
        // it is posted and runs later, after the caller has gone on.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            MainThreadHandler.get().post(runnable);
        }
    }

    /**
     * Keeps only Active members; getParticipants and getAttendFilter below also keep Inviting
     * ones.
     */
    @Deprecated
    public static List<ConfMember> getActiveMembers(IConfSession session) {
        if (session == null) {
            return new ArrayList<ConfMember>();
        }
        List<ConfMember> results = session.getMemberList(new Filter() {
            @Override
            public boolean filter(Object obj) {
                ConfMember m = (ConfMember)obj;
                return m != null && m.getAttendState() == ConfMember.AttendState.Active;
            }
        });
        return results;
    }

    /**
     * The title is chosen in this order: the record's own title, then a host name taken from the
     * caller nick, the cached profile nick or the caller number, and finally a generic string.
     */
    public static String getRecordTitle(ConfRecordItem item) {
        if (item == null) {
            return "";
        }

        if (!TextUtils.isEmpty(item.mConfTitle)) {
            return item.mConfTitle;
        }

        String host = item.callerNick;
        if (TextUtils.isEmpty(host)) {
            // Only the profile cache is consulted, so a user not yet cached yields null and the
            // search moves on to the number.
            UserProfileObject user = UserInfoLoader.getCachedProfile(item.callerId);
            host = user == null ? null : user.nick;
        }
        if (TextUtils.isEmpty(host)) {
            host = item.callerNumber;
        }
        String title;
        if (!TextUtils.isEmpty(host)) {
            // callType 1 appends the telephone suffix to the host name; for example, host "Lin"
            // gives "Lin" followed by that string. Any other type formats the host into the
            // default host title.
            if (item.callType == 1) {
                title = StringUtils.concat(new String[]{host,
                        AppContextHolder.getInstance().getContext().getString(ConfRes.string.dt_conf_history_telephone_title)});
            } else {
                title = AppContextHolder.getInstance().getContext().getString(ConfRes.string.dt_conf_default_host_title, host);
            }
        } else {
            // With no host name, callType 1 gets the conference title and every other type gets
            // the generic meetings string.
            if (item.callType == 1) {
                title = AppContextHolder.getInstance().getContext().getString(ConfRes.string.act_title_conference);
            } else {
                title = AppContextHolder.getInstance().getContext().getString(ConfRes.string.dt_common_meetings);
            }
        }

        return title;
    }

    /**
     * Builds a create request from the intent. The camera is preset off when the "default_camera"
     * preference is false, while the mic preset is left as the request made it.
     */
    public static CreateConfRequest buildCreateRequest(CreateConfIntent intent) {
        if (intent == null) {
            return null;
        }
        CreateConfRequest request = new CreateConfRequest(ConfType.parse(intent.confType));
        if (!PreferenceHelper.getBoolean("default_camera", true) && request.getPreset() != null) {
            request.getPreset().setCameraOpen(false);
        }
        request.setBizType(intent.bizType);
        String callerNick = null;
        // Both switches are read once. The caller nick is only worked out and set when the
        // nickname flag is on; otherwise callerNick stays null and the title below is built
        // without it.
        boolean isRichDDFlag = ConferenceFeatureFlags.isChangeNicknameEnabled();
        boolean isNeedCorp = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "key_show_master_company_name", false);
        if (isRichDDFlag) {
            callerNick = intent.callerNick;
            // The company or conversation name is looked up only when the config asks for it and
            // the intent brings no nick of its own.
            if (isNeedCorp && StringUtils.isEmpty(callerNick)) {
                if (!StringUtils.isEmpty(intent.fromCid)) {
                    String cid = intent.fromCid;
                    // With a source conversation, the name shown for the current user there is
                    // used, resolved with that conversation's name scheme and session id.
                    Long memberId = UserEngine.getInstance().getCurrentUid();
                    ConversationService cs = IMEngine.getIMService(ConversationService.class);
                    if (cs != null) {
                        Conversation conv = cs.getConversationFromMemory(cid);
                        if (conv != null) {
                            IMInterface imi = IMInterface.getInstance();
                            if (imi != null) {
                                DingtalkBaseConsts.NAME_SCHEME nameScheme = imi.getNameScheme(conv, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.SESSION);
                                long sessionId = imi.getSessionId(conv);
                                // At each step of this chain, a missing service, conversation or
                                // name leaves callerNick null, which the fallback further down
                                // replaces with the user's own nick.
                                NameToShowItem nameToShow = NameInterface.getInstance().getDisplayName(cid, sessionId, memberId.longValue(), nameScheme);
                                if (nameToShow != null) {
                                    callerNick = nameToShow.name;
                                } else {
                                    callerNick = null;
                                }
                            } else {
                                callerNick = null;
                            }
                        } else {
                            callerNick = null;
                        }
                    } else {
                        callerNick = null;
                    }
                } else {
                    // Without a source conversation, the name of the organization of the user's
                    // main employee record is used, when both services are present.
                    String orgName = null;
                    ContactInterface contact = ContactInterface.getInstance();
                    OrgEmployeeExtensionObject employee = null;
                    if (contact != null && (employee = contact.getMainOrgEmployee()) != null) {
                        UserEngineInterface uer = UserEngineInterface.getInstance();
                        if (uer != null) {
                            orgName = uer.getOrgName(employee.orgId);
                        }
                    }
                    callerNick = orgName;
                }
            }

            // This is the last fallback when every lookup above came up empty.
            if (StringUtils.isEmpty(callerNick)) {
                callerNick = UserEngine.getInstance().getCurrentNick();
            }
            request.setCallerNick(callerNick);
        }
        // A non-empty intent title is used as is; otherwise ConfEndReason.buildTitle builds one
        // from the type, biz type and extInfo, plus the nick only when the nickname flag is on.
        if (StringUtils.isEmpty(intent.confTitle)) {
            if (isRichDDFlag) {
                request.setConfTitle(ConfEndReason.buildTitle(ConfType.parse(intent.confType), intent.bizType, intent.extInfo, callerNick));
            } else {
                request.setConfTitle(ConfEndReason.buildTitle(ConfType.parse(intent.confType), intent.bizType, intent.extInfo, null));
            }
        } else {
            request.setConfTitle(intent.confTitle);
        }
        // The conversation id is set only for a non-empty fromCid, so requests not started from a
        // conversation carry none.
        if (!TextUtils.isEmpty(intent.fromCid)) {
            request.setConversationId(intent.fromCid);
        }
        request.setExtInfo(intent.extInfo);

        // The license is derived from the intent's room by LicenseUtil.fromRoom.
        request.setLicense(LicenseUtil.fromRoom(intent.room));

        // Null callee ids are skipped, and the others are sent as decimal text; for example, 1001L
        // becomes "1001". The list itself is not checked for null.
        for (Long callee : intent.calleeList) {
            if (callee != null) {
                request.addCallee(String.valueOf(callee));
            }
        }

        request.setRtcMode(intent.rtcMode);
        return request;
    }

    /**
     * Speed mode applies only to sessions that pass isConfActive, and nothing is done when the
     * requested mode equals the stored one.
     */
    public static void setSpeedMode(IConfSession session, boolean speedMode, String caller) {
        if (!isConfActive(session)) {
            return;
        }

        // A missing value parses as false, so a new session counts as speed mode off.
        boolean mode = Boolean.parseBoolean(session.getLocalExtension().getValue("video_conf_speed_mode"));
        if (mode == speedMode) {
            return;
        }

        // Turning speed mode on closes one's own camera first; turning it off does not reopen it.
        if (speedMode) {
            session.toggleCamera(false, ConfMember.StateCause.Rule);
        }

        // Remote camera video is switched to the opposite of speedMode, with a null member and the
        // Rule cause.
        session.toggleMemberVideo(null, !speedMode, "camera", ConfMember.StateCause.Rule);

        // The caller is recorded next to the new mode, so a later read can tell which caller
        // changed it.
        session.getLocalExtension().putValue("k_cause_speed_mode", caller);
        session.getLocalExtension().putValue("video_conf_speed_mode", String.valueOf(speedMode));
    }

    /**
     * && binds tighter than ||, so this reads P, or N, or (O and unified UI); an O-flag session
     * without unified UI is not active here.
     */
    private static boolean isConfActive(IConfSession session) {
        return hasConfInfoPFlag(session) || hasConfInfoNFlag(session) || hasConfInfoOFlag(session) && isUnifyUiEnabled(session);
    }

    /**
     * Stays false for sessions that fail isConfActive, whatever value is stored.
     */
    public static boolean isSpeedModeOn(IConfSession session) {
        return isConfActive(session) && Boolean.parseBoolean(session.getLocalExtension().getValue("video_conf_speed_mode"));
    }

    /**
     * The remote config default is true, so the toasts count as disabled unless the config says
     * otherwise.
     */
    public static boolean isMicCameraToastDisabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "disable_mic_and_camera_status_toast", true);
    }


    /**
     * A pre-created (blank) session has to be activated before makeCall. Each step runs inside the
     * previous step's success callback, so a failure at either step reaches onFail, after
     * onActivated in the second case.
     */
    public static void activateAndMakeCall(final IConfSession session, final CreateConfRequest request, final ConfActionCallback callback) {
        if (session == null) {
            DDLog.error("ConfUtils", "activateAndMakeCall blankConf null");
            return;
        }

        // The create time is elapsedRealtime, a monotonic clock, stored as text in the local
        // extension before activation begins.
        session.getLocalExtension().putValue("conf_user_create_time", String.valueOf(SystemClock.elapsedRealtime()));
        // 激活预创建会议
        ConfEngine.Holder.getInstance().activateBlankConf(session, new DDCallback() {
            @Override
            public void onSuccess(Object data) {
                DDLog.debug("ConfUtils", "activateAndMakeCall activateBlankConf success");
                if (callback != null) callback.onActivated();

                // Publishing is enabled right after activation and before the call is placed.
                session.enablePublish(true);
                // 设置自动静音
                if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_CONF_AUTO_MUTE) && isMeetingConf(session)) {
                    request.putExtInfo("mute_on_join", String.valueOf(PreferenceHelper.getInt("member_attend_conf_auto_mute_type", 6)));
                }

                // Meetings always carry the attendance-remind setting, whatever the gray key says.
                if (isMeetingConf(session)) {
                    String hideAttendanceRemind = AttendanceHider.toExtValue(AttendanceHider.getSetting());
                    request.putExtInfo("hide_attendance_remind", hideAttendanceRemind);
                }

                // The request is changed above only after activation succeeds, so those ext-info
                // entries have to be in place before makeCall sends it.
                session.makeCall(request, new DDCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        DDLog.debug("ConfUtils", "activateAndMakeCall makeCall success");
                        if (callback != null) callback.onSuccess(data);
                    }

                    @Override
                    public void onFail(ErrorInfo errorInfo) {
                        DDLog.error("ConfUtils", StringUtils.concat(new String[]{"activateAndMakeCall makeCall fail ", ErrorInfo.describe(errorInfo)}));
                        if (callback != null) callback.onFail(errorInfo);
                    }
                });
            }

            @Override
            public void onFail(ErrorInfo errorInfo) {
                DDLog.error("ConfUtils", StringUtils.concat(new String[]{"activateAndMakeCall activateBlankConf fail ", ErrorInfo.describe(errorInfo)}));
                if (callback != null) callback.onFail(errorInfo);
            }
        });
    }


    /**
     * Same activation, publishing and callback order as activateAndMakeCall, but it joins instead
     * and adds no ext info to the request.
     */
    public static void activateAndJoinConf(final IConfSession session, final JoinConfRequest request, final ConfActionCallback callback) {
        if (session == null) {
            DDLog.error("ConfUtils", "activateAndJoinConf blankConf null");
            return;
        }

        // This records a join time rather than a create time, under its own key.
        session.getLocalExtension().putValue("conf_user_join_time", String.valueOf(SystemClock.elapsedRealtime()));
        // 激活预创建会议
        ConfEngine.Holder.getInstance().activateBlankConf(session, new DDCallback() {
            @Override
            public void onSuccess(Object data) {
                DDLog.debug("ConfUtils", "activateAndJoinConf activateBlankConf success");
                if (callback != null) callback.onActivated();

                session.enablePublish(true);
                session.join(request, new DDCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        DDLog.debug("ConfUtils", "activateAndJoinConf join success");
                        if (callback != null) callback.onSuccess(data);
                    }

                    @Override
                    public void onFail(ErrorInfo errorInfo) {
                        DDLog.error("ConfUtils", StringUtils.concat(new String[]{"activateAndJoinConf join fail ", ErrorInfo.describe(errorInfo)}));
                        if (callback != null) callback.onFail(errorInfo);
                    }
                });
            }

            @Override
            public void onFail(ErrorInfo errorInfo) {
                DDLog.error("ConfUtils", StringUtils.concat(new String[]{"activateAndJoinConf activateBlankConf fail ", ErrorInfo.describe(errorInfo)}));
                if (callback != null) callback.onFail(errorInfo);
            }
        });
    }

    /**
     * 加入会议失败时提示错误，并结束会议、关闭页面
     *
     * @param activeity current activity
     * @param session   current blank conf
     */
    public static void showJoinConfFailureTips(final Activity activeity, final IConfSession session) {
        // A task group token, when the session has a group, is held until exitAction releases it.
        // The error is rebuilt from the code, message and tips saved in the local extension.
        String tips = null;
        ConfTaskGroup taskGroup = ConfTaskGroup.getInstance(session);
        final ConfTaskGroup.Token token = taskGroup != null ? taskGroup.acquire("showJoinConfFailureTips end dialog") : null;
        final ErrorInfo error = ErrorInfo.create(session.getLocalExtension().getValue("k_local_ext_error_code"),
                session.getLocalExtension().getValue("k_local_ext_error_message"));
        error.tips = session.getLocalExtension().getValue("k_local_ext_error_tips");
        // Fallback tips are chosen only when no tips were saved; end codes outside the switch
        // leave tips null, and this null is written back to error.tips.
        if(StringUtils.isBlank(error.tips)) {
            switch (session.getEndedCode()) {
                case 10001:
                    if (isMeetingConf(session)) {
                        tips = StringResources.getString(CommonRes.string.dt_conf_connect_out_time_alert);
                    } else {
                        tips = StringResources.getString(CommonRes.string.dt_conf_connect_out_time_call_over_alert);
                    }
                    break;
                case 50413:
                    tips = StringResources.getString(CommonRes.string.dt_error_lwp_timeout);
                    break;
                case 10007:
                case 10008:
                case 10009:
                    if (isMeetingConf(session)) {
                        tips = StringResources.getString(CommonRes.string.dt_conf_network_timeout_leave_alert);
                    } else {
                        tips = StringResources.getString(CommonRes.string.dt_conf_connect_out_time_call_over_alert);
                    }
                    break;
                default:
                    break;
            }
            error.tips = tips;
        }

        // compensate action
        final Runnable exitAction = new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    token.release();
                }
                if (session != null) {
                    session.terminate(10007);
                }

                if ( ActivityUtils.isValid(activeity) ) {
                    activeity.finish();
                }
            }
        };

        // With no usable activity there is nothing to show, so the session is ended at once.
        if (!ActivityUtils.isValid(activeity)) {
            exitAction.run();
            return;
        }

        // A remote config dialog, when one applies, takes over, and both of its buttons run
        // exitAction.
        boolean showed = showRemoteConfigDialog(activeity, error, exitAction, exitAction);
        if (!showed) {
            if (session != null) {
                // Failure tips from ConfEndReason win. Otherwise a default message follows the
                // flags, in the order Q, P, then V or X, or the generic video failure text.
                String extProps = ConfEndReason.getFailureTips(session);
                if (TextUtils.isEmpty(extProps)) {
                    int messageId = ConfRes.string.conf_txt_video_action_fail_toast;
                    if (hasConfInfoQFlag(session)) {
                        messageId = ConfRes.string.dt_conf_pstn_create_failed;
                    } else if (hasConfInfoPFlag(session)) {
                        messageId = ConfRes.string.conf_txt_create_failed_toast;
                    } else if (hasConfInfoVOrXFlag(session)) {
                        messageId = ConfRes.string.dt_mozi_make_call_failed_tips;
                    }
                    extProps = ResourceUtils.getString(messageId);
                }

                if (50413 == session.getEndedCode()) {
                    showAlertDialog(activeity, error, extProps, StringResources.getString(ConfRes.string.dt_conf_exit_and_retry), exitAction, true);
                } else {
                    showAlertDialog(activeity, error, extProps, StringResources.getString(ConfRes.string.dt_common_i_know), exitAction, true);
                }
                return;
            }

            if (ActivityUtils.canShowDialog(activeity)) {
                final DDAppCompatAlertDialog.Builder builder = DialogBuilders.create(activeity);
                final boolean hasErrorTips = !StringUtils.isEmpty(error.tips);
                String message = hasErrorTips ? error.tips : ResourceUtils.getString(ConfRes.string.dt_conf_join_connect_fail_tips);
                // Without error tips, the dialog shows the connect-failure text with the
                // exit-and-retry button.
                int buttonText = hasErrorTips ? ConfRes.string.dt_common_i_know : ConfRes.string.dt_conf_exit_and_retry;
                builder.setMessage(message)
                        .setCancelable(false)
                        .setTitle(ConfRes.string.dt_conf_join_connect_fail)
                        .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                builder.dismiss();
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (exitAction != null) {
                            exitAction.run();
                        }
                    }
                });
                builder.show();
            } else {
                // When no dialog can be shown, a toast is used and the exit runs at once.
                showErrorToastById(error, ConfRes.string.dt_conf_join_connect_fail_tips);
                exitAction.run();
            }
        }
    }

    /**
     * Seven end codes count as retryable; this set shares no code with isEndedWithRetryable above.
     */
    public static boolean isRetryableEndCode(IConfSession session) {
        if (session == null) {
            return false;
        }

        return session.getEndedCode() == 10001 ||
                session.getEndedCode() == 10007 ||
                session.getEndedCode() == 10008 ||
                session.getEndedCode() == 10009 ||
                session.getEndedCode() == 10011 ||
                session.getEndedCode() == 10012 ||
                session.getEndedCode() == 50413;
    }

    public static void showCloudRecordControlDialog(final Activity activity, String title, final DDCallback callback) {
        // When the activity cannot show a dialog nothing is shown and the callback is never
        // called. The positive button reports onSuccess(null), and the negative reports
        // onFail(null) before it dismisses.
        if (ActivityUtils.canShowDialog(activity)) {
            final DDAppCompatAlertDialog.Builder builder = DialogBuilders.create(activity);
            builder.setCancelable(false).setTitle(ConfRes.string.dt_conf_cloud_record_control_title).setMessage(title)
                    .setPositiveButton(ConfRes.string.dt_conf_cloud_record_control_pos_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    })
                    .setNegativeButton(ConfRes.string.dt_conf_cloud_record_control_neg_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onFail(null);
                            }
                            builder.dismiss();
                        }
                    });
            builder.show();
        }
    }

    public static void showCloudRecordAbortDialog(final Activity activity, String title, final DDCallback callback) {
        // Only the reopen button reaches the callback, with onSuccess(null); the negative button
        // just dismisses.
        if (ActivityUtils.canShowDialog(activity)) {
            final DDAppCompatAlertDialog.Builder builder = DialogBuilders.create(activity);
            builder.setCancelable(false).setTitle(ConfRes.string.dt_conf_cloud_record_abort).setMessage(title)
                    .setPositiveButton(ConfRes.string.dt_conf_cloud_record_reopen, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                }
                            }
                    )
                    .setNegativeButton(ConfRes.string.dt_conf_cloud_record_control_neg_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            builder.dismiss();
                        }
                    });
            builder.show();
        }
    }

    /**
     * Delegates the decision to ConfFeatureUtils.isSpecialConf.
     */
    public static boolean isSpecialConf(IConfSession session) {
        return ConfFeatureUtils.isSpecialConf(session);
    }

    /**
     * 会议公共信息
     */
    private static MoziConfInfoModel confInfoModel;

    /**
     * Returns the process-wide conference info model last stored with setConfInfoModel or
     * setCachedConfInfo, or null if none was stored; there is no synchronization around it.
     */
    public static MoziConfInfoModel getConfInfoModel() {
        return confInfoModel;
    }

    public static void setConfInfoModel(MoziConfInfoModel confInfoModel) {
        ConfUtils.confInfoModel = confInfoModel;
    }

    /**
     * Despite its name, this returns the conference code (confCode), not confId.
     */
    public static String getConfId(IConfSession session) {
        return session != null && session.getConfInfo() != null ? session.getConfInfo().confCode : null;
    }

    /**
     * The notification factory builds the cast notification only when the screen cast service asks
     * for it, and it captures this session.
     */
    public static void startScreenCast(final IConfSession session, Intent data, final DDCallback callback) {
        if (session == null) {
            return;
        }
        ScreenCaster.Options screenCaster = new ScreenCaster.Options();
        screenCaster.data = data;
        screenCaster.notificationFactory = new NotificationFactory() {
            @Override
            public Notification createScreenCastNotification() {
                return TeleConfMoziHelper.buildShareScreenNotification(AppContextHolder.getInstance().getContext(), session);
            }
        };
        ScreencastService screencastService = session.getScreencastService();
        // A session without a screencast service fails the callback with the message "no
        // ScreencastService" and starts nothing.
        if (screencastService == null) {
            CallbackUtils.notifyFail(callback, ErrorInfo.fromParts(new String[]{"no ScreencastService"}));
            return;
        }
        screencastService.startScreenCast(screenCaster, new DDCallback() {
            @Override
            public void onSuccess(Object data) {
                // Device audio sharing is switched on after a successful cast only when the
                // session supports it, the remote switch, true by default, allows it, and the
                // "open_audio_share" preference is true.
                if (ConfFeatureUtils.supportsAudioShare(session) && !GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "disable_audio_share_memory", true)) {
                    if (PreferenceHelper.getBoolean("open_audio_share", false)) {
                        // The service is fetched from the session again here. A failure only shows
                        // a notice and does not fail the screen cast.
                        session.getScreencastService().enableAudioShare(new DDCallback() {
                            @Override
                            public void onSuccess(Object data) {
                            }

                            @Override
                            public void onFail(ErrorInfo errorInfo) {
                                NotifyManager.getInstance().commonNotify(ConfRes.string.dt_conf_sharing_device_audio_fail);
                            }
                        });
                    }

                }
                // Success is reported without waiting for the audio-share request.
                CallbackUtils.notifySuccess(callback, data);
            }

            @Override
            public void onFail(ErrorInfo errorInfo) {
                // A failed start shows a notice and then passes the error on.
                NotifyManager.getInstance().commonNotify(ConfRes.string.dt_conf_start_phone_screenshare_failed);
                CallbackUtils.notifyFail(callback, errorInfo);
            }
        });
    }

    public static Filter<ConfMember> getAttendFilter() {
        // Keeps a member that is non-null and whose attend state is not inactive under
        // isInactiveAttend, that is, Active or Inviting.
        return new Filter() {
            @Override
            public boolean filter(Object obj) {
                ConfMember member = (ConfMember)obj;
                return !(member == null || isInactiveAttend(member.getAttendState()));
            }
        };
    }

    /**
     * A null state counts as inactive; only Active and Inviting are active.
     */
    public static boolean isInactiveAttend(ConfMember.AttendState state) {
        if (state == null) {
            return true;
        }
        return !(ConfMember.AttendState.Active == state || ConfMember.AttendState.Inviting == state);
    }

    /**
     * Without a connection, an error dialog shows the audio or the video text, chosen by
     * isAudioConfBiz, and false is returned. The context must be an Activity because
     * showErrorDialog requires one.
     */
    public static boolean checkNetworkAvailable(Context context, String bizType) {
        if (!NetworkUtil.isConnected()) {
            if (isAudioConfBiz(bizType)) {
                showErrorDialog(context, null, StringResources.getString(ConfRes.string.dt_conf_network_not_reachable_alert), null);
            } else {
                showErrorDialog(context, null, StringResources.getString(ConfRes.string.dt_conference_make_call_no_net_warning), null);
            }
            return false;
        }
        return true;
    }

    public static void bindSessionToFragment(DingtalkBaseFragment fragment, IConfSession session) {
        // The session is recorded as its hashCode, with 0 for a null session;
        // isSessionBoundToFragment below never matches a null session.
        int code = session != null ? session.hashCode() : 0;
        if (fragment == null) return;
        Bundle arguments = fragment.getArguments();
        if (arguments == null) arguments = new Bundle();
        arguments.putInt("key_fragment_unique_code", code);
        fragment.setArguments(arguments);
    }

    /**
     * A missing key reads as 0 through getInt, so an unbound fragment only matches a session whose
     * hash code is 0.
     */
    public static boolean isSessionBoundToFragment(DingtalkBaseFragment fragment, IConfSession session) {
        if (fragment == null || session == null) return false;
        int code = session.hashCode();
        if (fragment != null) {
            Bundle arguments = fragment.getArguments();
            if (arguments != null && arguments.getInt("key_fragment_unique_code") == code) {
                return true;
            }
        }
        return false;
    }

    // 从保存的状态中移除 FragmentActivity 的 Fragment 状态
    public static void removeFragmentTag(Bundle outState) {
        // Removes the platform fragment library's saved-state key from outState; when the key
        // cannot be read, nothing is removed.
        String filedValue = getFragmentTagField();
        Logger.info("mozi_conf", "ConfUtils", "filedValue " + String.valueOf(filedValue));
        if (!TextUtils.isEmpty(filedValue)) {
            outState.remove(filedValue);
        }
    }

    private static String getFragmentTagField() {
        String str;
        try {
            // FRAGMENTS_TAG is a private static field read by reflection; any failure, such as the
            // field not existing, gives an empty string.
            Field field = FragmentActivity.class.getDeclaredField("FRAGMENTS_TAG");
            field.setAccessible(true);
            str = (String)field.get(FragmentActivity.class);
        } catch (Throwable t) {
            str = "";
        }
        return str;
    }

    /**
     * Mic and camera states are taken from the session before leaving, so the rejoin keeps them;
     * needPreJoin false skips the pre-join step.
     */
    public static void rejoinConf(String confId, final IConfSession session) {
        final JoinConfIntent intent = new JoinConfIntent();
        intent.confId = confId;
        intent.closeMic = !session.isMicOpen();
        intent.closeCamera = !session.isCameraOpen();
        intent.needPreJoin = false;

        if (session != null) {
            // The local extension flag is set before leave(16002), so it is already there while
            // the session handles the leave.
            session.getLocalExtension().putValue("k_local_ext_disable_conf_end_action", "true");
        }
        session.leave(16002);

        // The fetch and the rejoin run one second after the leave.
        final long delayTime = 1000L;
        MainThreadHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger3.log("ConfUtils", "rejoinConf confId=" + intent.confId + " closeMic=" + intent.closeMic + " closeCamera=" + intent.closeCamera);
                ConfInfoFetcher.fetchJoinConfInfo(intent.confId, false, new DDCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        MoziConfInfoObject confInfo = (MoziConfInfoObject) data;
                        Logger3.log("ConfUtils", "getJoinConfInfo onSuccess");
                        // A null result is treated like a timeout and shows the timeout toast.
                        if (confInfo == null) {
                            Logger3.log("ConfUtils", "getJoinConfInfo onSuccess: confInfo is null");
                            ActivityUtils.toast(ConfRes.string.dt_error_lwp_timeout);
                            return;
                        }

                        // The fetched info is only checked for null; the intent carries just the
                        // confId and the mic, camera and pre-join values set above.
                        TeleConfNavigator.getInstance().joinConf(TeleConfTools.getForegroundActivity(), intent);
                    }

                    @Override
                    public void onFail(ErrorInfo errorInfo) {
                        Logger3.log("ConfUtils", StringUtils.concat(new String[]{"getJoinConfInfo onFail: ", ErrorInfo.describe(errorInfo)}));
                        ConfUtils.showErrorToastById(errorInfo, ConfRes.string.dt_error_lwp_timeout);
                    }
                });
            }
        }, delayTime);
    }

    /**
     * Logs the reason and shows the internal-conference notice.
     */
    public static void showNotInHostOrgError() {
        DDLog.error("ConfUtils", "getJoinConfInfo : current user not in host inner orgId");
        ConfNotifier.getInstance().commonNotify(ConfRes.string.dt_conf_internal_conf_error_tips);
    }

    /**
     * States 1, 3 and 5 count as joinable; every other value does not.
     */
    public static boolean isJoinableState(int state) {
        return state == 3 || state == 5 || state == 1;
    }

    // ---- Checks the pages make on a session; each reads its type, biz type, flags or config.

    /** Session kinds by biz type: a projection to a room screen, a meeting-room call, a relayed scene. */
    public static final String BIZ_PROJECTION = "online_projection";
    /**
     * The biz-type checks below compare these values exactly and case-sensitively against the conf
     * info's bizType.
     */
    public static final String BIZ_MEETING_ROOM = "meeting_room";
    public static final String BIZ_RELAY = "relay_scene";
    public static final String BIZ_RELAY_EXTENDED = "relay_scene_ext";
    /** Local extension keys of a session. */
    static final String EXT_UNMUTE_ALL_TIP = "k_unmute_all_tip_shown";

    /**
     * A null session or conf info gives null, which no constant equals, so each biz-type check
     * then returns false.
     */
    private static String bizTypeOf(IConfSession session) {
        return session == null || session.getConfInfo() == null ? null : session.getConfInfo().bizType;
    }

    /**
     * Null-safe read of a session gray key: a missing session or config counts as off.
     */
    private static boolean gray(IConfSession session, SessionConfig.GrayKey key) {
        return session != null && session.getSessionConfig() != null && session.getSessionConfig().getProperty(key);
    }

    /**
     * The ConfUtils2 prefix is needed: a bare call would resolve to this same method and recurse.
     */
    public static boolean hasConfInfoPFlag(IConfSession session) {
        return ConfUtils2.hasConfInfoPFlag(session);
    }

    public static boolean hasConfInfoOFlag(IConfSession session) {
        return ConfUtils2.hasConfInfoOFlag(session);
    }

    public static boolean hasConfInfoNFlag(IConfSession session) {
        return ConfUtils2.hasConfInfoNFlag(session);
    }

    public static boolean hasConfInfoQFlag(IConfSession session) {
        return ConfUtils2.hasConfInfoQFlag(session);
    }

    public static boolean hasConfInfoXFlag(IConfSession session) {
        return ConfUtils2.hasConfInfoXFlag(session);
    }

    public static boolean hasConfInfoWFlag(IConfSession session) {
        return ConfUtils2.hasConfInfoWFlag(session);
    }

    public static boolean hasConfInfoVOrXFlag(IConfSession session) {
        return ConfUtils2.hasConfInfoVOrXFlag(session);
    }

    public static boolean isUnifyUiEnabled(IConfSession session) {
        return ConfUtils2.isUnifyUiEnabled(session);
    }

    /** A meeting (several people, with video or audio), not a one-to-one call. */
    public static boolean isMeetingConf(IConfSession session) {
        return hasConfInfoPFlag(session) || hasConfInfoOFlag(session);
    }

    public static boolean isAudioConf(IConfSession session) {
        return ConfUtils2.isAudioConf(session);
    }

    public static boolean isAudioTalk(IConfSession session) {
        return ConfUtils2.isAudioTalk(session);
    }

    public static boolean isVideoTalk(IConfSession session) {
        return ConfUtils2.isVideoTalk(session);
    }

    /** No video at all: an audio meeting or a voice call. */
    public static boolean isAudioOnly(IConfSession session) {
        // Combines isAudioConf and isAudioTalk, each worked out by ConfUtils2.
        return isAudioConf(session) || isAudioTalk(session);
    }

    public static boolean isAudioOnlySession(IConfSession session) {
        return isAudioOnly(session);
    }

    /**
     * Needs conf info and excludes both audio-only sessions and video talks, so a one-to-one video
     * call gives false.
     */
    public static boolean isVideoSession(IConfSession session) {
        return session != null && session.getConfInfo() != null && !isAudioOnly(session) && !isVideoTalk(session);
    }

    public static boolean isVideoConf(IConfSession session) {
        return isVideoSession(session);
    }

    /**
     * isVideoCall, isVideoCallConf, isVoipCall and the other short methods around here are aliases
     * that return their targets unchanged.
     */
    public static boolean isVideoCall(IConfSession session) {
        return isVideoTalk(session);
    }

    public static boolean isVideoCallConf(IConfSession session) {
        return isVideoTalk(session);
    }

    public static boolean isVoipCall(IConfSession session) {
        return isAudioTalk(session);
    }

    /**
     * A talk of either kind, audio or video.
     */
    public static boolean isOneOnOneCall(IConfSession session) {
        return isAudioTalk(session) || isVideoTalk(session);
    }

    /**
     * Group status comes from a non-empty "conversationId" in the remote extension, not from the
     * conf info.
     */
    public static boolean isGroupConf(IConfSession session) {
        return session != null && session.getRemoteExtension() != null && !TextUtils.isEmpty(session.getRemoteExtension().get("conversationId"));
    }

    public static boolean isMultiPartyConf(IConfSession session) {
        return isMeetingConf(session);
    }

    public static boolean isProjection(IConfSession session) {
        return BIZ_PROJECTION.equals(bizTypeOf(session));
    }

    public static boolean isProjectionConf(IConfSession session) {
        return isProjection(session);
    }

    public static boolean isProjectionSession(IConfSession session) {
        return isProjection(session);
    }

    public static boolean isMeetingRoom(IConfSession session) {
        return BIZ_MEETING_ROOM.equals(bizTypeOf(session));
    }

    public static boolean isRelaySceneConf(IConfSession session) {
        return BIZ_RELAY.equals(bizTypeOf(session));
    }

    public static boolean isExtendedRelaySceneConf(IConfSession session) {
        return BIZ_RELAY_EXTENDED.equals(bizTypeOf(session));
    }

    /** A session this module shows (not a projection, which has its own page). */
    public static boolean isTeleConfSession(IConfSession session) {
        // A non-null session whose biz type is null or anything other than the projection type
        // counts.
        return session != null && !isProjection(session);
    }

    /**
     * Meetings and one-to-one talks; other sessions give false.
     */
    public static boolean isSupportedConfType(IConfSession session) {
        return isMeetingConf(session) || isOneOnOneCall(session);
    }

    /** An audio meeting shown on the video meeting's page. */
    public static boolean isUnifiedEntry(IConfSession session) {
        // An audio meeting counts here only while unified UI is enabled for the session.
        return isAudioConf(session) && isUnifyUiEnabled(session);
    }

    public static boolean isUnifyUiConf(IConfSession session) {
        return isUnifyUiEnabled(session);
    }

    public static boolean isLocked(IConfSession session) {
        return isConfLocked(session);
    }

    public static boolean isInternalConf() {
        return ConfGrayUtils.isInternalConf();
    }

    /**
     * Reads the biz function config gray key through gray, so a null session gives false.
     */
    public static boolean isSessionConfigEnabled(IConfSession session) {
        return gray(session, SessionConfig.GrayKey.ENABLE_BIZ_FUNCTION_CONFIG);
    }

    public static boolean isLargeScreenUnified(IConfSession session) {
        return gray(session, SessionConfig.GrayKey.LARGE_SCREEN_UNIFY);
    }

    public static boolean isFocusInteractionEnabled(IConfSession session) {
        return ConfGrayUtils.isFocusInteractionEnabled(session);
    }

    /** Layout modes (grid, speaker) apply to video meetings. */
    public static boolean isDisplayModeEnabled(IConfSession session) {
        return isVideoSession(session);
    }

    /** Only the speaker layout (gallery) is offered, e.g. to a large meeting. */
    public static boolean isGalleryForced(IConfSession session) {
        // True when the session reports itself a large conference, passing true to isLargeConf.
        return session != null && session.isLargeConf(true);
    }

    public static boolean isGalleryModeAllowed(IConfSession session) {
        return isVideoSession(session);
    }

    /** Tiles of members not in the meeting show their state in the middle. */
    public static boolean isCenterStatusEnabled(IConfSession session) {
        return isMeetingConf(session);
    }

    /** Join and leave notices are off when the host hid them (the meeting's extension). */
    public static boolean isAttendNotifyDisabled(IConfSession session) {
        // Only the exact value "1" hides the notices; a missing extension or value leaves them on.
        return session != null && session.getRemoteExtension() != null
                && "1".equals(session.getRemoteExtension().get("hide_attendance_remind"));
    }

    public static boolean isAttendTipsSupported(IConfSession session) {
        return isMeetingConf(session);
    }

    public static boolean isPrivacySettingsVisible(IConfSession session) {
        // Uses the critical host check, unlike isHost2.
        return isMeetingConf(session) && isSelfHost(session, true);
    }

    public static boolean isSecurityPanelVisible(IConfSession session) {
        // Same test as isPrivacySettingsVisible: a meeting, and oneself the host under the
        // critical check.
        return isMeetingConf(session) && isSelfHost(session, true);
    }

    /** The share guide is not shown in a one-to-one call. */
    public static boolean isShareGuideDisabled(IConfSession session) {
        return isOneOnOneCall(session);
    }

    /** Participants may share unless the host restricted sharing. */
    public static boolean isSharingAllowed(IConfSession session) {
        return session != null && !ConfFeatureUtils.isScreenShareRestricted(session);
    }

    /** A member of the meeting's group (not a guest). */
    public static boolean isGroupMember(ConfMember member) {
        // Only group type 1 counts.
        return member != null && member.getGroupType() == 1;
    }

    /** A member who takes part (talks and is seen): not an audience member or a spectator. */
    public static boolean isInteractiveMember(ConfMember member) {
        // Spectators and members in the audience group are excluded; a null member gives false.
        return member != null && !ConfMemberChecks.isSpectator(member) && member.getGroupType() != ConfMemberChecks.GROUP_AUDIENCE;
    }

    /** A member pinned by the host (the member's sticky time is set). */
    public static boolean isPinnedMember(ConfMember member) {
        // Any non-empty sticky time value counts as pinned.
        return member != null && member.getRemoteExtension() != null
                && !TextUtils.isEmpty(member.getRemoteExtension().get(ConfMember.EXTENSION_STICKY_TIME));
    }

    /** A member left out of the speaker order: phone and SIP callers. */
    public static boolean isMemberExcluded(ConfMember member) {
        // A null member also counts as excluded.
        return member == null || member.isConfPstnUser() || member.isSipUser();
    }

    public static boolean isUnmuteAllTipShown(IConfSession session) {
        // Shown only when the stored value is "1".
        return session != null && "1".equals(session.getLocalExtension().get(EXT_UNMUTE_ALL_TIP));
    }

    public static void setUnmuteAllTipShown(IConfSession session, boolean shown) {
        if (session != null) {
            // Passing false stores null instead of "0", so the key reads as not shown.
            session.getLocalExtension().put(EXT_UNMUTE_ALL_TIP, shown ? "1" : null);
        }
    }

    /** Opening the camera asks first in a meeting of several people. */
    public static boolean shouldConfirmOpenCamera(IConfSession session) {
        return isMeetingConf(session);
    }

    /** Leaving a one-to-one call, or a meeting with only oneself, needs no confirmation. */
    public static boolean shouldLeaveWithoutConfirm(IConfSession session) {
        // A count of 0 or 1 skips confirmation, as does any one-to-one call.
        return isOneOnOneCall(session) || ConfMemberChecks.getMemberCount(session) <= 1;
    }

    /** A new meeting created with nobody called opens the invite page. */
    public static boolean shouldOpenInvite(IConfSession session) {
        // All three must hold: oneself is the creator, it is a meeting, and ConfMemberChecks
        // counts at most one participant.
        return session != null && session.getSelf() != null && session.getSelf().isCreator()
                && isMeetingConf(session) && ConfMemberChecks.getParticipantCount(session) <= 1;
    }

    /** The page waits a moment before closing when the meeting ended for a reason worth reading. */
    public static boolean needsDelayedDismiss(IConfSession session) {
        // Network-error end codes, or a kick end code as judged by ConfUtils2.
        return isEndedWithNetworkError(session) || ConfUtils2.isEndedByKickCode(session);
    }

    /** Creating a meeting from a group checks the group's rules first. */
    public static boolean needsGroupConfCheck(String bizType) {
        // A null biz type also needs the check, as do the plain video and audio meeting types.
        return bizType == null || "video_conf".equals(bizType) || "audio_conf".equals(bizType);
    }

    /** Whether the biz type starts a call directly (a talk) instead of through a pre-create page. */
    public static boolean isDirectCallScene(ConfType type, String bizType) {
        return ConfUtils2.isTalkType(type, bizType);
    }

    /** The pre-create page's own (matched) kinds: calls, which use no camera preview. */
    public static boolean isBizMatched(ConfType type, String bizType) {
        return ConfUtils2.isAudioTalkType(type, bizType);
    }

    /** Kinds that join without video: audio meetings. */
    public static boolean isBizExcluded(ConfType type, String bizType) {
        return ConfUtils2.isAudioConfType(type, bizType);
    }

    /** Biz types where members who join are muted by the host's rule. */
    public static boolean isAutoMuteBizType(ConfType type, String bizType) {
        // Only the VideoConf type counts, and only when ConfUtils2 does not treat it as a talk.
        return type == ConfType.VideoConf && !ConfUtils2.isTalkType(type, bizType);
    }

    /** The call scene the call state reports: the biz type's name. */
    public static String getCallScene(ConfType type, String bizType) {
        return ConfUtils2.getBizTypeName(type, bizType);
    }

    /** The statistics key of a meeting start: the kind's name. */
    public static String getTrackKey(ConfType type, String bizType) {
        // The key is "conf_start_" followed by the biz type name; for example, the name "video"
        // gives "conf_start_video".
        return "conf_start_" + ConfUtils2.getBizTypeName(type, bizType);
    }

    public static CreateConfRequest buildCreateConfRequest(CreateConfIntent intent) {
        return buildCreateRequest(intent);
    }

    public static MoziConfInfoModel getCachedConfInfo() {
        return getConfInfoModel();
    }

    public static void setCachedConfInfo(MoziConfInfoModel model) {
        setConfInfoModel(model);
    }

    /** The members in the meeting or being called. */
    public static List<ConfMember> getParticipants(IConfSession session) {
        // A new list is built on each call: empty for a null session or member list, otherwise the
        // Active and Inviting members in list order.
        List<ConfMember> result = new ArrayList<>();
        if (session == null) {
            return result;
        }
        List<ConfMember> all = session.getMemberList(null);
        if (all != null) {
            for (ConfMember member : all) {
                if (member != null && (member.getAttendState() == ConfMember.AttendState.Active
                        || member.getAttendState() == ConfMember.AttendState.Inviting)) {
                    result.add(member);
                }
            }
        }
        return result;
    }

    /** How long the meeting has run, as 05:07. */
    public static String getElapsedTime(IConfSession session) {
        // Formatting is done by ConfUtils2.getElapsedTimeText.
        return ConfUtils2.getElapsedTimeText(session);
    }

    public static String getConfDurationDisplay(IConfSession session) {
        return session == null ? null : getElapsedTime(session);
    }

    /** When the meeting started, as 09:30. */
    public static String getConfTime(IConfSession session) {
        ConfInfo info = session == null ? null : session.getConfInfo();
        // A missing info or a start time of zero or less gives an empty string, not null.
        return info == null || info.startTime <= 0 ? "" : TimeFormatUtils.formatTime(info.startTime);
    }

    /** Tells that the camera was turned on (a meeting of several people shows everyone). */
    public static void showCameraOpenedTips(Activity activity, IConfSession session) {
        // The activity is only checked for null; the notice is shown through NotifyManager.
        if (activity != null && isMeetingConf(session)) {
            NotifyManager.getInstance().notifyCameraState(true);
        }
    }

    /** Tells that only members of the organization may join. */
    public static void showJoinRestrictedTips() {
        // Shows the same notice as showNotInHostOrgError, but without the log line.
        NotifyManager.getInstance().commonNotify(ConfRes.string.dt_conf_internal_conf_error_tips);
    }
}
