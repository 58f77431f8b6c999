package unnamed;

import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;

/**
 * Switches of the circle's full-screen video feed and its ads, read from {@link FeatureConfig}
 * under "circle_..." keys; each has the default the feed ships with.
 */
public final class AdConfig {

    private AdConfig() {
    }

    private static boolean on(String key, boolean def) {
        return FeatureConfig.getBoolean(key, def);
    }

    public static boolean isRoundCornerEnabled() {
        return on("circle_video_round_corner", false);
    }

    public static boolean isImmersiveStatusBar() {
        return on("circle_video_immersive_status_bar", false);
    }

    public static boolean isVideoPlayerDisabled() {
        return on("circle_video_player_disable", false);
    }

    public static boolean useLayoutV2() {
        return on("circle_video_slip_layout_v2", false);
    }

    public static boolean isLayoutAdaptEnabled() {
        return on("circle_video_layout_adapt", true);
    }

    public static boolean isFixedVideoSize() {
        return on("circle_video_fixed_size", false);
    }

    public static boolean isFollowRecommendDisabled() {
        return on("circle_follow_recommend_disable", false);
    }

    public static boolean isPagerLikeAnimEnabled() {
        return on("circle_pager_like_anim", true);
    }

    public static boolean isOffsetTrackingDisabled() {
        return on("circle_offset_tracking_disable", false);
    }

    /** Preloading the next videos starts when the current one starts rendering. */
    public static boolean isPreloadEnabled() {
        return on("circle_video_render_preload", true);
    }

    public static boolean isSharedPlayerEnabled() {
        return on("circle_video_shared_player", true);
    }

    public static boolean isAuthorEnabled() {
        return on("circle_post_detail_author", true);
    }

    public static boolean isZoomPrepEnabled() {
        return on("circle_video_zoom_prepare", true);
    }

    /** The user's personal content recommendation: on unless turned off in the cloud settings. */
    public static boolean isPersonalRecommendEnabled() {
        CloudSetting setting = ((CloudSettingService) IMEngine.getIMService(CloudSettingService.class))
                .getSetting("dt_user", "privacy_content_recommendation");
        String value = setting == null ? null : setting.getValue();
        return !"0".equals(value) && !"false".equalsIgnoreCase(value);
    }

    /** Ad show, click and conversion reports to the ad tracking urls. */
    public static boolean isAdTrackingDisabled() {
        return on("circle_ad_tracking_disable", false);
    }

    /** Counts a feed refresh put off because a category came while a fetch was loading. */
    public static void onFeedsRefreshDeferred() {
        SpmTracker.getInstance().commitCountEvent("circle", "feeds_refresh_deferred", 1);
    }
}
