package unnamed;

import android.content.SharedPreferences;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/**
 * The conference pages' one-time hints (red dots and tips, each shown until the user has seen
 * the feature), the host's remembered member rules, and a few remote switches.
 */
public final class ConfFeatureHelper {

    private static final String FILE = "tele_conf_feature_hints";

    private ConfFeatureHelper() {
    }

    private static SharedPreferences prefs() {
        return SharedPrefsHelper.getPreferences(null, FILE);
    }

    private static boolean flag(String key) {
        return prefs().getBoolean(key, false);
    }

    private static void set(String key) {
        prefs().edit().putBoolean(key, true).apply();
    }

    private static boolean config(String key) {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", key, false);
    }

    public static boolean shouldShowSettingTipsGuide() {
        return !flag("setting_tips_consumed");
    }

    public static void markSettingTipsGuideConsumed() {
        set("setting_tips_consumed");
    }

    public static void onBeautifyTabShown() {
        set("beautify_tab_shown");
    }

    public static boolean hasShownForceFollowRedDot() {
        return flag("force_follow_red_dot");
    }

    public static boolean isForceFollowRedDotShown() {
        return hasShownForceFollowRedDot();
    }

    public static void markForceFollowRedDotShown() {
        set("force_follow_red_dot");
    }

    public static void markVirtualBackgroundUsed() {
        set("virtual_bg_used");
    }

    /** The background red dot shows until the background page was used. */
    public static boolean isVirtualBgSupported() {
        return !flag("virtual_bg_used");
    }

    public static boolean isRedDotCleared() {
        return flag("attendance_red_dot");
    }

    public static void markRedDotCleared() {
        set("attendance_red_dot");
    }

    public static boolean isHideNotJoinedRedDotCleared() {
        return flag("hide_not_joined_red_dot");
    }

    public static void markHideNotJoinedRedDotCleared() {
        set("hide_not_joined_red_dot");
    }

    public static boolean isMemberListHidden() {
        return !isHideNotJoinedRedDotCleared();
    }

    public static boolean isMuteTipDismissed() {
        return flag("mute_tip");
    }

    public static void dismissMuteTip() {
        set("mute_tip");
    }

    public static boolean isCloudRecordSuppressed() {
        return flag("cloud_record_used");
    }

    public static void markCloudRecordUsed() {
        set("cloud_record_used");
    }

    public static boolean isRedDotTipsDismissed() {
        return flag("watermark_tip");
    }

    public static boolean isWatermarkTipDismissed() {
        return isRedDotTipsDismissed();
    }

    public static void dismissRedDotTips() {
        set("watermark_tip");
    }

    /** The watermark red dot shows until the watermark row was seen. */
    public static boolean isWatermarkEnabled() {
        return !isWatermarkTipDismissed();
    }

    public static boolean isWatermarkDisabled() {
        return config("disable_conf_watermark");
    }

    /** The More tab keeps its red dot only while some hint is due and More was never opened. */
    public static boolean shouldHideRedDot(boolean hintDue) {
        return hintDue && !flag("more_clicked");
    }

    public static void onMoreClicked() {
        set("more_clicked");
    }

    public static boolean isFeatureHintDisabled() {
        return flag("share_hints");
    }

    public static void hideHints() {
        set("share_hints");
    }

    /** Mute rule for people who join, as last set by this user as host (0: none). */
    public static int getMuteOnJoinType() {
        return prefs().getInt("mute_on_join", 0);
    }

    public static void setMuteOnJoinType(int type) {
        prefs().edit().putInt("mute_on_join", type).apply();
    }

    /** Member count above which joiners are muted, as last set (0: none). */
    public static int getAutoMuteCount() {
        return prefs().getInt("mute_on_join", 0);
    }

    public static boolean isPadUiOptimizeEnabled() {
        return config("enable_pad_ui_optimize");
    }

    /** Guides and hints are off in the restricted (simple) mode. */
    public static boolean isRestricted() {
        return config("conf_restricted_mode");
    }

    public static boolean isRestrictedMode() {
        return isRestricted();
    }

    /** Whether meetings may use the mobile network: audio by default, video when allowed too. */
    public static boolean isAllowed(boolean audioOnly) {
        return prefs().getBoolean(audioOnly ? "cellular_audio" : "cellular_video", true);
    }
}
