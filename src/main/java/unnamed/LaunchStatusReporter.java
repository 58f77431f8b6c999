/*
 * Reacts to app launch lifecycle callbacks, doing work only in the main process for most steps.
 * When launch finishes it starts a main-looper task tracker and wraps the looper's existing
 * message printer so message costs can be measured, then sends count events for safe mode, the
 * launch reason and OOM monitoring. When idle it stops that tracking, clears the collected costs,
 * optionally boosts CPU and reports CPU support details. setCpuInfo must run before onIdle for
 * real values to be reported; otherwise the record carries false and nulls.
 */
package unnamed;

import android.os.Looper;
import android.util.Printer;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.rimet.startup.mainlooper.LaunchMessageCostObserver;
import com.alibaba.dingtalk.startup.lifecycle.LaunchStatusListener;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LaunchStatusReporter implements LaunchStatusListener {

    private static volatile LaunchStatusReporter instance;
    /**
     * Set in onLaunchFinish; this class never resets it.
     */
    public boolean launchFinished;
    public boolean idle;

    /**
     * Public and set by other code; when true, onLaunchFinish sends one safe-mode count event.
     */
    public boolean safeMode;

    public static LaunchStatusReporter getInstance() {
        if (instance == null) {
            synchronized (LaunchStatusReporter.class) {
                if (instance == null) {
                    instance = new LaunchStatusReporter();
                }
            }
        }
        return instance;
    }

    private LaunchStatusReporter() {
    }

    @Override
    public void onLaunchBegin() {
    }

    @Override
    public void onLaunchFinish() {
        this.launchFinished = true;
        if (checkMainProcess()) {
            LaunchMessageCostObserver instance = LaunchMessageCostObserver.getInstance();
            Looper mainLooper;
            try {
                // Started with an empty list and stopped again in onIdle, so tracking covers the
                // span from launch finish to idle.
                MainLooperTaskGroup.getInstance().tracker.start(new ArrayList());
                mainLooper = Looper.getMainLooper();
                // Wrap the main looper's current printer to measure message costs
                Field field = Looper.class.getDeclaredField("mLogging");
                field.setAccessible(true);
                Printer printer = (Printer) field.get(mainLooper);
                Looper.getMainLooper().setMessageLogging(new LaunchMessageCostObserver.LooperMessagePrinter(instance, printer));
            } catch (Throwable th) {
                Logger.log("dingtalkbase", null, StringUtils.concat(new String[]{"MainLooperMessageCostObserver startMonitor failed, error=", th.getMessage()}));
            }

        }
        // Checked for every process, unlike the other reporting steps.
        if (safeMode) {
            Logger.log("launch",null,"reportEnterSafeMode");
            SpmUtils.getInstance().commitCountEvent("safeMode","safeMode",1.0);
        }
        if(checkMainProcess()){
            Logger.log("launch", "DtStartUpLifecycle", "lightApp lazy load status: " + HomeSwitches.launchReason);
            SpmUtils.getInstance().commitCountEvent("LightApp","status",HomeSwitches.launchReason,1.0);
        }
        if(checkMainProcess()){
            OomMonitor oomMonitor = OomMonitor.INSTANCE;
            if (OomMonitor.isMonitorEnabled()){
                SpmUtils.getInstance().commitCountEvent("dingtalk_app","oom_monitor_count","3.0",1.0);
            }
        }
    }

    @Override
    public void onIdle() {
        this.idle = true;
        if (checkMainProcess()) {
            LaunchMessageCostObserver instance = LaunchMessageCostObserver.getInstance();
            // Mirrors the start in onLaunchFinish; the observer is marked finished and its costs
            // are dropped.
            MainLooperTaskGroup.getInstance().tracker.stop();
            instance.finished = true;
            instance.messageCosts.clear();
        }
        if(checkMainProcess()){
            // Boosts only when setCpuInfo reported support, but the support record below is sent
            // either way.
            if (this.cpuSupported) {
                CpuSpeedManager.Holder.INSTANCE.speeder.boost();
            }
            Logger.log("launch", "DtStartUpLifecycle", "cpu seepd status: " + this.cpuSupported);
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("support");
            dimensionSet.addDimension("phoneInfo");
            dimensionSet.addDimension("errorMsg");
            // The three dimension names registered here must match those set on the value set
            // before commit.
            SpmUtils.getInstance().register("CpuSpeed", "supportInfo", dimensionSet, MeasureSet.create());
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("support", String.valueOf(this.cpuSupported));
            dimensionValueSet.setValue("phoneInfo", this.phoneInfo);
            dimensionValueSet.setValue("errorMsg", this.errorMsg);
            SpmUtils.getInstance().commit("CpuSpeed", "supportInfo", dimensionValueSet, MeasureValueSet.create());
        }
    }


    @Override
    public void onHomeShow() {
        IMInterface.getInstance();
    }

    private static boolean checkMainProcess() {
        // init runs before every process check, and checkMainProcess is called several times per
        // callback.
        AppContextHolder.getInstance().init();
        return Doraemon.isMainProcess();
    }

    private boolean cpuSupported;
    private String phoneInfo;
    private String errorMsg;

    /**
     * Stores the values that onIdle later reports; calling it again before onIdle replaces them.
     */
    public final void setCpuInfo(boolean supported, String phoneInfo, String errorMsg) {
        this.cpuSupported = supported;
        this.phoneInfo = phoneInfo;
        this.errorMsg = errorMsg;
    }
}
