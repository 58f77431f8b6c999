/*
 * Answers feature-switch questions for the home screen, launch and related modules, most methods
 * reading remote or local flags at call time and returning a boolean, or an int for the audio
 * sample rate. Most read GaeaConfigInterface, either by typed GaeaConfigKey or by module and key
 * string. Others go through FeatureSwitchManager, ContactInterface, MainModuleInterface, Build or
 * device checks, sometimes combining two sources with && or ||. Only isLaunchedFromHome keeps
 * state: it caches its answer in launchHomeCache and records why in launchReason, built from
 * launchTrace and yesTag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.rimet.launch.LaunchMonitor;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.user.contact.utils.UserUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;

public final class HomeSwitches {

    /**
     * Starts as "not_can". The first evaluation of isLaunchedFromHome appends "_" and the launch
     * component's class name when one is found, and for a non-home launch copies the result into
     * launchReason.
     */
    public static String launchTrace = "not_can";
    /**
     * Copied into launchReason when the launch came from LaunchHomeActivity. Being a public
     * mutable field, a change made before that call alters the recorded reason.
     */
    public static String yesTag = "yes";
    /**
     * Null until isLaunchedFromHome has run. Afterwards it holds either yesTag's value or
     * launchTrace's value at that moment.
     */
    public static String launchReason;
    /**
     * Boxed so that null can mean not yet computed. isLaunchedFromHome sets it on every path, so
     * its body runs once unless this field is set back to null.
     */
    public static Boolean launchHomeCache;

    /**
     * Uses the static isEnabled helper with false as its last argument.
     * isNotificationCountLimited, isSplashForInvalidOrgUserEnabled, isAboutActivityEntryEnabled,
     * isRCookieFixEnabled and isCooperationHeaderEnabled use the same helper with their own module
     * and default.
     */
    public static boolean isOaWorkManageNewActionEnabled() {
        return GaeaConfigInterface.isEnabled(GaeaConfigInterface.getInstance(), "contact",
                "oa_work_manage_new_action_v3_android", false);
    }

    public static boolean isContactInitEnabled() {
        return ContactInterface.getInstance().isContactInitEnabled();
    }

    /**
     * Two independent keys, either of which turns the custom header on. Both are read before the
     * ||, so both reads always happen, and both pass false as the default.
     */
    public static boolean isCustomHomeHeaderEnabled() {
        boolean headerEnabled = ConfigInterface.getInstance().getBoolean(ConfigKey.ENABLE_CUSTOM_HOME_HEADER, false);
        boolean headerV2Enabled = ConfigInterface.getInstance().getBoolean(ConfigKey.ENABLE_CUSTOM_HOME_HEADER_V2, false);
        return headerEnabled || headerV2Enabled;
    }

    public static boolean isContactSettingHEnabled() {
        return ContactInterface.getInstance().isContactSettingEnabled();
    }

    /**
     * The phone check comes first and short-circuits. On a device that DeviceUtils does not count
     * as a phone, the result is false without any config read; on a phone the config is read with
     * true as its default.
     */
    public static boolean isNotificationCountLimited() {
        return DeviceUtils.isPhoneDevice()
                && GaeaConfigInterface.isEnabled(GaeaConfigInterface.getInstance(), "general",
                        "is_limit_notification_count", true);
    }

    /**
     * From here through the splash switches, each getter reads one typed GaeaConfigKey via
     * getBoolean, whose second argument is the default. Defaults differ per key, for example true
     * here and false for isLaunchIconIndustryEnabled.
     */
    public static boolean isRealmImHeaderOrgNameEnabled() {
        return GaeaConfigInterface.getInstance()
                .getBoolean(GaeaConfigKey.REALM_IM_HEADER_ORGNAME_ENABLE, true);
    }

    public static boolean isGeneralAlertUpgradeEnabled() {
        return GaeaConfigInterface.getInstance()
                .getBoolean(GaeaConfigKey.GENERAL_ALERT_NOTIFICATION_UPGRADE, true);
    }

    public static boolean isLaunchIconIndustryEnabled() {
        return GaeaConfigInterface.getInstance()
                .getBoolean(GaeaConfigKey.LAUNCH_ICON_INDUSTRY_ORIENTED_ENABLE_V2, false);
    }

    public static boolean isRealmOaCompensateEnabled() {
        return GaeaConfigInterface.getInstance()
                .getBoolean(GaeaConfigKey.REALM_ENABLE_OA_COMPENSATE, true);
    }

    public static boolean isImNotificationSettingV2Enabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_NOTIFICATION_SETTING_V2, false);
    }

    public static boolean isLearnTabAllOpen() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.LEARN_TAB_ALL_OPEN, false);
    }

    public static boolean isTeachTabRedDotEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.TEACH_TAB_RED_DOT, false);
    }

    /**
     * The two splash-screen keys are read independently: fullscreen defaults to true and immersive
     * to false, and neither method consults the other.
     */
    public static boolean isSplashFullscreenEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.SPLASH_TYPE_FULLSCREEN_ENABLE, true);
    }

    public static boolean isSplashImmersiveEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.SPLASH_FULL_SCREEN_IMMERSIVE_ENABLE, false);
    }

    public static boolean isBasicSplashEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.GENERAL_BASIC_SPLASH_ENABLE, true);
    }

    public static boolean isOperateSplashForAliStaffEnabled() {
        return GaeaConfigInterface.getInstance()
                .getBoolean(GaeaConfigKey.GENERAL_OPERATE_SPLASH_FOR_ALI_STAFF_ENABLE, true);
    }

    public static boolean isSplashForInvalidOrgUserEnabled() {
        return GaeaConfigInterface.isEnabled(GaeaConfigInterface.getInstance(), "general",
                "show_splash_for_invalid_org_user_android", true);
    }

    /**
     * Decides whether the process was started through LaunchHomeActivity, using LaunchMonitor's
     * recorded launchType and launchIntent. Callers can then read launchReason to see why.
     */
    public static boolean isLaunchedFromHome() {
        // The cached answer wins, so changes to LaunchMonitor after the first call are not seen.
        if (launchHomeCache != null) {
            return launchHomeCache;
        }
        boolean isFromHome = false;
        LaunchMonitor monitor = LaunchMonitor.getInstance();
        // Only launchType 1 leads to the intent check. Any other value, a null intent or a null
        // component leaves isFromHome false and launchTrace unchanged.
        if (1 == monitor.launchType) {
            Intent startIntent = monitor.launchIntent;
            if (startIntent != null) {
                ComponentName componentName = startIntent.getComponent();
                if (componentName != null) {
                    // The class name is appended before the comparison, so a home launch also
                    // extends launchTrace, though launchReason then takes yesTag instead.
                    launchTrace = (launchTrace + "_" + componentName.getClassName());
                    if (TextUtils.equals(componentName.getClassName(), LaunchHomeActivity.class.getName())) {
                        isFromHome = true;
                    }
                }
            }
        }
        // Example: launchType 1 with a component of some other class C gives false and
        // launchReason "not_can_C". Any other launchType gives false and "not_can". A
        // LaunchHomeActivity component gives true and "yes".
        if (!isFromHome) {
            launchReason = launchTrace;
            launchHomeCache = false;
            return false;
        }
        launchReason = yesTag;
        launchHomeCache = true;
        return true;
    }

    /**
     * Reads by module string and key through getModuleBoolean rather than a typed GaeaConfigKey.
     * The third argument, false here, is the default, and most module reads in this class pass
     * true as the fourth.
     */
    public static boolean isUnreadBadgeDetailEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "unread_badge_detail_android", false, true);
    }

    /**
     * Goes through FeatureSwitchManager instead of GaeaConfigInterface.
     * isGeneralFeatureOpenOrDefault takes only the key and a default, false here, and the same
     * call shape recurs in many switches below.
     */
    public static boolean isLogThreadDuringLaunchEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("key_log_thread_during_launch_android", false);
    }

    public static boolean isExclusiveCustomProtocolEnabled() {
        return GaeaConfigInterface.getInstance()
                .getBoolean(GaeaConfigKey.EXCLUSIVE_CUSTOM_PROTOCOL_ENABLE, false);
    }

    public static boolean isAboutActivityEntryEnabled() {
        return GaeaConfigInterface.isEnabled(GaeaConfigInterface.getInstance(), "contact",
                "about_activity_entry_extension_enable_android", true);
    }

    public static boolean isExclusivePackageDtUpgradeEnabled() {
        return GaeaConfigInterface.getInstance()
                .getBoolean(GaeaConfigKey.EXCLUSIVE_PACKAGE_DT_UPGRADE_ENABLE, false);
    }

    public static boolean isRCookieFixEnabled() {
        return GaeaConfigInterface.isEnabled(GaeaConfigInterface.getInstance(), "hybrid",
                "6310x64_fix_r_cookie_android", true);
    }

    /**
     * When RealmInterface reports not online, the answer is true with no contact check. Otherwise
     * ContactInterface decides with false as its argument, and every false result writes a
     * "home_plus" log line before returning.
     */
    public static boolean isHomePlusNewVersionEnabled() {
        if (!RealmInterface.getInstance().isOnline()) {
            return true;
        }
        ContactInterface.getInstance();
        if (ContactInterface.isHomePlusNewVersionEnabled(false)) {
            return true;
        }
        Logger.log("home_plus", "", "[Home plus] homePlusNewVersion is disable, realm user");
        return false;
    }

    public static boolean isGa6330xNavWebBundleEnabled() {
        return GaeaConfigInterface.getInstance().getModuleBoolean("hybrid", "ga_6330x_nav_web_bundle_android", false, true);
    }

    /**
     * Defaults to true, unlike the neighbouring module reads, so it is on unless config turns it
     * off.
     */
    public static boolean isDarkModeImOptEnabled() {
        return GaeaConfigInterface.getInstance().getModuleBoolean("im", "dark_mode_im_opt_android", true, true);
    }

    public static boolean isTabLottieFallbackEnabled() {
        return GaeaConfigInterface.getInstance().getModuleBoolean("general", "tab_lottie_fallback_android", false, true);
    }

    public static boolean isOaOptimizeInitDataEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "oa_optimize_init_data_opt_v2_android", false, true);
    }

    /**
     * This is an exact match on API level 29 (Q), not a minimum: devices on 30 or later, and older
     * ones, return false.
     */
    public static boolean isSdkVersion29() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
    }

    /**
     * One of two FeatureSwitchManager switches here that default to true, with
     * isInstantPatchPushTaskSupported. LaunchUtils.shouldSkipHomeInit combines it with
     * HomeTabState, so while it is on, home init is skipped whenever the current tab is not the
     * mini-app tab.
     */
    public static boolean isHomeMiniAppSwitchFixEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("home_mini_app_switch_fix_android", true);
    }

    public static boolean isTaobaoLoginInitEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("contact", "enable_taobao_login_init_android", false, true);
    }

    public static boolean isMakeLightappSmallTasksDeprecated() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("make_lightapp_small_tasks_deprecated_v3_android", false);
    }

    public static boolean isCreateGroupUrlOptEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("im", "create_group_url_opt_android", false, true);
    }

    public static boolean isMakeBundleAppUseStartupEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("make_bundle_app_use_startup_android", false);
    }

    public static boolean isBlankMonitorEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("blank_monitor_enable_android", false);
    }

    public static boolean isCustomCleanInitTaskSupported() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("is_support_custom_clean_init_task_android", false);
    }

    public static boolean isInstantPatchPushTaskSupported() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("is_support_instant_patch_push_task_android", true);
    }

    public static boolean isAvBarStabilityV2Enabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("enable_av_bar_stability_v2_android", false);
    }

    public static boolean isOaAppCenterConfigEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "enable_oa_app_center_config_android", false, true);
    }

    public static boolean isHomeHeaderImOptEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("im", "home_header_im_opt_android", false, true);
    }

    /**
     * Both flags must hold. The contact flag is evaluated first, so UserUtils.isUserFlagEnabled is
     * not called when it is false; isContactFlagEnabled below returns the contact flag alone.
     */
    public static boolean isContactAndUserFlagEnabled() {
        return ContactInterface.getInstance().isContactFlagEnabled()
                && UserUtils.isUserFlagEnabled();
    }

    public static boolean isContactFlagEnabled() {
        return ContactInterface.getInstance().isContactFlagEnabled();
    }

    /**
     * This and the next two container switches are separate module keys, each false by default and
     * read independently of one another.
     */
    public static boolean isHomeContainerSwitchResetEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "home_container_switch_reset_android", false, true);
    }

    public static boolean isHomeFixContainerOrgChangeEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "home_fix_container_org_change_android", false, true);
    }

    public static boolean isHomeFixMiniWebRefreshEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "home_fix_mini_web_refresh_android", false, true);
    }

    public static boolean isWatermarkCameraCustomEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "watermark_camera_custom_enable_v2_android", true, true);
    }

    /**
     * Requires both the typed config key and the current user's sync switch. The config read comes
     * first, and a false there skips SyncSwitches.
     */
    public static boolean isMultiDeviceLoginEnabled() {
        return GaeaConfigInterface.getInstance()
                .getBoolean(GaeaConfigKey.MULTI_DEVICE_LOGIN_ENABLE, false)
                && SyncSwitches.isEnabledForCurrentUser();
    }

    /**
     * Uses isFeatureOpen with an explicit module argument instead of
     * isGeneralFeatureOpenOrDefault. The bitmap-leak, HTTP statistics, Wi-Fi info and audid
     * switches below use the same three-argument form, all with false as the default.
     */
    public static boolean isDisableApplinkEnabled() {
        return FeatureSwitchManager.getInstance()
                .isFeatureOpen("general", "disable_applink_android", false);
    }

    public static boolean isHomeLayoutOptEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("im", "enable_home_layout_opt_0908_android", true, true);
    }

    public static boolean isExclusiveDefaultTabChangeEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "is_change_exclusive_default_tab_android", false, true);
    }

    public static boolean isExclusiveSubTabEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "is_exclusive_sub_tab_android", false, true);
    }

    /**
     * Defaults to true, so this stays on unless config disables it.
     */
    public static boolean isFixHomeMiniAppCrashEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("im", "fix_home_mini_app_crash", true, true);
    }

    public static boolean isCrashHealthOpenEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("is_crash_health_open_enable_android", false);
    }

    public static boolean isHealthOpenVipUserEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("is_health_open_vip_user_android", false);
    }

    public static boolean isReportCrashExtraEmasEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("is_report_crash_extra_emas_android", false);
    }

    public static boolean isNewCreateGroupAndCoolAppEnabled() {
        return GaeaConfigInterface.getInstance()
                .getBoolean(GaeaConfigKey.NEW_CREATE_GROUP_AND_COOL_APP, false);
    }

    /**
     * Reads a module string with an empty default and parses it with
     * NumberParser.parseIntOrDefault, passing 5 as the fallback. The rate is derived on every call
     * and is not cached.
     */
    public static int getAudioErrorSampleRate() {
        return NumberParser.parseIntOrDefault(
                GaeaConfigInterface.getInstance().getModuleString("general", "report_emas_sample_audio_error_android", "", true),
                5);
    }

    public static boolean isHomeTabNameToIdEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "enable_home_tab_name_to_id_android", true, true);
    }

    public static boolean isClearAllUnreadGuideEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("im", "clear_all_unreadcount_guide_android", false, true);
    }

    /**
     * Any running mode other than Doraemon.MODE_RELEASE returns true without reading the switch.
     * Only in release mode does the feature switch decide, with false as its default;
     * isGcStatisticsReportEnabled follows the same rule with a Gaea module key.
     */
    public static boolean isPreLoginEnabled() {
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            return true;
        }
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("gaea_pre_login_enable_v6_android", false);
    }

    public static boolean isFixTabEditMemLeakEnabled() {
        return GaeaConfigInterface.getInstance().getModuleBoolean("general", "fix_tab_edit_mem_leak_android", false, true);
    }

    public static boolean isExclusiveDesignV2Enabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "is_exclusive_design_v2_enable_android", false, true);
    }

    public static boolean isStudentHomeUnifyV2Enabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "make_student_home_unfiy_v2_android", false, true);
    }

    public static boolean isUnloadStudentNewWorldEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "unload_student_new_world_android", false, true);
    }

    public static boolean isNetworkInitWithoutCookieEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("network_init_without_cookie_v2_android", false);
    }

    public static boolean isPreloadIconFontEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("preload_icon_font_enable_android", false);
    }

    public static boolean isAheadSpAnrFixEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("key_ahead_sp_anr_fix_enable_android", false);
    }

    public static boolean isCacheNetworkStatusEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("cache_network_status_enable_android", false);
    }

    /**
     * Two keys with a fixed precedence: the force-disable key is read first and, when true, yields
     * false whatever the support key says. Example: force false with support true gives true;
     * force true with support true gives false.
     */
    public static boolean isCooperationFeedsSupported() {
        boolean forceDisable = GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "force_cooperation_feeds_disable_android", false, true);
        if (forceDisable) {
            return false;
        }
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "cooperation_feeds_support_android", false, true);
    }

    /**
     * Passes false as the fourth getModuleBoolean argument, as do the next two switches, where the
     * rest of this class passes true.
     */
    public static boolean isOpenByThirdAppEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "open_by_third_app_to_dingtalk_opt_android", false, false);
    }

    public static boolean isCalendarJumpLiveEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "enable_calendar_jump_live_android", false, false);
    }

    public static boolean isLiveLoginSuccessV2Enabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "enable_live_login_success_v2_android", false, false);
    }

    public static boolean isBitmapLeakUploadEnabled() {
        return FeatureSwitchManager.getInstance()
                .isFeatureOpen("general", "bitmap_leak_upload_v5_android", false);
    }

    public static boolean isHttpNetReqStatisticV5Enabled() {
        return FeatureSwitchManager.getInstance()
                .isFeatureOpen("general", "http_net_req_statistic_v5_android", false);
    }

    public static boolean isHttpNetReqStatisticOkhttpEnabled() {
        return FeatureSwitchManager.getInstance()
                .isFeatureOpen("general", "http_net_req_statistic_for_okhttp_android", false);
    }

    public static boolean isWifiInfoGettingOptEnabled() {
        return FeatureSwitchManager.getInstance()
                .isFeatureOpen("general", "wifi_info_getting_opt_enable_android", false);
    }

    public static boolean isHttpNetReqInterceptForAudidEnabled() {
        return FeatureSwitchManager.getInstance()
                .isFeatureOpen("general", "http_net_req_intercept_for_audid", false);
    }

    /**
     * A device for which isMiuiRom is true gets true without a config read. Elsewhere the module
     * key decides, with false as its default.
     */
    public static boolean isFullScreenGuideBgFixEnabled() {
        return DeviceUtils.isMiuiRom()
                || GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "fix_full_screen_guide_bg_android", false, true);
    }

    public static boolean isSplashDownloadRetryEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "splash_download_foreground_retry_android", false, true);
    }

    /**
     * Either source enables the check: first the Gaea module key, then the FeatureSwitchManager
     * key of the same name, each defaulting to false. LaunchUtils.shouldSkipHomeInit consults this
     * before asking SearchParams about parental-control mode.
     */
    public static boolean isParentalControlCheckEnabled() {
        return GaeaConfigInterface.getInstance().getModuleBoolean(Module.GENERAL.getValue(),
                "is_check_parental_control_android", false, true)
                || FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("is_check_parental_control_android", false);
    }

    /**
     * Defaults to true, as does the next switch, so both are on unless config turns them off.
     */
    public static boolean isSplashSilentContinuousEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "is_splash_silent_continuous_android", true, true);
    }

    public static boolean isPwdCheckNoFocusRollEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "pwd_check_no_focus_roll_android", true, true);
    }

    public static boolean isModifyHomeDataInitEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("modify_home_data_init_android", false);
    }

    public static boolean isModifyWorkAppTriggerOaEarlyFixEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("modify_work_app_trigger_oa_json_too_early_android", false);
    }

    public static boolean isPreloadNestSoEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("preload_nest_so_android", false);
    }

    public static boolean isFixHomeAppUnifyUnreadEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "fix_home_app_unify_unread_compute", false, true);
    }

    public static boolean isNewUnifyPopupWindowEnabled() {
        return GaeaConfigInterface.getInstance()
                .getBoolean(GaeaConfigKey.GENERAL_NEW_UNIFY_POPUP_WINDOW, false);
    }

    /**
     * Returns false at once unless isMiuiRom or isMiuiV2Rom is true. The default for the config
     * read is true only when the system property ro.miui.ui.version.name equals "V140", and the
     * remote key is read with that default.
     */
    public static boolean isStatusBarFixUnderMiui14Enabled() {
        if (!DeviceUtils.isMiuiRom()
                && !DeviceUtils.isMiuiV2Rom()) {
            return false;
        }
        boolean defaultValue = "V140".equals(DeviceUtils.getSystemProperty("ro.miui.ui.version.name"));
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "fix_status_bar_under_miui_14_android", defaultValue, true);
    }

    /**
     * Defaults to true, like isJumpRobotUrlParamsCompletionEnabled below, while most module
     * switches around it default to false.
     */
    public static boolean isTabInitNotificationSupported() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "tab_init_notification_support_android", true, true);
    }

    public static boolean isGcStatisticsReportEnabled() {
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            return true;
        }
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "gc_statistics_report_enable_android", false, true);
    }

    public static boolean isJumpRobotUrlParamsCompletionEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("im", "jump_robot_url_params_completion", true, true);
    }

    public static boolean isIgnoreLocalEmptyTabConfigEnabled() {
        return GaeaConfigInterface.getInstance()
                .getModuleBoolean("general", "ignore_local_empty_tab_config_android", false, true);
    }

    /**
     * Read through MainModuleInterface rather than GaeaConfigInterface, with false as the default.
     */
    public static boolean isVirtualTodoEntryEnabled() {
        return MainModuleInterface.getInstance()
                .getConfigBoolean("contact", "enable_oa_virtual_todo_entry_android", false);
    }

    /** Whether the home screen has shown in this process. */
    public static boolean isHomeReady() {
        // Reads LaunchStatusManager's shared homeShown flag on each call; unlike
        // isLaunchedFromHome, nothing is cached here.
        return LaunchStatusManager.getInstance().homeShown.get();
    }

    /** Whether the cooperate tab shows the org header above its sub apps (remote config, default off). */
    public static boolean isCooperationHeaderEnabled() {
        return GaeaConfigInterface.isEnabled(GaeaConfigInterface.getInstance(), "home",
                "cooperation_header_enable_android", false);
    }
}
