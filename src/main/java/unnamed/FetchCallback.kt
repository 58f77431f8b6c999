package unnamed

import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog

class FetchCallback : DDCallback<Any> {
    /**
     * Handle a successful remote configuration response.
     *
     * [data] is expected to be a string containing key-value pairs; it is forwarded to
     * [TeleCommonConfigManager.applyConfig].
     */
    override fun onSuccess(data: Any?) {
        // A non-String payload throws ClassCastException before the timestamp is written; null is
        // passed on and mergeConfig ignores it.
        val jsonCfg = data as String?

        DDLog.d(TAG, "fetch common config success")

        // The timestamp below is stored even when the payload is null or empty and nothing is
        // merged.
        TeleCommonConfigManager.applyConfig(jsonCfg)
        // Update timestamp of last successful fetch so the fetchCommonConfigIfStale logic can
        // determine whether the cached configuration is stale.
        PreferenceHelper.putLong("tele_common_cfg_fetch_time", currentTimeMillis())
    }

    /**
     * Handle failure of the remote configuration request.
     *
     * - error: optional error containing a code and message useful for logging/diagnostics.
     *
     * Behavior:
     * - Logs the error via [DDLog.c] with module tag [TAG].
     */
    override fun onFail(error: ErrorInfo2?) {
        // Failures leave the timestamp unchanged, so the next new conference tries again.
        DDLog.c(TAG, "fetch common config failed: " + error?.code + " " + error?.message)
    }

    companion object {
        private const val TAG = "TeleCommonConfigManager"
    }
}
