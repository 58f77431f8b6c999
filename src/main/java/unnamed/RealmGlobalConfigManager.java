/*
 * Singleton that fetches the global realm configuration and applies it across realm stores.
 * requestGlobalConfig throttles calls to one per 5 seconds, asks EnterpriseRealmIService for
 * config type 43002, and GlobalConfigCallback passes the response to handleGlobalResult. That
 * method writes load flags and the config version, then gives each non-null section to its owner:
 * user realm models, shortcut and custom jump apps, theme, tips and config. It also sends a local
 * "action_trail_tip_update" broadcast.
 */
package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.rimet.realm.idl.EntRealmGlobalModelResult;
import com.alibaba.android.rimet.realm.idl.EnterpriseRealmIService;

public final class RealmGlobalConfigManager {

    /**
     * Static and initially 0, so the first request always passes the throttle.
     */
    private static long lastRequestTime;

    public static RealmGlobalConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization makes that thread-safe.
     */
    static final class InstanceHolder {
        static RealmGlobalConfigManager instance = new RealmGlobalConfigManager();

        private InstanceHolder() {
        }
    }

    public final void handleGlobalResult(RealmLoginContext loginContext, boolean hasForceLogin, int origin, EntRealmGlobalModelResult result) {

        if (result == null) {
            VariantLogger.log("onLogin, getGlobalConfig failed, result null.");
            // A null result is reported as "20004", and no flags or version are written.
            RealmLoginContext.reportFail(loginContext, 0, "20004", "global result null");
            return;
        }

        PreferenceStore.putBoolean(null, "realm_has_load_sync_data", true);
        PreferenceStore.putBoolean(null, "pref_is_config_sync_reloaded", true);
        // The version string is parsed to a long, with 0L as the fallback passed.
        PreferenceStore.putLong(null, "g_realm_version", NumberParser.toLong(result.version, 0L));

        if (result.entRealmModelsResult != null) {
            VariantLogger.log(StringUtils.join("onLogin, save realm models:", 43002));

            long uid = VariantLogger.getUid();
            // A uid of 0 is logged and tracked as "20003", but the models are still applied with
            // uid 0.
            if (uid == 0L) {
                VariantLogger.log("onLogin, save realm models: ERROR\uff0c UID 0");
                VariantTracker.track("save_realm_model", "20003");
            }
            UserRealmManager.InstanceHolder.instance.applyRealmModels(loginContext, uid, result.entRealmModelsResult);
        }

        if (result.entShortcutBarJumpAppResult != null) {
            VariantLogger.log("onLogin, save realm app.");
            ApiEventListener listener = null;
            // When hasForceLogin is false, a listener selects realm 0 once the shortcut apps
            // arrive; GlobalConfigCallback always passes false.
            if (!hasForceLogin) {
                listener = new ApiEventListener() {
                    @Override
                    public final void onDataReceived(Object data) {
                        RealmInterface.getInstance().onRealmSelected(0L);
                    }

                    @Override
                    public final void onException(String code, String reason) {

                    }

                    @Override
                    public final void onProgress(Object data, int progress) {

                    }
                };
            }
            // needPush is true only while RealmInterface reports offline, since the section was
            // already checked non-null above.
            boolean needPush = !RealmInterface.getInstance().isOnline() && result.entShortcutBarJumpAppResult != null;
            RealmAppManager.InstanceHolder.instance.syncShortcutApps(loginContext, needPush, result.entShortcutBarJumpAppResult, listener);
        }

        if (result.customJumpAppResult != null) {
            RealmAppManager.InstanceHolder.instance.syncCustomJumpApps(loginContext, result.customJumpAppResult);
        }

        if (result.entRealmThemeModelResult != null) {
            RealmThemeManager.InstanceHolder.instance.apply(loginContext, result.entRealmThemeModelResult);
        }

        // Runs on every non-null result even if tipsModelResult is null, and the broadcast that
        // follows is also sent every time.
        TraineeTipsManager.apply(result.tipsModelResult,false);

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(AppContextHolder.get().getContext());
        manager.sendBroadcast(new Intent("action_trail_tip_update"));

        if (result.entRealmConfigResult != null) {
            RealmConfigStore.InstanceHolder.instance.saveConfig(result.entRealmConfigResult);
        }
    }

    public final void requestGlobalConfig(ApiEventListener<Boolean> listener) {
        // Example: with the last request at 10000 ms and now at 13000 ms, the duration is 3000 <
        // 5000, so the listener gets "too fast".
        long duration = ActivityUtils.nowMillis() - lastRequestTime;
        Integer type = 43002;
        if (duration < 5000L) {
            VariantLogger.logTagged("global", StringUtils.join("getGlobalConfig to fast, ignore: ", type));
            if (listener != null) {
                listener.onException("", "too fast");
            }
            return;
        }

        VariantLogger.logTagged("global", "getGlobalConfig..");
        // The timestamp is set before the service lookup, so a request that fails, or finds no
        // service, still blocks retries for 5 seconds.
        lastRequestTime = ActivityUtils.nowMillis();
        RealmLoginContext loginContext = RealmLoginContext.getInstance();
        EnterpriseRealmIService realmService = ServiceProvider.getService(EnterpriseRealmIService.class);
        if (realmService != null) {
            realmService.getGlobalConfig(type, new GlobalConfigCallback(this, loginContext, listener));
        } else if (listener != null) {
            listener.onException("", "service null");
        }
    }
}
