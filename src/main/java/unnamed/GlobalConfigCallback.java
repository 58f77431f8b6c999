/*
 * Receives the getGlobalConfig response started by RealmGlobalConfigManager.requestGlobalConfig.
 * On success it hands the result to the manager's handleGlobalResult with hasForceLogin false and
 * origin 43002. It then reports true to the optional listener and tracks the request. On failure
 * it marks the login context failed, logs the error, forwards the code and reason to the listener
 * and tracks the request with the error code.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.realm.idl.EntRealmGlobalModelResult;

/**
 * Handles the response of getGlobalConfig.
 */
final class GlobalConfigCallback extends LoadCallback {

    final RealmGlobalConfigManager manager;
    final RealmLoginContext loginContext;
    final int type;
    final ApiEventListener listener;

    GlobalConfigCallback(RealmGlobalConfigManager manager, RealmLoginContext loginContext, ApiEventListener listener) {
        this.manager = manager;
        this.loginContext = loginContext;
        this.type = 43002;
        this.listener = listener;
    }

    @Override
    public final void onLoadSuccess(Object data) {
        // The cast assumes the service delivers an EntRealmGlobalModelResult; a null result is
        // handled downstream by handleGlobalResult.
        EntRealmGlobalModelResult result = (EntRealmGlobalModelResult) data;
        // The result is applied before the listener hears of success, so listeners see the stored
        // config.
        manager.handleGlobalResult(loginContext, false, type, result);
        if (listener != null) {
            listener.onDataReceived(true);
        }
        VariantTracker.track("request_global");
    }

    @Override
    public final void onException(String code, String reason, Throwable throwable) {
        loginContext.fail(0, code, reason);

        VariantLogger.logTagged("global", StringUtils.join("getGlobalConfig exception ", code, reason));
        if (listener != null) {
            listener.onException(code, reason);
        }
        VariantTracker.track("request_global", code);
    }
}
