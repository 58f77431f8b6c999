package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.EngineConfig;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.CaptureService;
import com.alibaba.android.mozisdk.conf.virtualbg.VirtualBackgroundService;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.Filter;
import com.alibaba.android.teleconf.saascore.lightapp.ILightApp;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that sort a session into a type from its ConfType and biz type. They also keep
 * per-session and per-member values in local extensions and show the alert for low-end devices.
 */
public class ConfUtils2 {
    
    /**
     * Check if leave reason indicates host transfer
     *
     * @param leaveReason Leave reason string
     * @return true if leave due to host transfer
     */
    public static boolean isHostTransferLeaveReason(String leaveReason) {
        return TextUtils.equals(leaveReason, "host_transfer_by_host_leave");
    }
    
    /**
     * Get the nick name of the member who is sharing screen
     *
     * @param confSession Conference session
     * @return Screen publisher nick name, empty string if none
     */
    public static String getScreenPublisherNick(IConfSession confSession) {
        if (confSession == null) {
            return "";
        }
        // Matches the first active member who is publishing a screen. Self is not excluded, so
        // this can return the user's own nick.
        ConfMember screenPublisher = confSession.getMember(new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember value) {
                return value != null
                        && value.getAttendState() == ConfMember.AttendState.Active
                        && value.getPublishState() == ConfMember.PublishState.ScreenPublished;
            }
        });
        if (screenPublisher == null) {
            return "";
        }
        return screenPublisher.getAgent().userNick;
    }
    
    /**
     * Check if there is another member sharing screen (excluding self)
     *
     * @param confSession Conference session
     * @return true if another member is sharing screen
     */
    public static boolean hasOtherScreenPublisher(IConfSession confSession) {
        if (confSession == null) {
            return false;
        }
        // Same match as getScreenPublisherNick, but self is skipped. The user's own screen share
        // therefore gives false.
        ConfMember screenPublisher = confSession.getMember(new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember value) {
                return value != null
                        && !value.isSelf()
                        && value.getAttendState() == ConfMember.AttendState.Active
                        && value.getPublishState() == ConfMember.PublishState.ScreenPublished;
            }
        });
        return screenPublisher != null;
    }
    
    /**
     * Check if conference is a video talk
     *
     * @param confSession Conference session
     * @return true if video talk
     */
    public static boolean isVideoTalk(IConfSession confSession) {
        // A null session or null conf info counts as "not this type". The other session-based
        // checks below follow the same rule.
        return confSession != null
                && confSession.getConfInfo() != null
                && confSession.getConfInfo().isVideoTalk();
    }
    
    /**
     * Check if conf type is video talk
     *
     * @param confType Conference type
     * @param bizType Biz type
     */
    public static boolean isVideoTalkType(ConfType confType, String bizType) {
        // VideoTalk is always a video talk. A VideoConf counts only when its biz type is
        // "single_talk", e.g. (VideoConf, "single_talk") gives true.
        if (confType == ConfType.VideoTalk) {
            return true;
        }
        if (confType == ConfType.VideoConf) {
            return StringUtils.isEqual(bizType, "single_talk");
        }
        return false;
    }
    
    /**
     * Check if conference is an audio conference
     *
     * @param confSession Conference session
     * @return true if audio conference
     */
    public static boolean isAudioConf(IConfSession confSession) {
        return confSession != null
                && confSession.getConfInfo() != null
                && confSession.getConfInfo().isAudioConf();
    }
    
    /**
     * Check if conf type is audio conference
     *
     * @param confType Conference type
     * @param bizType Biz type
     */
    public static boolean isAudioConfType(ConfType confType, String bizType) {
        // Needs both VideoConf and biz "audio_conf". Any other ConfType gives false, whatever the
        // biz type.
        return confType == ConfType.VideoConf && StringUtils.isEqual(bizType, "audio_conf");
    }
    
    /**
     * Check if conference is an audio talk
     *
     * @param confSession Conference session
     * @return true if audio talk
     */
    public static boolean isAudioTalk(IConfSession confSession) {
        return confSession != null
                && confSession.getConfInfo() != null
                && confSession.getConfInfo().isAudioTalk();
    }
    
    /**
     * Check if conf type is audio talk
     *
     * @param confType Conference type
     * @param bizType Biz type
     */
    public static boolean isAudioTalkType(ConfType confType, String bizType) {
        // Only a VideoConf can be an audio talk. Biz "audio_talk" and "cloud_call" qualify
        // directly.
        if (confType != ConfType.VideoConf) {
            return false;
        }
        if (StringUtils.isEqual(bizType, "audio_talk")) {
            return true;
        }
        if (StringUtils.isEqual(bizType, "cloud_call")) {
            return true;
        }
        // voice_ding counts only when switched to MCS
        if (StringUtils.isEqual(bizType, "voice_ding") &&
                ConfEngine.Companion.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.VOICE_DING_SWITCH_TO_MCS)) {
            // Biz "voice_ding" qualifies only while the engine gray key VOICE_DING_SWITCH_TO_MCS
            // is on.
            return true;
        }
        return false;
    }
    
    /**
     * Check if self is conference host
     *
     * @param confSession Conference session
     * @return true if self is host
     */
    public static boolean isSelfHost(IConfSession confSession) {
        return isHostOf(confSession, false);
    }
    
    /**
     * Check if self is host or cohost
     *
     * @param confSession Conference session
     * @param includeCoHost Whether to include cohost
     * @return true if self is host or cohost
     */
    public static boolean isHostOf(IConfSession confSession, boolean includeCoHost) {
        // A null session or null self means "not host". includeCoHost is handed to the member's
        // own isHost check.
        return confSession != null && confSession.getSelf() != null && confSession.getSelf().isHost(includeCoHost);
    }
    
    /**
     * Get conference elapsed time text
     *
     * @param confSession Conference session
     * @return Elapsed time text
     */
    public static String getElapsedTimeText(IConfSession confSession) {
        if (confSession == null) {
            return null;
        }
        long millis = getElapsedMillis(confSession);
        // Truncates to whole seconds, e.g. 65_999 ms is formatted as 65 s. Returns null, not text,
        // for a null session.
        return TimeFormatUtils.formatSeconds((int) (millis / 1000));
    }
    
    /**
     * Get conference elapsed time
     *
     * @param confSession Conference session
     * @return Elapsed time (milliseconds)
     */
    public static long getElapsedMillis(IConfSession confSession) {
        if (confSession == null) {
            return 0;
        }
        long joinTime = 0;
        // Join time comes from the local "k_join_time" string when the flag is on; a missing or
        // unparsable value becomes 0. Otherwise it comes from conf info.
        if (ConferenceFeatureFlags.isLocalJoinTimeEnabled()) {
            String localTimeStr = confSession.getLocalExtension().getString("k_join_time");
            joinTime = NumberUtils.parseLongOrDefault(localTimeStr, 0);
        } else if (confSession.getConfInfo() != null) {
            joinTime = confSession.getConfInfo().joinTime;
        }
        // A join time of 0 or less gives 0 instead of a span measured from the epoch. Example:
        // joined at 1_000_000, now 1_090_000, result 90_000 ms.
        long millis = joinTime > 0 ? TimeUtils.currentTimeMillis() - joinTime : 0;
        return millis;
    }
    
    /**
     * Check if conference ended with one of the special ended codes
     *
     * @param confSession Conference session
     * @return true if ended with one of those codes
     */
    public static boolean isEndedByKickCode(IConfSession confSession) {
        // True only when the ended code equals one of these four fixed codes. A null session gives
        // false.
        return confSession != null && (
                (confSession.getEndedCode() == 65486)
                        || (confSession.getEndedCode() == 65485)
                        || (confSession.getEndedCode() == 65480)
                        || (confSession.getEndedCode() == 65481));
    }
    
    /**
     * Check if it is cloud call type
     */
    private static boolean isCloudCallType(ConfType confType, String bizType) {
        return confType == ConfType.VideoConf
                && StringUtils.isEqual(bizType, "cloud_call");
    }
    
    /**
     * Check if it is voice_ding with MCS type
     */
    private static boolean isVoiceDingType(ConfType confType, String bizType) {
        // The engine gray key is read first. When it is off, the type check is never reached.
        boolean isVoiceDingToMcs = ConfEngine.Companion.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.VOICE_DING_SWITCH_TO_MCS);
        if (!isVoiceDingToMcs) {
            return false;
        }
        return confType == ConfType.VideoConf
                && StringUtils.isEqual(bizType, "voice_ding");
    }
    
    /**
     * Get conference type name
     *
     * @param confSession Conference session
     * @return Conference type name
     */
    public static String getConfTypeName(IConfSession confSession) {
        // A missing session or conf info falls back to "video_conf", the same value as the final
        // default in getBizTypeName.
        if (confSession == null || confSession.getConfInfo() == null) {
            return "video_conf";
        }
        return getBizTypeName(confSession.getConfType(), confSession.getConfInfo().bizType);
    }
    
    /**
     * Get biz type name
     *
     * @param confType Conference type
     * @param bizType Biz type
     * @return Conference type name (audio_talk, video_talk, audio_conf, cloud_call, voice_ding, class_room, video_conf)
     */
    public static String getBizTypeName(ConfType confType, String bizType) {
        // Checks run in this order and the first match wins. The audio_talk check already accepts
        // cloud_call, and also voice_ding when the gray key is on.
        if (isAudioTalkType(confType, bizType)) {
            return "audio_talk";
        }
        if (isVideoTalkType(confType, bizType)) {
            return "video_talk";
        }
        if (isAudioConfType(confType, bizType)) {
            return "audio_conf";
        }
        if (isCloudCallType(confType, bizType)) {
            return "cloud_call";
        }
        if (isVoiceDingType(confType, bizType)) {
            return "voice_ding";
        }
        // class_room is matched on biz type alone, for any ConfType.
        if ("class_room".equals(bizType)) {
            return "class_room";
        }
        // Default: video conf scene
        return "video_conf";
    }
    
    /**
     * Check if it is class room type
     *
     * @param bizType Biz type
     * @return true if it is class room
     */
    public static boolean isClassRoomBiz(String bizType) {
        return "class_room".equals(bizType);
    }
    
    /**
     * Get conference window page name
     *
     * @param confSession Conference session
     * @return Page name ("page_" followed by the conference type name, or page_null)
     */
    public static String getPageName(IConfSession confSession) {
        if (confSession == null) {
            return "page_null";
        }
        // Example result: "page_audio_talk". A null session gives "page_null".
        return "page_" + getConfTypeName(confSession);
    }
    
    /**
     * Check if conference is a cloud call
     *
     * @param confSession Conference session
     * @return true if cloud call
     */
    public static boolean isCloudCall(IConfSession confSession) {
        return confSession != null
                && confSession.getConfInfo() != null
                && confSession.getConfInfo().isCloudCall();
    }
    
    /**
     * Check if it is video conf biz
     *
     * @param bizType Biz type
     * @return true if it is video conf
     */
    public static boolean isVideoConfBiz(String bizType) {
        // A null or empty biz counts as video conf. So does any biz that starts with "video_conf".
        return StringUtils.isEmpty(bizType) || StringUtils.startsWith(bizType, "video_conf");
    }
    
    /**
     * Check if conference is a voice ding
     *
     * @param confSession Conference session
     * @return true if voice ding
     */
    public static boolean isVoiceDing(IConfSession confSession) {
        return confSession != null
                && confSession.getConfInfo() != null
                && confSession.getConfInfo().isVoiceDing();
    }
    
    /**
     * Check if conference is a class room
     *
     * @param confSession Conference session
     * @return true if class room
     */
    public static boolean isClassRoom(IConfSession confSession) {
        return confSession != null
                && confSession.getConfInfo() != null
                && confSession.getConfInfo().isClassRoom();
    }

    /**
     * 语音会议或云电话
     */
    public static boolean isSpecialConf(IConfSession confSession) {
        return isAudioConf(confSession) || isCloudCall(confSession);
    }

    public static boolean isAudioConfBiz(String biz_type) {
        // A null biz counts as audio conf. An empty string does not, which differs from
        // isVideoConfBiz.
        return StringUtils.isEqual(biz_type, "audio_conf") || biz_type == null;
    }

    /**
     * biz_type 或本地 localBiz 为 "2"
     */
    public static boolean isSecondBizType(IConfSession session) {
        // True when either the server biz type or the local "localBiz" value is "2". Conf info
        // must be non-null even for the local check.
        return session != null
                && session.getConfInfo() != null
                && ("2".equals(session.getConfInfo().bizType) || TextUtils.equals("2", session.getLocalExtension().getString("localBiz")));
    }

    /**
     * 视频通话或语音通话
     */
    public static boolean isTalk(IConfSession confSession) {
        return isVideoTalk(confSession) || isAudioTalk(confSession);
    }

    // 是否是1对1纯音视频通话类型的会议
    public static boolean isTalkType(ConfType confType, String bz) {
        return isVideoTalkType(confType, bz) || isAudioTalkType(confType, bz);
    }

    /**
     * 语音会议且远端扩展开启统一UI
     */
    public static boolean isUnifyUiEnabled(IConfSession confSession) {
        if (!isAudioConf(confSession)) {
            return false;
        }
        // Only the exact value "1" turns unified UI on. The isAudioConf guard above already rules
        // out a null session.
        String useUnifyUI = confSession.getRemoteExtension().getString("useUnifyUI");
        return "1".equals(useUnifyUI);
    }

    /**
     * 是否是P2P会议
     */
    public static boolean isP2pConf(IConfSession confSession) {
        // Matches connectType "p2p" exactly.
        return confSession != null
                && confSession.getConfInfo() != null
                && StringUtils.isEqual(confSession.getConfInfo().connectType, "p2p");
    }

    /**
     * Get first ice server
     */
    public static String getFirstIceServer(IConfSession confSession) {
        if (confSession == null) {
            return "";
        }
        String confConfig = confSession.getConfConfig();
        if (TextUtils.isEmpty(confConfig)) {
            return "";
        }
        // Reads userIceConfig.uis.iceServerList[0]. Any missing key or bad JSON throws, is caught,
        // and ends in "".
        try {
            JSONObject confConfigJSON = new JSONObject(confConfig);
            JSONObject userIceConfig = confConfigJSON.getJSONObject("userIceConfig");
            if (userIceConfig != null) {
                JSONObject uisObject = userIceConfig.getJSONObject("uis");
                if (uisObject != null) {
                    JSONArray iceServers = uisObject.getJSONArray("iceServerList");
                    if (iceServers != null && iceServers.length() > 0) {
                        return iceServers.getString(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isSoloHost(IConfSession confSession) {
        // Only a host can be solo. Solo means at most one active member, counting self. Both
        // branches count active members only.
        if (confSession != null && confSession.getSelf() != null && confSession.getSelf().isHost()) {
            if (ConferenceFeatureFlags.isInvokeFrequentOptimizeEnabled()) {
                return ConfMemberChecks.getActiveMemberCount(confSession) <= 1;
            }
            List<ConfMember> activeList = confSession.getMemberList(new Filter<ConfMember>() {
                @Override
                public boolean filter(ConfMember value) {
                    return value != null && value.getAttendState() == ConfMember.AttendState.Active;
                }
            });
            // A null member list is treated as not solo.
            return activeList != null && activeList.size() <= 1;
        }
        return false;
    }
    
    /**
     * Is the member sharing screen
     *
     * @param member Conference member
     * @return true if screen sharing
     */
    public static boolean isScreenPublished(ConfMember member) {
        if (member == null) {
            return false;
        }
        return member.getPublishState() == ConfMember.PublishState.ScreenPublished;
    }

    public static String describeStreams(List<MemberNode> list) {
        StringBuilder sb = new StringBuilder();
        // The list must not be null. Entries are bracketed and joined with " | ", e.g. "[uid=a;
        // ...] | [null]".
        Iterator<MemberNode> iterator = list.iterator();
        MemberNode node = null;
        while (iterator.hasNext()) {
            node = iterator.next();
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append('[');
            sb.append(describeStream(node));
            sb.append(']');
        }
        return sb.toString();
    }

    public static String describeStream(MemberNode node) {
        if (node == null) {
            return "null";
        }
        // node.member must be non-null for a non-null node.
        return ("uid=" + (node.member.getUid())
                + "; streamType=" + node.getSelectedVideoType()
                + "; hash=" + node.hashCode());
    }
    
    public static String describeMember(ConfMember member) {
        if (member == null) {
            return "null";
        }
        return "uid=" + (member.getUid());
    }
    
    /**
     * Is screen cast stream
     *
     * @param node Member node
     * @return true if screen cast stream
     */
    public static boolean isScreenCastStream(MemberNode node) {
        if (node == null) {
            return false;
        }
        // Compared case-insensitively, so "Screen-Cast" also matches.
        return "screen-cast".equalsIgnoreCase(node.getVideoType());
    }

    public static void markSpeakTime(ConfMember confMember) {
        if (confMember == null) {
            return;
        }
        long currentSpeakTime = TimeUtils.currentTimeMillis();
        // Stored as a decimal millisecond string in the member's local extension. getSpeakTime and
        // isRecentlySpoke read it back.
        confMember.getLocalExtension().putString("speak_time", String.valueOf(currentSpeakTime));
    }

    public static long getSpeakTime(ConfMember confMember) {
        if (confMember == null) {
            return 0;
        }
        // A missing or unparsable value gives 0, which isRecentlySpoke treats as "never spoke".
        return NumberUtils.parseLongOrDefault(confMember.getLocalExtension().getString("speak_time"), 0);
    }

    public static void setSpeakIndex(ConfMember confMember, int speakIndex) {
        if (confMember == null) {
            return;
        }
        confMember.getLocalExtension().putString("speak_index", String.valueOf(speakIndex));
    }

    public static int getSpeakIndex(ConfMember confMember) {
        if (confMember == null) {
            return -1;
        }
        // -1 means a null member or no index recorded yet.
        return NumberUtils.parseIntOrDefault(confMember.getLocalExtension().getString("speak_index"), -1);
    }

    public static boolean isRecentlySpoke(ConfMember confMember) {
        long currentSpeakTime = TimeUtils.currentTimeMillis();
        long speakTime = getSpeakTime(confMember);
        if (speakTime <= 0) {
            return false;
        }
        // The window is 5 * 60 * 1000 = 300_000 ms. A null member has speak time 0 and returns
        // false above.
        return currentSpeakTime - speakTime < 5 * 60 * 1000;
    }

    /**
     * Whether the conference end action is disabled by the local extension
     */
    public static boolean isConfEndActionDisabled(IConfSession confSession) {
        if (confSession == null) {
            return false;
        }
        String disable = confSession.getLocalExtension().getString("k_local_ext_disable_conf_end_action");
        // Only the exact string "true" disables the end action. Absent or other values leave it
        // enabled.
        return "true".equals(disable);
    }

    /**
     * android 8.0 以下手机开启美颜或虚拟背景时，弹出提示建议关闭
     */
    public static void maybeCloseVbAndBeauty(Activity activity, IConfSession confSession) {
        if (confSession == null || activity == null) {
            return;
        }
        if (!confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.LOW_DEVICE_VB_BEAUTY_ALERT)) {
            // 灰度开关关闭
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // 仅对android 8.0 以下设备生效
            return;
        }
        // An empty marker means that suggestion has not been shown yet. Markers are set only when
        // the dialog is built, so each suggestion appears at most once per session.
        boolean beautySuggest = TextUtils.isEmpty(confSession.getLocalExtension().getString("tel_conf_suggest_close_beauty"));
        boolean vbSuggest = TextUtils.isEmpty(confSession.getLocalExtension().getString("tel_conf_suggest_close_vb"));
        if (!beautySuggest && !vbSuggest) {
            // 美颜和虚拟背景都已提示过，不再弹窗
            return;
        }
        boolean closeBeauty = false;
        if (beautySuggest) {
            // Suggests closing beauty only if beauty is currently on.
            CaptureService captureService = confSession.getAPI(CaptureService.class);
            if (captureService != null && captureService.isBeatifyEnabled()) {
                closeBeauty = true;
            }
        }
        boolean closeVB = false;
        if (vbSuggest) {
            // Suggests closing the virtual background only if the session gray key is on and the
            // selected name is neither empty nor "none".
            if (confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED)) {
                VirtualBackgroundService vbService = confSession.getAPI(VirtualBackgroundService.class);
                if (vbService != null && !TextUtils.isEmpty(vbService.getSelectedVirtualBgName()) &&
                        !"none".equals(vbService.getSelectedVirtualBgName())) {
                    closeVB = true;
                }
            }
        }
        DDLog.d("MaybeCloseVBAndBeauty", "MaybeCloseVBAndBeauty closeBeauty:" + closeBeauty + " closeVB:" + closeVB);
        if (!closeBeauty && !closeVB) {
            return;
        }
        // Markers are written only after this check. If the activity is gone, the suggestion stays
        // pending for a later call.
        if (!ActivityUtils.isActivitySafeForDialog(activity)) {
            // activity destroied
            DDLog.d("MaybeCloseVBAndBeauty", "MaybeCloseVBAndBeauty isActivitySafeForDialog false");
            return;
        }
        String txt = "";
        if (closeBeauty && closeVB) {
            txt = activity.getResources().getString(R.string.dt_conf_beauty_and_virtual);
            // Only the suggestions actually shown are marked. After a beauty-only alert, the
            // background suggestion can still appear later.
            confSession.getLocalExtension().putString("tel_conf_suggest_close_beauty", "true");
            confSession.getLocalExtension().putString("tel_conf_suggest_close_vb", "true");
        } else if (closeBeauty) {
            txt = activity.getResources().getString(R.string.dt_conf_beautify);
            confSession.getLocalExtension().putString("tel_conf_suggest_close_beauty", "true");
        } else if (closeVB) {
            txt = activity.getResources().getString(R.string.dt_conf_virtual);
            confSession.getLocalExtension().putString("tel_conf_suggest_close_vb", "true");
        }
        final boolean closeBeautyFinal = closeBeauty;
        final boolean closeVBFinal = closeVB;
        final DDAppCompatAlertDialog.Builder builder = DialogBuilders.create(activity);
        // The dialog cannot be cancelled, so the user must pick continue or cancel.
        builder.setTitle(activity.getResources().getString(R.string.dt_conf_low_device_alert, txt))
            .setCancelable(false)
            .setPositiveButton(R.string.dt_conf_continue_open, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.dismiss();
                }
            })
            .setNegativeButton(R.string.dt_common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An ended session is only logged. The close steps below still run.
                    if(confSession.getState() == IConfSession.ConfState.Ended) {
                        DDLog.log("MaybeCloseVBAndBeauty", "MaybeCloseVBAndBeauty session end");
                    }
                    if (closeBeautyFinal) {
                        CaptureService captureService = confSession.getAPI(CaptureService.class);
                        if (captureService != null) {
                            captureService.setBeautifyEnabled(false);
                        }
                    }
                    if (closeVBFinal) {
                        VirtualBackgroundService vbService = confSession
                                .getAPI(VirtualBackgroundService.class);
                        if (vbService != null) {
                            DDLog.d("ConfUtils", "setSelectedVirtualBg none");
                            // An empty name clears the selection. The saved user choice is then
                            // set to "none".
                            vbService.setSelectedVirtualBg("");
                            if (SessionGrayFlags.isVirtualBgFixEnabled(confSession)) {
                                // 重置virtual bg持久化值
                                VirtualBgPrefs.setImageName(AppContextHolder.getInstance().getContext(), "");
                            }
                            PreferenceHelper.
                                    putString("user_set_virtual_bg_image_name", "none");
                        }
                    }
                }
            }).show();
    }

    public static Bundle buildSessionBundle(IConfSession confSession){
        Bundle bundle = new Bundle();
        if (confSession != null) {
            // The bundle carries only the session's hashCode under "conf_session_inst". It is
            // empty for a null session.
            bundle.putInt("conf_session_inst", confSession.hashCode());
        }
        return bundle;
    }

    public static void openLightAppPage(Context context, String url) {
        if (context == null || url == null) {
            return;
        }
        ILightApp lightAppService = BeanContext.getBean2(ILightApp.class);
        // If no ILightApp bean is registered, nothing is opened.
        if (lightAppService != null) {
            lightAppService.navToPage(context, url);
        }
    }

    

    // ---- The conference kind letters (P, O, N, X, V, Q, W) the pages check: each names one kind
    // of session, from its type and biz type.

    private static String bizType(IConfSession session) {
        return session == null || session.getConfInfo() == null ? null : session.getConfInfo().bizType;
    }

    /** P: a meeting of several people with video (not a talk, not an audio meeting). */
    public static boolean hasConfInfoPFlag(IConfSession session) {
        return session != null && session.getConfInfo() != null && session.getConfInfo().type == ConfType.VideoConf
                && !isAudioConf(session) && !isAudioTalk(session) && !isVideoTalk(session) && !hasConfInfoQFlag(session);
    }

    /** O: an audio meeting of several people. */
    public static boolean hasConfInfoOFlag(IConfSession session) {
        return isAudioConf(session);
    }

    /** N: a one-to-one video call. */
    public static boolean hasConfInfoNFlag(IConfSession session) {
        return isVideoTalk(session);
    }

    /** X: a one-to-one voice call. */
    public static boolean hasConfInfoXFlag(IConfSession session) {
        return isAudioTalk(session);
    }

    /** V: a call to a phone number (cloud call). */
    public static boolean hasConfInfoVFlag(IConfSession session) {
        return isCloudCall(session);
    }

    /** Q: a phone meeting (everyone joins by phone). */
    public static boolean hasConfInfoQFlag(IConfSession session) {
        return StringUtils.isEqual(bizType(session), "tel_conf");
    }

    /** W: a webinar. */
    public static boolean hasConfInfoWFlag(IConfSession session) {
        return session != null && session.getConfInfo() != null && session.getConfInfo().isWebinar();
    }

    public static boolean hasConfInfoVOrXFlag(IConfSession session) {
        return hasConfInfoVFlag(session) || hasConfInfoXFlag(session);
    }

    /** Only a one-on-one talk has a remote member to show before the meeting runs. */
    public static boolean shouldUseRemoteMember(IConfSession confSession) {
        return isTalk(confSession);
    }

    /** A state value is set once it is not 0. */
    public static boolean isSet(int state) {
        return state != 0;
    }
}
