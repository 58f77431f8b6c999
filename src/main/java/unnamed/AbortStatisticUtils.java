/*
 * Recovers and reports a live-session snapshot left in preferences by an earlier run, and stores
 * or clears such snapshots by key. reportLastAbort runs on a worker, treats any non-empty leftover
 * as an unfinished session, clears it, and passes the parsed map to reportEndState. reportEndState
 * turns the map into one live_abort event whose aborted measure is 1.0 or 0.0. writeStateAsync and
 * writeStateSync are the write path used both to save and to clear a snapshot. getAppVersion
 * supplies the installed versionName for comparison with the stored one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.live.util.HandlerUtils;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;

public final class AbortStatisticUtils {

    /**
     * 读取上次遗留的状态并上报
     */
    public static void reportLastAbort(final String key) {
        HandlerUtils.postToWorker(new Runnable() {
            @Override
            public void run() {

                final String preState = PreferenceStore.getString(null, key, "");
                if (TextUtils.isEmpty(preState)) {
                    return;
                }

                // Cleared before parsing and reporting, so a later call does not report the same
                // leftover a second time.
                writeStateSync(key, "");
                final Map<String, String> extras = JsonParser.parseMap(preState);

                final String appTmpVersion = extras.get("temp_app_version");
                final String appCurVersion = getAppVersion();
                // Only a real mismatch counts: stored "1.0" and current "1.1" gives true, and the
                // leftover is reported as not aborted. A missing or empty version on either side
                // keeps it counted as aborted.
                final boolean appVersionChanged = !StringUtils.isEmpty(appCurVersion) && !StringUtils.isEmpty(appTmpVersion) && !appCurVersion.equals(appTmpVersion);
                if (appVersionChanged) {
                    LiveLogger.log("LiveAbortStatisticUtils-", "App version changed, last abort is normal behavior.");
                    reportEndState(false, extras);
                } else {
                    reportEndState(true, extras);
                }

                if (LiveGrayUtils.isSensitiveLifecycleEnabled()) {
                    HandlerUtils.postToWorker(new SensitiveLifecycleTracker.SyncTask());
                }

            }
        });
    }

    private static void putReportTime(final boolean lastState, final Map<String, String> extras) {
        extras.put("live_report_time", String.valueOf(ActivityUtils.currentTime()));
        if (lastState) {
            putSensitiveState(extras);
        }
    }

    private static void putSensitiveState(final Map<String, String> extras) {
        if (LiveGrayUtils.isSensitiveLifecycleEnabled()) {
            extras.put("sensitive_app_state", SensitiveLifecycleTracker.getSensitiveAppState());
        }
    }

    static void reportEndState(final boolean lastState, final Map<String, String> extras) {
        // Removed so the stored version never becomes a dimension of the event.
        extras.remove("temp_app_version");
        final DimensionValueSet dimensions = DimensionValueSet.create();
        // Runs before setMap, so live_report_time and, for aborted sessions only,
        // sensitive_app_state end up among the dimensions.
        putReportTime(lastState, extras);
        dimensions.setMap(extras);

        final MeasureValueSet values = MeasureValueSet.create();
        values.setValue("aborted", lastState ? 1.0 : 0.0);

        LiveLogger.log("LiveAbortStatisticUtils-", "reportEndState aborted = ", lastState, "; extras = ", extras);

        StatisticsReporter.commitEvent("live", "live_abort", dimensions, values);
    }

    /**
     * 异步写入
     * 
     * @param key
     * @param json
     */
    public static void writeStateAsync(final String key, final String json) {
        HandlerUtils.postToWorker(new Runnable() {
            @Override
            public void run() {
                writeStateSync(key, json);
            }
        });
    }

    static void writeStateSync(final String key, final String json) {
        final SharedPreferences.Editor editor = PreferenceHelper.getPreferences(AppContextHolder.getInstance().getContext()).edit();
        editor.putString(key, json);
        // commit writes synchronously and returns false on failure; the failure is only logged, so
        // callers cannot tell.
        final boolean success = editor.commit();

        if (!success) {
            LiveLogger.log("LiveAbortStatisticUtils-", "writeStateSync failed");
        } else {
            LiveLogger.log("LiveAbortStatisticUtils-", "writeStateSync success key=", key, "; emptyState=", TextUtils.isEmpty(json));
        }
    }

    static String getAppVersion() {
        try {
            final Context context = ResourceUtils.appContext;
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A null result counts as empty in reportLastAbort, so the version comparison is
            // skipped and the leftover counts as aborted.
            return null;
        }
    }
}
