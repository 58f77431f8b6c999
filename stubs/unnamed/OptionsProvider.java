// Stand-in for the ANR-canary SDK (a native watchdog library): the app's switches and config as the canary reads them.
package unnamed;

public interface OptionsProvider {
    boolean isFeatureEnabled(String key);

    String getConfigValue(String key, String defaultValue);
}
