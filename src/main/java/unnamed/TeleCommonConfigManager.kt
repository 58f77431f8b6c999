package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Manager to fetch and cache common configurations used by the Mozi conference module.
 *
 * This singleton is responsible for:
 * - Fetching common configuration from the remote server (via [ConfApiClient])
 * - Merging fetched key-values into a local in-memory cache
 * - Providing typed accessors with fallback defaults ([getLongConfig], [getIntConfig], [getStringConfig])
 * - Allowing programmatic application of a formatted config string via [applyConfig]
 */
object TeleCommonConfigManager {
    // Backing store for common configuration values loaded from remote or injected at runtime.
    private val configCache = ConcurrentHashMap<String, String>()

    /**
     * Apply a formatted configuration string.
     *
     * - config: string containing key-value pairs. The string will be merged into the
     *           internal cache. If null or empty, this is a no-op.
     */
    @JvmStatic
    fun applyConfig(config: String?) {
        mergeConfig(config)
    }

    /**
     * Return a long value for [key], falling back to [default] when the key is absent.
     */
    @JvmStatic
    fun getLongConfig(key: String, default: Long): Long {
        // A present key always goes through parseLong; default is used only when the key is
        // absent.
        return if (configCache.containsKey(key)) parseLong(configCache[key]) else default
    }

    /**
     * Return an int value for [key], falling back to [default] when the key is absent.
     */
    @JvmStatic
    fun getIntConfig(key: String, default: Int): Int {
        return if (configCache.containsKey(key)) parseInt(configCache[key]) else default
    }

    /**
     * Return a string value for [key], falling back to [default] when the key is absent.
     */
    @JvmStatic
    fun getStringConfig(key: String, default: String?): String? {
        // ConcurrentHashMap stores no null values, so default is returned only for absent keys.
        return configCache[key] ?: default
    }

    /**
     * Merge a config string into the internal cache.
     *
     * If [config] is null or empty, this method returns immediately. Parsing is delegated to
     * [parseJsonToMap].
     */
    fun mergeConfig(config: String?) {
        if (config.isNullOrEmpty()) return

        // Merging only adds or overwrites keys; keys missing from a later config keep their
        // earlier values.
        val parsed = parseJsonToMap(config)
        if (parsed.isNotEmpty()) {
            configCache.putAll(parsed)
        }
    }

    /**
     * Conditionally fetch the common configuration from the remote endpoint.
     *
     * The fetch is performed if the time since the last successful fetch exceeds the configured
     * fetch interval. Uses a hard-coded default of 3,600,000 ms (one hour) if no override is
     * present in [configCache].
     *
     * Side effects:
     * - Initiates an async request via [ConfApiClient.request]
     * - Updates the "tele_common_cfg_fetch_time" last-fetch timestamp on success
     * - Logs failure messages on error callback
     */
    @JvmStatic
    fun fetchCommonConfigIfStale() {
        val lastCfgFetchTime = PreferenceHelper.getLong("tele_common_cfg_fetch_time")

        // The fetched config can set fetch_interval itself, changing how often later fetches
        // happen.
        val fetchInterval = getLongConfig("fetch_interval", 3600000L)
        // The comparison is strict: exactly one interval after the last fetch does not refetch
        // yet. The timestamp is written only on success, so every call past the interval sends a
        // request until one succeeds.
        if (currentTimeMillis() - lastCfgFetchTime > fetchInterval) {
            ConfApiClient.getInstance().request("getCommonConfig", FetchCallback())
        }
    }
}
