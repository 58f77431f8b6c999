/*
 * Result callback for pushGlobalByVersion: on success it sets the "checked_realm_version"
 * preference to true and logs; on failure it only logs the code and reason.
 */
package unnamed;

public final class GlobalPushCallback extends LoadCallback {

    final RealmGlobalConfigManager manager;

    public GlobalPushCallback(RealmGlobalConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onException(String code, String reason, Throwable throwable) {
        VariantLogger.logTagged("global", StringUtils.join("pushGlobalByVersion exception", code, reason));
    }

    @Override
    public final void onLoadSuccess(Object data) {
        // Only a success writes this flag; a failure leaves it unchanged.
        PreferenceStore.putBoolean(null, "checked_realm_version", true);
        VariantLogger.logTagged("global", "pushGlobalByVersion success");
    }
}
