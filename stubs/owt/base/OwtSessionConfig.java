// Stand-in for the RTC engine's per-session switches: answered by the app's gray-config provider, off when none is set.
package owt.base;

import java.util.Locale;

public class OwtSessionConfig {

    public enum GrayKey {
        ENABLE_RENDER_OPENGL_MATRIX_SCALE,
        ENABLE_VIDEO_ENCODER_STATE_REPORTER,
        FIX_JSON_SPLITER,
        FIX_RENDER_DEFAULT_SIZE,
        IS_BLUETOOTH_USE_AUDIO_DEFAULT,
        IS_LARGE_CONF,
        IS_LARGE_CONF_UNIFY,
        MULTI_PROCESS_ALLOW_FRAME_CALLBACK,
        OPT_EGL_RENDER_LIFECYCLE,
        OPT_LAZY_LOAD_COMPONENT_ENABLE,
        OPT_MIC_STATE_1103,
        OPT_STREAM_RESOLUTION_SELECT,
        REDRAW_LAST_FRAME_WHEN_SURFACE_SIZE_CHANGE,
        SYNC_ROOMS_BUG_FIX_TO_MAIN,
        USE_RENDER_VIEWPORT_MODE,
        VOICE_ACTIVE_HEART_BEAT_TIMEOUT;

        public String key() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private volatile GrayConfigProvider grayConfigProvider;

    public void setGrayConfigProvider(GrayConfigProvider provider) {
        this.grayConfigProvider = provider;
    }

    public boolean getProperty(GrayKey key) {
        GrayConfigProvider provider = grayConfigProvider;
        return provider != null && provider.getBoolean(key.key(), null, false);
    }

    public String getPropertyString(GrayKey key) {
        GrayConfigProvider provider = grayConfigProvider;
        return provider == null ? null : provider.getString(key.key(), null, null);
    }
}
