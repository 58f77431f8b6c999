/*
 * Registers a "power"/"self_launch" statistics schema once, when the class loads, and then records
 * each launch event against it. logLaunch turns a mode, an Intent, a ServiceInfo and a content URI
 * into string dimensions, writes them to the health log and commits them with an empty measure
 * set. Logging is skipped entirely unless registration succeeded, which happens only if the
 * STATISTICS artifact was available when the class loaded.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.health.utils.HealthLogUtil;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public final class LaunchStats {

    /**
     * Plain holder for the same four values that logLaunch takes as separate arguments.
     */
    public static final class LaunchInfo {
        public int mode;
        public Intent intent;
        public ServiceInfo serviceInfo;
        public String contentUri;

        public LaunchInfo(int mode, Intent intent, ServiceInfo serviceInfo, String contentUri) {
            this.mode = mode;
            this.intent = intent;
            this.serviceInfo = serviceInfo;
            this.contentUri = contentUri;
        }
    }

    // 注册自启动统计
    private static boolean registered = false;
    static {
        // Registration happens once per class load. If the artifact is absent at that moment,
        // registered stays false and every later logLaunch call returns early, even if the
        // artifact appears afterwards.
        Statistics stats = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (stats != null) {
            // These ten dimension names must match the keys set in logLaunch, and each of the ten
            // is set there.
            DimensionSet ds = DimensionSet.create();
            ds.addDimension("statVer");
            ds.addDimension("mode");
            ds.addDimension("itComponentClass");
            ds.addDimension("itComponentPackage");
            ds.addDimension("itData");
            ds.addDimension("itCategories");
            ds.addDimension("itAction");
            ds.addDimension("serviceInfoPackage");
            ds.addDimension("serviceInfoClass");
            ds.addDimension("contentUri");
            // An empty MeasureSet is registered, matching the empty MeasureValueSet committed in
            // logLaunch.
            stats.register("power", "self_launch", ds, MeasureSet.create());
            registered = true;
        }
    }

    public static void logLaunch(int mode, Intent intent, ServiceInfo serviceInfo, String contentUri) {
        String m = String.valueOf(mode);
        if (!registered || TextUtils.isEmpty(m)) {
            return;
        }

        // The artifact is fetched again on each call, so a null result at this point skips the
        // commit even when registration succeeded.
        Statistics stats = (Statistics) Doraemon.getArtifact("STATISTICS");

        if (stats != null) {
            DimensionValueSet dvs = DimensionValueSet.create();

            // 统计结构的版本号
            dvs.setValue("statVer", "2.0");

            // Each Intent-derived value falls back to an empty string when the Intent or the
            // queried part is null. The categories are recorded in their Set toString form, for
            // example "[android.intent.category.DEFAULT]".
            String componentPackageName = intent != null && intent.getComponent() != null ? intent.getComponent().getPackageName() : "";
            String componentClassName = intent != null && intent.getComponent() != null ? intent.getComponent().getClassName() : "";
            String action = intent != null && intent.getAction() != null ? intent.getAction() : "";
            String data = intent != null && intent.getData() != null ? intent.getData().toString() : "";
            final String categories = intent != null && intent.getCategories() != null ? intent.getCategories().toString() : "";

            // 调用方式
            dvs.setValue("mode", m);

            // intent原本内容
            dvs.setValue("itComponentPackage", componentPackageName);
            dvs.setValue("itComponentClass", componentClassName);
            dvs.setValue("itAction", action);
            dvs.setValue("itData", data);
            dvs.setValue("itCategories", categories);

            // service信息
            String packageName = serviceInfo != null ? serviceInfo.packageName : "";
            // ServiceInfo.name is the service's class name, so it is stored under
            // serviceInfoClass.
            String className = serviceInfo != null ? serviceInfo.name : "";
            dvs.setValue("serviceInfoPackage", packageName);
            dvs.setValue("serviceInfoClass", className);

            // The content URI is passed through exactly as the caller supplied it, with no
            // empty-string fallback.
            dvs.setValue("contentUri", contentUri);

            HealthLogUtil.log("PowerLaunchStats", String.format(
                    "mode = %s, componentPackage = %s, componentClass = %s, action = %s, data = %s, categories = %s, serviceInfoPackage = %s, serviceInfoClass = %s, contentUri = %s",
                    m,
                    componentPackageName,
                    componentClassName,
                    action,
                    data,
                    categories,
                    packageName,
                    className,
                    contentUri));

            MeasureValueSet mvs = MeasureValueSet.create();

            // Commit failures are swallowed, so a statistics error never propagates to the launch
            // path that called this.
            try {
                stats.commit("power", "self_launch", dvs, mvs);
            } catch (Exception e) {
            }
        }
    }
}
