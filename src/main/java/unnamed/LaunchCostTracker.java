/*
 * Records when the first main-looper message arrives and which activity is created first during
 * launch. Its single instance listens to LaunchMessageCostObserver, keeping the elapsed-realtime
 * of the first message only. It also listens to activity lifecycle callbacks, keeping the class
 * name of the first created activity. Once that name is set, it unregisters from both sources. On
 * creation it registers a launchCost measure with launch_type and user_type dimensions, provided
 * the statistics artifact exists.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.rimet.launch.LaunchMonitor;
import com.alibaba.android.rimet.startup.mainlooper.LaunchMessageCostObserver;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

/**
 * 启动耗时统计
 */
public class LaunchCostTracker extends ActivityLifecycleCallbacksCompat implements LaunchMessageCostObserver.OnMainLooperMessageListener {
    //监控type
    private static final String MEASURE_TYPE_COST = "cost";
    //监控维度
    private static final String DIMENSION_KEY_LAUNCH_TYPE = "launch_type";
    private static final String DIMENSION_KEY_USER_TYPE = "user_type";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LaunchCostTracker instance;

    public static LaunchCostTracker getInstance(){
        if (instance == null){
            synchronized (LaunchCostTracker.class) {
                if (instance == null){
                    instance = new LaunchCostTracker();
                }
            }
        }
        return instance;
    }

    private LaunchCostTracker(){
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        // Without the statistics artifact the measure is not registered, but the instance is still
        // created.
        if (statistics == null){
            return;
        }
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(DIMENSION_KEY_LAUNCH_TYPE);
        dimensionSet.addDimension(DIMENSION_KEY_USER_TYPE);
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(MEASURE_TYPE_COST);
        statistics.register("dtLaunch", "launchCost", dimensionSet, measureSet);
    }

    @Override
    public void onActivityThreadMessage(String messageName) {
        //只记录主线程第一条消息的时间
        if (firstMessageTime != null){
            return;
        }
        firstMessageTime = SystemClock.elapsedRealtime();
    }

    public String firstActivityName;
    /**
     * Elapsed-realtime in milliseconds of the first main-looper message, or null if none has
     * arrived.
     */
    public Long firstMessageTime;

    public static boolean isLaunchComplete() {
        // Launch is treated as complete when LaunchMonitor.a().b() returns false.
        return !LaunchMonitor.a().b();
    }

    public final void unregisterObservers() {
        LaunchMessageCostObserver.a().a(this);
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon
            .getArtifact("LIFECYCLE");
        // The lifecycle artifact may be absent, in which case only the message observer is
        // removed.
        if (lifecycleMonitor != null) {
            lifecycleMonitor.unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        // Only the first non-null activity is recorded; once the name is set, later creations are
        // ignored.
        if (!TextUtils.isEmpty(firstActivityName)){
            return;
        }
        firstActivityName = activity.getClass().getName();
        // Unregistering here also stops message callbacks, so firstMessageTime can no longer be
        // set after the first activity is created.
        unregisterObservers();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
