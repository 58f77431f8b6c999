/*
 * Holds the engine-wide settings: a gray provider fixed at construction, plus public fields that
 * callers fill in afterwards and read directly. Switches are answered by getProperty, which turns
 * a GrayKey into its lower-case name and asks the provider for it with no platform, so the key
 * name is the only lookup handle. With no provider, each key falls back to the default stored on
 * its constant.
 */
package com.alibaba.android.mozisdk;

import com.alibaba.android.mozisdk.conf.config.VideoResolution;

import java.util.Locale;

import owt.base.utils.GrayField;
import owt.conference.api.BeautifyStrategy;

/**
 * Process-wide settings of the conference engine. Gray switches are read through the
 * {@link GrayProvider} the app hands in; the plain fields are filled by the app after creation.
 */
public class EngineConfig {

    /** Answers gray switches from the app's config. */
    public interface GrayProvider {
        boolean getGray(String key, GrayField.Platform platform, boolean defaultValue);

        String getGrayString(String key, GrayField.Platform platform, String defaultValue);
    }

    /**
     * Each constant carries the value used when there is no provider, and that value is also
     * passed to the provider as its default; every constant here defaults to false.
     */
    public enum GrayKey {
        ENABLE_LARGE_CONF(false),
        ENABLE_LARGE_CONF_UNIFY(false),
        ENABLE_VIDEO_CONF_LIVE(false),
        EXTERNAL_USER_ENABLED(false),
        REGISTER_GROUP_PHOTO_RELATED_PUSH_HANDLERS(false),
        ROTATE_CAMERA_WITH_SENSOR(false),
        STATISTIC_ITEM_REPORT_ENABLED(false),
        VOICE_DING_SWITCH_TO_MCS(false);

        public final boolean defaultValue;

        GrayKey(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }

        public String key() {
            // Locale.ROOT keeps the key the same under any device locale, so ENABLE_LARGE_CONF
            // always becomes enable_large_conf.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final GrayProvider grayProvider;

    public int minOsVersionModifyFDSize;
    public int maxChannelCount;
    public BeautifyStrategy beautifyStrategy;
    public String[] openslesBlacklist = new String[0];
    public String[] preferSoftDecodeWhitelist = new String[0];
    public boolean isBeautifyDefault;
    public boolean isReleaseRenderAwait;
    public String audioDeviceDefaultConfig;
    public boolean isRemoteMediaTimeoutEnabled;
    public boolean isCheckAudioRecordPermission;
    public boolean useTextureMode;
    public boolean optSelfPstnStatus;
    public int[] sfuTimeouts;
    public int[] mcuTimeouts;
    public VideoResolution minCaptureResolution;

    public EngineConfig(GrayProvider grayProvider) {
        this.grayProvider = grayProvider;
    }

    public GrayProvider getGrayProvider() {
        return grayProvider;
    }

    public boolean getProperty(GrayKey key) {
        if (grayProvider == null) {
            return key.defaultValue;
        }
        return grayProvider.getGray(key.key(), null, key.defaultValue);
    }
}
