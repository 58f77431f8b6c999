package unnamed;

/**
 * Told, in any process, that a config value of module and key changed.
 */
public interface ConfigChangeCallback {

    void onConfigChanged(String module, String key);
}
