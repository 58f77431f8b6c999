/*
 * Answers whether each live-streaming feature, fix or statistic should be on, mostly by reading
 * remote gray switches in the "live" namespace through three helpers that differ in the answer
 * used when a switch is absent. Some answers combine several switches with the Android API level,
 * device model or CPU, running mode or user data, and isAnchorLiveEnabled runs an ordered chain of
 * such checks. Most methods query the config on each call. The public static booleans are read
 * once when the class is initialised, and the video player cache flag is cached on its first read.
 * setHardwareAvCodec writes its answer into the config object it is given.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.dingtalk.feedback.FeedbackInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.Conversation;

public final class LiveGrayUtils {
    /**
     * Cache for isVideoPlayerCacheEnabled: null until the first call, then the value read at that
     * call, kept for the life of the process.
     */
    private static Boolean videoPlayerCacheEnabled = null;
    /**
     * These flags are read once during class initialisation, so a switch change that arrives later
     * doesn't reach them while the process lives; commerceV2Enabled defaults to on, the other two
     * to off.
     */
    public static boolean commerceV2Enabled = isGaeGrayFeatureOpenWithDefault("enable_commerce_v2_android", true);
    public static boolean liveCrashStatisticOptOld = isGaeGrayFeatureOpenWithDefault("enable_live_crash_statistic_opt_old_android", false);
    public static boolean deleteGroupAbortSample = isGaeGrayFeatureOpenWithDefault("delete_group_abort_sample_android", false);

    /**
     * Checks run in a fixed order and the first one that decides wins, so moving one changes the
     * answer. The order is: entry switch, low API check for non-org chats, gray anchor whitelist,
     * release-mode block, overseas visibility pair, foreign-user rule, then the full and partial
     * rollout switches. For example, with the entry switch on, a gray anchor in an org chat
     * returns true even when the release-mode block switch is on, because the whitelist comes
     * first.
     */
    public static boolean isAnchorLiveEnabled(boolean isOrgConversation) {
        // gae 开关
        if (!isGaeGrayFeatureEnabledByDefault("enable_live_anchor_android")) {   //新老框架直播打开的入口都依赖为gae限制的开启，如果gae开关不打开，一律不展示直播入口
        	return false;
        }
        // version check
        if (!isOrgConversation && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH && !isGaeGrayFeatureOpen("anchor_enabled_low_version")) {
            return false;
        }
        // whitelist
        if (isGrayAnchor()) {
            return true;
        }
        // 禁止灰度权限
        if (Doraemon.getRunningMode() == Doraemon.MODE_RELEASE && ContactInterface.getInstance().isSwitchEnabled("lv_entry_disabled", false)) {
            return false;
        }
        // Both the switch, on by default, and the cloud flag, off by default, must hold; this
        // returns true before the foreign-user and rollout checks run.
        if (isGaeGrayFeatureEnabledByDefault("oversea_open_live_android_v2_enabled") && CloudConfigUtils.getBoolean(CloudConfigKeys.LiveKeys.is_live_check_visible_in_oversea, false)) {
            return true;
        }

        // global
        if (isGaeGrayFeatureEnabledByDefault("enable_live_oversea_android")) {
            Application application = AppContextHolder.getInstance().getApplication();
            if (ContactInterface.getInstance().isForeignUser(application, true)) {
                return isGaeGrayFeatureOpen("enable_foreign_live_android") || ContactInterface.getInstance().isSwitchEnabled("im_foreign_live_enable", false);
            }
        }

        // gray whole
        if (ContactInterface.getInstance().isSwitchEnabled("lv_entry_full_enable", true)) {
            return true;
        }
        // 灰度
        if (ContactInterface.getInstance().isSwitchEnabled("live_enabled", false)) {
            return true;
        }
        // 云端强制关闭入口
        return false;
    }

    /**
     * Only conversations of type 2 are considered; null or any other type returns false without
     * calling isAnchorLiveEnabled.
     */
    public static boolean isGroupLiveEnabled(Conversation conversation, boolean isOrgConversation) {
        boolean isGroupLiveEnabled;
        if (conversation == null || conversation.type() != 2) {
            isGroupLiveEnabled = false;
        } else {
            isGroupLiveEnabled = isAnchorLiveEnabled(isOrgConversation);
        }
        return isGroupLiveEnabled;
    }

    /**
     * close maps to "0" and open to "1". The change is sent with a null callback, so the caller
     * gets no result, and a null conversation sends nothing.
     */
    public static void setGroupLiveSwitch2(Conversation conversation, boolean close) {
        if (conversation==null) {
            return;
        }
        String groupLiveSwitch = close ? "0" : "1";
        LiveServiceImpl.getInstance().setGroupLiveSwitch(conversation.conversationId(), groupLiveSwitch, null);
    }

    /**
     * Gray anchors count as not foreign whatever their account says; for other users this is the
     * negation of the contact foreign-user check for the current application.
     */
    public static boolean isNotForeignLiveUser() {
        if (isGrayAnchor()) {
            return true;
        }
        Application application = AppContextHolder.getInstance().getApplication();
        return !ContactInterface.getInstance().isForeignUser(application, true);
    }

    /**
     * Passes true for isOrgConversation, so the low API check in isAnchorLiveEnabled is skipped.
     * The record switch counts only when the conversation extension equals "1" exactly.
     */
    public static boolean isLiveOrRecordSwitchOn(Conversation conversation) {
        return isGroupLiveEnabled(conversation, true) || (conversation != null && TextUtils.equals(conversation.extension("liveRecordSwitcher"), "1"));
    }

    public static boolean isLiveViewerEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_live_viewer_android");
    }

    /**
     * Negates an on-by-default switch, so beauty stays available unless that switch is turned on
     * remotely as off.
     */
    public static boolean isFaceBeautyDisabled() {
        return !isGaeGrayFeatureEnabledByDefault("enable_live_face_beauty_android");
    }

    /**
     * The minimum API level comes from cloud settings and is 24 when that value is empty. For
     * example, "26" on API 25 gives false, and an empty value on API 24 gives true. A value that
     * doesn't parse is caught and also gives false.
     */
    public static boolean isHdBeautySupported() {
        String minSdkVersion = CloudSettingMemCache.getInstance().getValue("dt_live", "hd_beauty_min_sdk");
        int version = 24;
        try {
            if (!TextUtils.isEmpty(minSdkVersion)) {
                version = Integer.parseInt(minSdkVersion);
            }
            if (Build.VERSION.SDK_INT >= version) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Debug mode always enables it; in other modes either contact switch alone is enough.
     */
    public static boolean isLinkMicEnabled() {
    // 连麦
        return (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) ||
                ContactInterface.getInstance().isSwitchEnabled("im_link_mic_enable_new", false) ||
                ContactInterface.getInstance().isSwitchEnabled("im_link_mic_anchor_enable_v2", false);
    }

    public static boolean isReplayShareLinkEnabled() {
        // 回放分享链接
        return (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) ||
                ContactInterface.getInstance().isSwitchEnabled("lv_replay_share_link_enabled", false);
    }

    /**
     * Only the exact string "1" counts; any other value, or none, gives false.
     */
    private static boolean isGrayAnchor() {
        String graySwitch = CloudSettingMemCache.getInstance().getValue("dt_live", "gray_anchor");
        return TextUtils.equals(graySwitch, "1");
    }

    /**
     * Either switch alone is enough here, whereas isLiveStreamOpen below needs both its gray
     * switch and its web switch.
     */
    public static boolean isArtpUrlSupported() {
        return isGaeGrayFeatureOpen("support_live_artp_url_android") || WebNavigator.isSwitchOn("im", "support_live_artp_url");
    }

    public static boolean isLiveStreamOpen() {
        return isGaeGrayFeatureOpen("open_live_stream_enabled_android") && WebNavigator.isSwitchOn("im", "open_live_stream_enabled");
    }

    /**
     * Reads an "im" main-module setting rather than a gray switch, with false as its fallback.
     */
    public static boolean isLiveCommentDegraded() {
        return MainModuleInterface.getInstance().getBooleanSetting("im", "live_comment_degrade", false);
    }

    public static boolean isIpRefreshTimeEnabled() {
        return isGaeGrayFeatureEnabledByDefault("refresh_ip_time2");
    }

    public static boolean isShareLiveUpgradeEnabled() {
        return isGaeGrayFeatureOpen("share_live_upgrade_enabled_and_v2_android");
    }

    /**
     * Debug mode short-circuits to true. Otherwise isLinkMicEnabled must hold and the config
     * switch, called with true as its fallback, must also be on.
     */
    public static boolean isLinkMicSwitchOn() {
        return (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) ||
                (isLinkMicEnabled() && ConfigSwitchUtils.isEnabled(ConfigKey.LINKMIC_SWITCH_ANDROID, true));
    }

    public static boolean isGravityScreenRotationEnabled() {
        return isGaeGrayFeatureOpen("enable_live_gravity_screen_rotation_v2_android");
    }

    public static boolean isProjectionEnabledV4() {
        return isGaeGrayFeatureEnabledByDefault("projection_and_enable_v4_android");
    }

    public static boolean isShowErrorUi() {
        return isGaeGrayFeatureOpen("show_error_ui");
    }

    public static boolean isIgnorePowerMsg() {
        return isGaeGrayFeatureOpen("ignore_power_msg_for_player_v2");
    }

    public static boolean isConversationMiniAppEnabled() {
        return isGaeGrayFeatureEnabledByDefault("conversation_entrance_miniapp_enabled_android");
    }

    public static boolean isAudioDeviceSwitchEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_audio_device_switch_v2_android");
    }

    /**
     * Reads a config switch rather than a gray switch, passing false as its fallback.
     */
    public static boolean isLinkMicAutoAgree() {
        return ConfigSwitchUtils.isEnabled(ConfigKey.LINK_MIC_AUTO_AGREE, false);
    }

    /**
     *  分享小窗
     */
    public static boolean isFloatWindowShareEnabled() {
        return isGaeGrayFeatureEnabledByDefault("share_float_window_among_other_app_v3_android");
    }

    public static boolean isNavigationBarHiddenEnabled() {
        return isGaeGrayFeatureOpen("enable_live_page_hide_navigation_bar_android");
    }

    /**
     * Used by the static fields and isPlayLocalFirst. Unlike the two public helpers, it asks
     * isFeatureOpenConstant, with def as the fallback. An empty key throws in debug mode and gives
     * false otherwise.
     */
    private static boolean isGaeGrayFeatureOpenWithDefault(String key, boolean def) {
        if (TextUtils.isEmpty(key)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw new RuntimeException("isGaeGrayFeatureOpenConstant null key");
            }
            return false;
        }
        return GaeaConfigInterface.getInstance().isFeatureOpenConstant("live", key, def, true);
    }

    /**
     * Off-by-default helper: the final false is the fallback passed to the config. An empty key
     * throws in debug mode, so the mistake shows during development, and gives false in other
     * modes.
     */
    public static boolean isGaeGrayFeatureOpen(String key) {
        if (TextUtils.isEmpty(key)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw new RuntimeException("isGaeGrayFeatureOpen null key");
            }
            return false;
        }
        return GaeaConfigInterface.isFeatureOpen(GaeaConfigInterface.getInstance(), "live", key, false);
    }

    /**
     * On-by-default helper: the config is asked with true as the fallback, and an empty key
     * outside debug mode also gives true, so the feature stays on rather than turning off.
     */
    public static boolean isGaeGrayFeatureEnabledByDefault(String key) {
        if (TextUtils.isEmpty(key)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw new RuntimeException("isGaeGrayFeatureOpen null key");
            }
            return true;
        }
        return GaeaConfigInterface.isFeatureOpen(GaeaConfigInterface.getInstance(), "live", key, true);
    }

    /**
     * Only ever sets hardwareAvCodec to 1; when no branch matches, the field keeps whatever the
     * caller put there. Below API 21 nothing is touched.
     */
    public static void setHardwareAvCodec(LiveCodecConfig config) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            String cpuName = DeviceInfoUtils.getCpuName();
            // The special-device path wins over the CPU whitelist and skips the model blacklist
            // entirely.
            if (isGaeGrayFeatureEnabledByDefault("hardware_white_special_android") && ConfigManager.isHardwareWhiteSpecialDevice()) {
                LiveLogger.log("LiveGrayUtils-setHardwareAvCodec: special cpu = ", cpuName, "; model = ",
                        com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());
                config.hardwareAvCodec = 1;
            } else if (isGaeGrayFeatureOpen("use_hardware_av_codec_v4")) {
                if (ConfigManager.isCpuInWhiteList(cpuName)) {
                    LiveLogger.log(cpuName, "is in white list");

                    if (!ConfigManager.isModelInBlackList()) {
                        LiveLogger.log(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL(), "is not in black list");
                        config.hardwareAvCodec = 1;
                    } else {
                        LiveLogger.log(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL(), "is in black list");
                    }
                } else {
                    LiveLogger.log(cpuName, "is not in white list");
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, passes through unwrapped; the throw keyword
            // only tells the compiler this path ends, since rethrow itself never returns.
            throw rethrow(throwable);
        }
    }

    /**
     * True only on API 19 whose release string is exactly "4.4.2" or "4.4.4", and only when the
     * switch is on. The switch is read last, so other devices never query it.
     */
    public static boolean isSoftwareRenderForPlay() {
        try {
            return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT &&
                    (TextUtils.equals("4.4.2", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE())
                            || TextUtils.equals("4.4.4", com.alibaba.wireless.security.aopsdk.replace.android.os.Build
                            .VERSION.getRELEASE())) &&
                    isGaeGrayFeatureOpen("software_render_for_play_enable");
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Negates an on-by-default switch, so the punch feature is disabled only when that switch
     * reads false.
     */
    public static boolean isAnchorPunchDisabled() {
        return !isGaeGrayFeatureEnabledByDefault("anchor_punch_enable_v3_android");
    }

    public static boolean isLinkmicManageListUpgrade() {
        return isGaeGrayFeatureEnabledByDefault("linkmic_manage_list_upgrade_enable_android");
    }

    /**
     * Needs the same list-upgrade switch that isLinkmicManageListUpgrade reads, plus its own
     * landscape switch.
     */
    public static boolean isLandscapeListAdapted() {
        return isGaeGrayFeatureEnabledByDefault("linkmic_manage_list_upgrade_enable_android") &&
                isGaeGrayFeatureEnabledByDefault("layout_show_adapte_landscape");
    }

    public static boolean isTabletUiAdapted() {
        return isGaeGrayFeatureEnabledByDefault("tablet_ui_adapt");
    }

    /**
     * Three ways in: the overseas switch counts only together with the split-channel cloud flag,
     * which defaults to false, while either of the other two switches alone is enough.
     */
    public static boolean isMsgFromCommentService() {
        return (CloudConfigUtils.getBoolean(CloudConfigKeys.LiveKeys.is_msg_split_channel, false) && isGaeGrayFeatureOpen("oversea_send_msg_from_comment_service_v5_android")) ||
                isGaeGrayFeatureOpen("send_msg_from_comment_service_v5_android") || isGaeGrayFeatureOpen("pm_msg_use_gae_android");
    }

    /**
     * The switch alone isn't enough: McsSupportChecker must also accept the device, and it is
     * asked only when the switch is on.
     */
    public static boolean isMcsV7Enabled() {
        return isGaeGrayFeatureOpen("use_mcs_v7_android") && McsSupportChecker.isSupported();
    }

    public static boolean isProjectionSmallEndEnabled() {
        return isGaeGrayFeatureEnabledByDefault("projection_show_small_end_android");
    }

    /**
     * The overseas switch counts only with its cloud flag, which defaults to false; the services
     * switch, on by default, is enough alone.
     */
    public static boolean isPmSdkEnabled() {
        return (CloudConfigUtils.getBoolean(CloudConfigKeys.LiveKeys.is_use_pm_sdk_oversea, false) && isGaeGrayFeatureEnabledByDefault("pm_sdk_oversea_v2_android")) ||
                isGaeGrayFeatureEnabledByDefault("pm_sdk_services_v2_android");
    }

    public static boolean isArtEntranceEnabled() {
        return isGaeGrayFeatureEnabledByDefault("art_show_entrance_enable_v2_android");
    }

    public static boolean isTeleInAnchorLiving() {
        return isGaeGrayFeatureEnabledByDefault("tele_in_anchor_living_v2_android");
    }

    /**
     * Debug mode always returns false here, unlike the debug overrides elsewhere in this class
     * that force features on; in other modes the off-by-default switch decides.
     */
    public static boolean isSoftwareEncodeEnabled() {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            return false;
        }
        return isGaeGrayFeatureOpen("enable_push_stream_software_encode_android");
    }

    public static boolean isBeautySwitchCameraSupported() {
        return isGaeGrayFeatureEnabledByDefault("open_beauty_and_switch_camera_support_v2_android");
    }

    public static boolean isRecommendRemoved() {
        return isGaeGrayFeatureEnabledByDefault("remove_recommend_android");
    }

    /**
     * Reads a config switch with true as its fallback; isVideoKitWidgetEnabled below passes false
     * instead.
     */
    public static boolean isVideoPlayPageSlideEnabled() {
        return ConfigSwitchUtils.isEnabled(ConfigKey.VIDEO_PLAY_PAGE_SLIDE, true);
    }

    public static boolean isPublicAndGroupOneContainer() {
        return isGaeGrayFeatureOpen("public_and_group_live_use_one_container_v3_android");
    }

    public static boolean isVideoKitWidgetEnabled() {
        return ConfigSwitchUtils.isEnabled(ConfigKey.LIVE_ENABLE_USE_VIDEO_KIT_WIDGET, false);
    }

    public static boolean isLandscapeCreateEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_create_live_landscape_mode_android");
    }

    public static boolean isLinkMicCloseCameraEnabled() {
        return isGaeGrayFeatureEnabledByDefault("link_mic_close_camera_v2_android");
    }

    /**
     * ExtensionRegistry must also return an instance; it is asked only when the switch is on.
     */
    public static boolean isLiveModulePluginEnabled() {
        return isGaeGrayFeatureOpen("enable_live_module_plugin_android") && ExtensionRegistry.getInstance() != null;
    }

    public static boolean isClassroomEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_live_classroom_android");
    }

    public static boolean isCheckLiveConflictEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_check_live_conflict_before_play_android");
    }

    public static boolean isClassroomNotDetach() {
        return isGaeGrayFeatureEnabledByDefault("classroom_not_detach_from_video_parent_android");
    }

    public static boolean isHevcEnabled() {
        return isGaeGrayFeatureOpen("enable_hevc_android");
    }

    /**
     * Reads the config once with true as its fallback, then returns the cached value even if the
     * remote value changes. The unboxing relies on the field having just been set.
     */
    public static boolean isVideoPlayerCacheEnabled() {
        if (videoPlayerCacheEnabled == null) {
            videoPlayerCacheEnabled = GaeaConfigInterface.getInstance().isConfigEnabled(GaeaConfigKey.ENABLE_VIDEO_PLAYER_CACHE_KEY, true);
        }
        return videoPlayerCacheEnabled;
    }

    /**
     * Reads the config on every call, unlike the cached flag above, with false as its fallback.
     */
    public static boolean isRecallMsgReplyOptEnabled() {
        return GaeaConfigInterface.getInstance().isConfigEnabled(GaeaConfigKey.IS_RECALL_MSG_REPLY_MSG_OPT, false);
    }

    public static boolean isPlayerStartBufferEnabled() {
        return isGaeGrayFeatureEnabledByDefault("lv_player_start_buffer_android");
    }

    public static boolean isPlayerBufferEnabled() {
        return isGaeGrayFeatureEnabledByDefault("lv_player_buffer_android");
    }

    public static boolean isInteractionEnterRoomEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_interaction_enter_room_android");
    }

    public static boolean isLiveRtsEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_live_rts_android");
    }

    /**
     * 新的直播订阅方式
     */
    public static boolean isNewAnchorSubscribeEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_new_anchor_subscribe_android");
    }

    public static boolean isLiveCommerceEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_live_commerce_android");
    }

    public static boolean isFullscreenAdDisabled() {
        // 直播全屏广告
        return isGaeGrayFeatureOpen("disable_display_live_fullscreen_ad_android");
    }

    public static boolean isWatchScaleGestureEnabled() {
        // 观看页面双指手势
        return isGaeGrayFeatureEnabledByDefault("enable_watch_scale_gesture_android");
    }

    public static boolean isWatchRotationGestureEnabled() {
        // 观看页面旋转手势
        return isGaeGrayFeatureEnabledByDefault("enable_watch_rotation_gesture_android");
    }

    public static boolean isPushInstanceInitOnce() {
        // 本地推流保证推流实例只初始化一次
        return isGaeGrayFeatureOpen("enable_push_instance_init_once_android");
    }

    public static boolean isCloudConfigEnabled() {
        // 云端配置
        return isGaeGrayFeatureOpen("enable_cloud_config_android");
    }

    public static boolean isBackgroundPlayEnabled() {
        // 后台播放
        return isGaeGrayFeatureOpen("enable_background_play_android");
    }

    public static boolean isSendLiveStateEnabled() {
        // 发送直播状态
        return isGaeGrayFeatureEnabledByDefault("enable_send_live_state_android");
    }

    public static boolean isMcsReplaceRtmpEnabled() {
        // MCS 替换 RTMP
        return isGaeGrayFeatureEnabledByDefault("enable_mcs_replace_rtmp_v3_android");
    }

    /**
     * Also needs the MCS-replace-RTMP switch, so turning that switch off disables early creation
     * as well.
     */
    public static boolean isCreateLiveBeforeLivingEnabled() {
        // 提前创建直播
        return isGaeGrayFeatureOpen("enable_create_live_before_living_v2_android") && isGaeGrayFeatureEnabledByDefault("enable_mcs_replace_rtmp_v3_android");
    }

    public static boolean isCompatFloatPlayEnabled() {
        // 小窗播放兼容模式
        return isGaeGrayFeatureOpen("enable_video_compat_float_play_android");
    }

    public static boolean isAbandonAudioFocusEnabled() {
        // 释放焦点
        return isGaeGrayFeatureOpen("enable_live_abandon_audio_focus");
    }

    public static boolean isPlayerLoadingOnClickEnabled() {
        // 播放器点击后 显示 loading 动画
        return isGaeGrayFeatureOpen("enable_player_show_loading_when_click_v3_android");
    }

    public static boolean isInteractionMuteUserEnabled() {
        // 互动禁言
        return isGaeGrayFeatureEnabledByDefault("enable_interaction_control_mute_user_android");
    }

    public static boolean isHolmesPoorNetworkOptEnabled() {

        return isGaeGrayFeatureOpen("enable_holmes_opt_for_poor_network_android");
    }

    public static boolean isChoppyHintOptEnabled() {
        return isGaeGrayFeatureOpen("enable_live_choppy_hint_opt_android");
    }

    public static boolean isResetIpIndexEnabled() {
        return isGaeGrayFeatureOpen("enable_reset_ip_index_android");
    }

    /**
     * The feedback module must also report feedback enabled; it is asked only when the switch is
     * on.
     */
    public static boolean isFeedbackV2Enabled() {
        return isGaeGrayFeatureOpen("enable_feedback_v2_android") &&
                FeedbackInterface.getInstance().isFeedbackEnabled();
    }

    public static boolean isQuickNoteEnabled() {
        return isGaeGrayFeatureOpen("enable_quick_note_v3_android");
    }

    public static boolean isHttpDnsDisabled() {
        return isGaeGrayFeatureOpen("disable_live_http_dns_android");
    }

    /**
     * Either of the two versioned switches enables it.
     */
    public static boolean isMultiLinkMicAnchorEnabled() {
        return isGaeGrayFeatureOpen("enable_multi_link_mic_anchor_v6_android") ||
                isGaeGrayFeatureOpen("enable_multi_link_mic_anchor_v7_android");
    }

    public static boolean isMultiLinkMicAudienceEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_multi_link_mic_audience_v2_android");
    }

    public static boolean isCameraFixedRotationEnabled() {
        return isGaeGrayFeatureOpen("enable_camera_fixed_rotation_android");
    }

    public static boolean isPreResolveOccasionEnabled() {
        return isGaeGrayFeatureOpen("optimize_pre_resolve_occasion_android");
    }

    public static boolean isSwitchOrgEnabled() {
        return isGaeGrayFeatureOpen("enable_live_support_switch_org_android");
    }

    /**
     * This and isOrgSyncEnabled both need the org switch that isSwitchOrgEnabled reads, so turning
     * that switch off disables them too.
     */
    public static boolean isCommerceCompatOrgSwitchEnabled() {
        return isGaeGrayFeatureOpen("enable_live_support_switch_org_android") && isGaeGrayFeatureOpen("fix_commerce_compat_org_switch_android");
    }

    public static boolean isOrgSyncEnabled() {
        return isGaeGrayFeatureOpen("enable_live_support_switch_org_android") && isGaeGrayFeatureOpen("enable_live_org_sync_android");
    }

    public static boolean isBeautyButtonStateFixEnabled() {
        return isGaeGrayFeatureOpen("optimize_live_beauty_button_state_error_android");
    }

    public static boolean isSignBgFixEnabled() {
        return isGaeGrayFeatureOpen("fix_live_anchor_sign_bg_invalid_android");
    }

    public static boolean isNicknameEllipsisEnabled() {
        return isGaeGrayFeatureOpen("enable_nickname_ellipsis_android");
    }

    public static boolean isH5LinkServiceEnabled() {
        return isGaeGrayFeatureOpen("enable_live_service_new_h5_link_android");
    }

    public static boolean isSelectDeviceDialogOptEnabled() {
        return isGaeGrayFeatureOpen("optimize_select_device_dialog_android");
    }

    public static boolean isGroupAbortStatisticEnabled() {
        return isGaeGrayFeatureOpen("enable_group_abort_statistic_android");
    }

    public static boolean isAnchorDestroyFixEnabled() {
        return isGaeGrayFeatureOpen("fix_anchor_destroy_error_android");
    }

    public static boolean isUtStatisticsOptEnabled() {
        return isGaeGrayFeatureOpen("enable_live_ut_statistics_opt_android");
    }

    public static boolean isFeedbackOptEnabled() {
        return isGaeGrayFeatureOpen("enable_feedback_opt_android");
    }

    public static boolean isPageAbortStatisticEnabled() {
        return isGaeGrayFeatureOpen("enable_live_page_abort_statistic_android");
    }

    /**
     * When this is on and the channel is the normal one, every entry point of LiveDynamicSoUtils
     * skips the library check and reports success.
     */
    public static boolean isNormalChannelCheckSoDisabled() {
        // 正式 channel 不检查动态 so
        return isGaeGrayFeatureOpen("disable_normal_channel_check_so_android");
    }

    public static boolean isPraiseTextFixEnabled() {
        return isGaeGrayFeatureOpen("enable_fix_praise_text_state_error_android");
    }

    /**
     * Any running mode other than release returns true; in release, the switch is read on each
     * call with false as its fallback.
     */
    public static boolean isPlayLocalFirst() {
        return Doraemon.getRunningMode() != Doraemon.MODE_RELEASE ||
                isGaeGrayFeatureOpenWithDefault("play_local_first_android", false);
    }

    public static boolean isPraiseAnimUpdateEnabled() {
        return isGaeGrayFeatureOpen("enable_update_praise_anim_android");
    }

    public static boolean isColdStartRestoreEnabled() {
        return isGaeGrayFeatureOpen("enable_cold_start_restore_live_android");
    }

    public static boolean isDelayCheckLiveEndEnabled() {
        return isGaeGrayFeatureOpen("enable_delay_check_live_end_task_android");
    }

    public static boolean isAvBarOnCreateEnabled() {
        return isGaeGrayFeatureOpen("enable_av_bar_on_live_create_android");
    }

    public static boolean isSensitiveLifecycleEnabled() {
        return isGaeGrayFeatureOpen("enable_sensitive_activity_lifecycle_android");
    }

    public static boolean isHolmesHeartBeatEnabled() {
        return isGaeGrayFeatureOpen("enable_play_holmes_heart_beat_android");
    }

    public static boolean isColorPickerEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_color_picker_android");
    }

    public static boolean isColorPickerFixEnabled() {
        return isGaeGrayFeatureOpen("fix_color_picker_android");
    }

    public static boolean isLinkMicInviteFixEnabled() {
        return isGaeGrayFeatureOpen("fix_link_mic_invite_android");
    }

    public static boolean isMobileNetDialogLeakFixEnabled() {
        return isGaeGrayFeatureOpen("optimize_mobile_net_dialog_leak_android");
    }

    public static boolean isLinkMicDialogSizeFixEnabled() {
        return isGaeGrayFeatureOpen("optimize_link_mic_dialog_update_size_android");
    }

    public static boolean isProjectionRepeatUpdateKept() {
        return isGaeGrayFeatureOpen("keep_projection_repeat_update_android");
    }

    public static boolean isMotuDpAvBarEnabled() {
        return isGaeGrayFeatureOpen("enable_motu_dp_av_bar_data_android");
    }

    public static boolean isLiveMcsFaultFixEnabled() {
        return isGaeGrayFeatureOpen("fix_live_device_not_support_mcs_fault_android");
    }

    public static boolean isFeedbackExpToastEnabled() {
        return isGaeGrayFeatureOpen("enable_feedback_exp_toast_android");
    }

    public static boolean isLinkMicManageDialogOptEnabled() {
        return isGaeGrayFeatureOpen("optimize_link_mic_manage_dialog_android");
    }

    public static boolean isBarrageMoveEnabled() {
        return isGaeGrayFeatureOpen("enable_barrage_move_android");
    }

    public static boolean isReplayBarrageStateFixEnabled() {
        return isGaeGrayFeatureOpen("fix_replay_barrage_initial_state_android");
    }

    public static boolean isReplayFavorCountFixEnabled() {
        return isGaeGrayFeatureOpen("fix_replay_favor_count_bug_android");
    }

    public static boolean isEllipsisLayoutNpeFixEnabled() {
        return isGaeGrayFeatureOpen("fix_ellipsis_layout_npe_android");
    }

    public static boolean isUtUniformLvReportEnabled() {
        return isGaeGrayFeatureOpen("ut_report_uniform_live_lv_from_android");
    }

    public static boolean isLiveRoomUpgradeEnabled() {
        return isGaeGrayFeatureOpen("enable_live_room_upgrade_android");
    }

    /**
     * Debug mode forces this and the three fixes below on; other modes read each switch, off by
     * default.
     */
    public static boolean isCutBackgroundEnabled() {
        return (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) ||
                isGaeGrayFeatureOpen("enable_interaction_cut_background_android");
    }

    public static boolean isPushTimeNpeFixEnabled() {
        return (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) ||
                isGaeGrayFeatureOpen("fix_set_push_time_npe_android");
    }

    public static boolean isLinkMicPreviewNpeFixEnabled() {
        return (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) ||
                isGaeGrayFeatureOpen("fix_link_mic_preview_dialog_npe_android");
    }

    public static boolean isFwDragAreaFixEnabled() {
        return (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) ||
                isGaeGrayFeatureOpen("fix_fw_drag_area_update_android");
    }

    public static boolean isLiveTimeStatisticsFixEnabled() {
        return isGaeGrayFeatureOpen("fix_live_time_statistics_bug");
    }

    public static boolean isLinkMicCommerceEnabled() {
        return isGaeGrayFeatureOpen("link_mic_commerce_1213");
    }

    public static boolean isShareGroupCommerceEnabled() {
        return isGaeGrayFeatureOpen("share_group_commerce_1213");
    }

    public static boolean isLiveCardExtensionEnabled() {
        return isGaeGrayFeatureOpen("enable_live_card_extension_v2");
    }

    public static boolean isWidgetFromReplaceEnabled() {
        return isGaeGrayFeatureOpen("enable_widget_from_replace");
    }

    // ---- switches the live screens read; each a gray switch of the "live" namespace

    /** Orgs chosen for a uniform live are always sent, even without the org switch. */
    public static boolean forceOrgSwitch = isGaeGrayFeatureOpenWithDefault("force_org_switch_android", false);

    /**
     * isBarrageDegraded, isBeautyButtonHidden, isHdBeautyIgnored and isIntlServiceEnabled read
     * off-by-default switches; every other method in this group reads an on-by-default one.
     */
    public static boolean isBarrageDegraded() {
        return isGaeGrayFeatureOpen("live_barrage_degrade_android");
    }

    public static boolean isBeautyButtonHidden() {
        return isGaeGrayFeatureOpen("hide_live_beauty_button_android");
    }

    public static boolean isBigPreviewEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_live_big_preview_android");
    }

    public static boolean isFeedbackEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_live_feedback_android");
    }

    public static boolean isFeedbackMenuEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_live_feedback_menu_android");
    }

    public static boolean isHdBeautyIgnored() {
        return isGaeGrayFeatureOpen("ignore_live_hd_beauty_android");
    }

    public static boolean isImmersiveModeEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_live_immersive_mode_android");
    }

    public static boolean isInputPanelEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_live_input_panel_android");
    }

    public static boolean isIntlServiceEnabled() {
        return isGaeGrayFeatureOpen("enable_live_intl_service_android");
    }

    public static boolean isMobileSystemInfoEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_live_mobile_system_info_android");
    }

    public static boolean isNewSettingPageEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_live_new_setting_page_android");
    }

    public static boolean isPraiseCallbackEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_live_praise_callback_android");
    }

    public static boolean isRestoreDialogGuardEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_live_restore_dialog_guard_android");
    }

    public static boolean isSaveUnfinishedLiveEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_save_unfinished_live_android");
    }

    public static boolean isUniformLiveCreateEnabled() {
        return isGaeGrayFeatureEnabledByDefault("enable_uniform_live_create_android");
    }

    public static boolean useNewFeedbackEntry() {
        return isGaeGrayFeatureEnabledByDefault("use_live_new_feedback_entry_android");
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased at runtime, so the original
        // throwable is thrown as is. Callers infer T as RuntimeException, so no throws clause is
        // needed even for checked exceptions.
        throw (T) thrown;
    }
}
