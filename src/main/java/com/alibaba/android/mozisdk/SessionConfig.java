/*
 * Answers the per-session switches by layering string overrides over the gray provider. Overrides
 * live in a ConcurrentHashMap keyed by GrayKey, so setters and getters may run on different
 * threads. Boolean overrides are stored as "true" or "false" text and parsed back, so one map
 * serves both getProperty and getPropertyString. The no-argument constructor takes the provider
 * from the engine's config at construction time, so the engine config has to be in place before
 * such a session config is built; a provider set later is not picked up.
 */
package com.alibaba.android.mozisdk;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gray switches of one conference session. A value set on the session wins; otherwise the key is
 * read through the engine's gray provider; otherwise it is off (or null for a string).
 */
public class SessionConfig {

    /**
     * Unlike the engine keys, these carry no default of their own; an unanswered boolean key reads
     * as false and an unanswered string key as null.
     */
    public enum GrayKey {
        ACTIVATE_FRAME_BUNDLE_RENDER_WHEN_USE,
        APPLAY_SPEAKER_ENABLE,
        BLOCK_RENDER_SUB_BEFORE_RUNNING,
        CALLING_MEMBERS_NOTICE_OPT,
        CALL_LIMIT_NO_SPREAD_OPT_ENABLE,
        CANCEL_ALL_SEE_HIM_ENABLE,
        CHANGE_NICKNAME_ENABLE,
        CLIENT_DATA_OPTMIZE_V2_ENABLE,
        DEVICE_MAGIC_WINDOW_FLAGS,
        DISABLE_SCALE_RENDER_SIZE_AFTER_ZOOM,
        ENABLE_ADVANCED_CONTROL_FEATURE,
        ENABLE_AUDIO_SHARE,
        ENABLE_AUTO_ROTATE_RENDER_ORIENTATION,
        ENABLE_BIZ_FUNCTION_CONFIG,
        ENABLE_CONF_AUTO_MUTE,
        ENABLE_DIAL_IN,
        ENABLE_MEMBER_ITEM_VIEW_PINCH_GESTURE,
        ENABLE_MEMBER_NODE_BUCKET,
        ENABLE_MEMBER_SEARCH_FEATURE,
        ENABLE_PERFORMANCE_EVALUATOR,
        ENABLE_STREAM_LOAD_STRATEGY,
        ENABLE_VIDEO_DECODER_CACHE_POOL,
        ENABLE_VIDEO_ENCODER_STATE_REPORTER,
        ENABLE_VIDEO_STREAM_STATE_TRACKER,
        ENHANCE_NOISE_MUSIC_MODE_ENABLE,
        FIX_GET_STREAM_VOLUME_ANR,
        FIX_JSON_SPLITER,
        FIX_MEMORY_LEAK_22_0728,
        FIX_RENDER_DEFAULT_SIZE,
        FIX_VB_DEFAULT_OPEN,
        GROUP_PHOTO_INITIATE_ENABLED,
        GROUP_PHOTO_RESPONSE_ENABLED,
        INSULATE_SERVICE_BY_ENGINE,
        IS_BLUETOOTH_USE_AUDIO_DEFAULT,
        IS_DUMP_OPEN_MEDIA_STACK,
        IS_ENHANCE_NOISE_MUSIC_MODE_OPTIMIZE_CPU,
        IS_FIX_SCREENCAST_OVER_RENDER,
        IS_LARGE_CONF,
        IS_LARGE_CONF_UNIFY,
        IS_STATUS_REPORT_RETRY_FIX_BUG,
        IS_STRICT_SHARE_EGL_CONFIG_ATTRIBUTES,
        IS_VIRTUAL_BACKGROUND_BUFFER_SIZE_CHECK,
        IS_VIRTUAL_BACKGROUND_ENABLED,
        IS_VOICE_ACTIVE_DETECT_ENABLE,
        IS_VOICE_ACTIVE_DETECT_ENABLE_ANDROIDL_TO_ANDROIDN,
        IS_VOICE_ACTIVE_DETECT_ENABLE_BELOW_ANDROIDL,
        KEY_SERVICE_COMPONENT_CHANGE_TO_MAIN_THREAD_ENABLE,
        LARGE_SCREEN_UNIFY,
        LOCAL_BAD_NETWORK_TIME_OUT,
        LOCK_ALL_PARTICIPANT_ACTION,
        LOW_DEVICE_VB_BEAUTY_ALERT,
        MEMBER_CHANT_TO_NODE_OPT,
        MULTI_PROCESS_ALLOW_FRAME_CALLBACK,
        MULTI_STREAM_ENABLED,
        OPTIMIZE_OVERDRAW,
        OPT_BUNDLE_RENDER_ANR_ISSUE,
        OPT_EGL_RENDER_LIFECYCLE,
        OPT_JOINING_CONF_UI,
        OPT_JOINING_CONF_UI_HIDE_AUDIO_BTN,
        OPT_LAZY_LOAD_COMPONENT_ENABLE,
        OPT_LAZY_LOAD_SERVICES_ENABLE,
        OPT_MEMBER_NODE_ORDER,
        OPT_MEMBER_STATE_LISTENER,
        OPT_MIC_STATE_1103,
        OPT_MIC_STATE_ALIRTC_1103,
        OPT_PROJECTION_SWITCH_THREAD,
        OPT_PUBLISH_FLOW,
        OPT_READ_SHARE_STATE,
        OPT_RENDER_SELECT_STREAM_WHEN_ACTIVE,
        OPT_SMART_RENDER_CARE_STATES,
        OPT_STREAM_RESOLUTION_SELECT,
        OPT_VAD_DETECT,
        RACE_BEAUTIFY_MIN_SDK,
        RECORD_PRIVACY_ENABLED,
        REDRAW_LAST_FRAME_WHEN_SURFACE_SIZE_CHANGE,
        REPORT_AUDIO_SHARING_STATUS,
        ROOMS_CODE_ENABLE,
        SHOW_COHOST_ENTRY,
        SHOW_PERFORMANCE_INFO,
        START_PERFORMANCE_EVALUATOR_AFTER_JOIN,
        SUPPORT_MULTI_PROCESS_CALL,
        SUPPORT_MULTI_PROCESS_INCOMING,
        SUPPORT_MULTI_PROCESS_JOINING,
        SYNC_ROOMS_BUG_FIX_TO_MAIN,
        USE_ENABLE_SELF_UNMUTE_FLAG,
        USE_RACE_BEAUTIFY,
        USE_RACE_BEAUTIFY_FACE_DETECT_MIN_APP_VERSION,
        USE_RACE_BEAUTIFY_FOR_CLASSROOM,
        USE_REFACTOR_VIRTUAL_BG_SERVICE,
        USE_SENSITIVE_APP_LIFECYCLE,
        USE_SURFACE_RENDER_MIN_SDK_VERSION,
        USE_SURFACE_VIEW_FOR_LARGE_RENDER,
        USE_SURFACE_VIEW_RENDER_ON_SDK_29,
        VB_PRINT_RUN_LOG_ANDROID,
        VB_USE_NV12,
        VIRTUAL_BACKGROUND_SECURITY_REVIEW_ENABLED,
        VOICE_ACTIVE_HEART_BEAT_TIMEOUT,
        VOLUME_INTELLIGIBILITY_ENABLE;

        public String key() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * ConcurrentHashMap rejects null values, which is why a null string clears the override
     * instead of storing it.
     */
    private final Map<GrayKey, String> values = new ConcurrentHashMap<>();
    private final EngineConfig.GrayProvider grayProvider;

    /** Retry budget of the self status report, as configured; null keeps the reporter's default. */
    public String statusReportRetryTimes;

    public SessionConfig() {
        // Resolves the engine's provider once, here; the field is final and never refreshed.
        this(engineGrayProvider());
    }

    public SessionConfig(EngineConfig.GrayProvider grayProvider) {
        this.grayProvider = grayProvider;
    }

    private static EngineConfig.GrayProvider engineGrayProvider() {
        EngineConfig config = ConfEngine.getInstance().getEngineConfig();
        // With no engine config the provider is null, and only values set on this session are ever
        // seen.
        return config == null ? null : config.getGrayProvider();
    }

    public void setProperty(GrayKey key, String value) {
        // Clearing the override lets the key fall back to the provider again.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void setProperty(GrayKey key, boolean value) {
        // Stored as text, so getPropertyString on the same key returns "true" or "false".
        values.put(key, String.valueOf(value));
    }

    public boolean getProperty(GrayKey key) {
        String value = values.get(key);
        if (value != null) {
            // Boolean.parseBoolean accepts only "true" ignoring case, so an override such as "1"
            // or "yes" reads as false; any override, even false, hides the provider's answer.
            return Boolean.parseBoolean(value);
        }
        // Passes false as the provider's default and null as the platform, matching the off
        // default for unset keys.
        return grayProvider != null && grayProvider.getGray(key.key(), null, false);
    }

    public String getPropertyString(GrayKey key) {
        String value = values.get(key);
        if (value != null) {
            return value;
        }
        // String lookups go through getGrayString, separate from getGray, so the provider may
        // answer the two kinds differently for one key.
        return grayProvider == null ? null : grayProvider.getGrayString(key.key(), null, null);
    }
}
