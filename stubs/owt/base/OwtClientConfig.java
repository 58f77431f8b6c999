// Stand-in for the RTC engine's process-wide client switches: answered by the app's gray-config provider, off when none is set.
package owt.base;

import java.util.Locale;

public class OwtClientConfig {

    public enum GrayKey {
        FIX_SUBSCRIBE_TEMPLATE,
        IS_MEDIA_CONTROL_OPT,
        MULTI_PROCESS_MIN_OS,
        SUPPORT_CONF_TLS_V12;

        public String key() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private static final OwtClientConfig INSTANCE = new OwtClientConfig();

    public static OwtClientConfig get() {
        return INSTANCE;
    }

    /** Model file of the engine's noise cancellation. */
    public String noiseCancellationModelFilePath;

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
