/*
 * Result callback for a compensating pushGlobalByVersion request that only logs under the "global"
 * tag: a fixed message on success, or the error code and reason on failure.
 */
package unnamed;

public final class CompensatePushCallback extends LoadCallback {

    final RealmGlobalConfigManager manager;

    public CompensatePushCallback(RealmGlobalConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onException(String code, String reason, Throwable throwable) {
        VariantLogger.logTagged("global", StringUtils.join("request compensate pushGlobalByVersion exception", code, reason));
    }

    @Override
    public final void onLoadSuccess(Object data) {
        VariantLogger.logTagged("global", "request compensate pushGlobalByVersion success");
    }
}
