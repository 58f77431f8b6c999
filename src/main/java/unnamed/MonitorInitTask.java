/*
 * Startup task that sets up crash and usage monitoring in the main, secondary, service, push and
 * remote processes. It collects user and device identifiers, and in the main process reads a
 * feature flag to decide whether uploads are on. It then initialises the crash monitor on the
 * statistics artifact, sets the report host, tags accessibility and Harmony state as global
 * tracker properties, and in the main process registers a crash monitor fetcher with Doraemon.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.rimet.monitor.CrashReportSendListener;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.motu.tbrest.SendService;
import com.ut.mini.UTAnalytics;

import java.util.List;

public class MonitorInitTask extends BaseTask {
    public MonitorInitTask() {
        super();
    }

    @Override
    public final void execute(LaunchContext ctx) {
        CrashReportSendListener sendListener;
        Context appContext = ctx.appContext;
        long userId	= UserEngine.getInstance().getUserId();
        String deviceId = DeviceIds.getDeviceId(appContext);
        String utdid = DeviceIds.getUtdid();
        String extraId = DeviceIds.getExtraId();

        Statistics statistics = ((Statistics) Doraemon.getArtifact("STATISTICS"));
        // A user ID of 0 or below is sent as an empty string; 12345 is sent as "12345".
        String userIdStr = userId > 0
                ? String.valueOf(userId) : "";
        // needUpload stays false outside the main process and when FeatureConfig throws, since
        // that failure is only logged.
        boolean needUpload = false;
        if (Doraemon.isMainProcess()) {
            try {
                FeatureConfig.init();
                needUpload = FeatureConfig.getBoolean("f_open_motu_watch", false);
            }catch(Throwable e) {
                Logger.log("general", "MonitorInitTask", StringUtils.join(new String[]{"initMotu fail, error=", e.getMessage()}));
            }
        }

        // Both branches make the same initMotu call; they differ only in whether the listener is a
        // CrashReportSendListener or null.
        if (LaunchUtils.isScanOomErrorEnabled(appContext)) {
            sendListener = new CrashReportSendListener(appContext);
            statistics.initMotu(userIdStr, deviceId, Doraemon.getRunningMode(), utdid, extraId, needUpload, false, sendListener);
        } else {
            sendListener = null;
            statistics.initMotu(userIdStr, deviceId, Doraemon.getRunningMode(), utdid, extraId, needUpload, false, sendListener);
        }

        // A failure in this block is only logged, so the Harmony check and fetcher registration
        // below still run.
        try {
            SendService.getInstance().host = "stats.example";
            if (VoiceOverChecker.isVoiceOverOn(appContext)) {
                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("x-a-o", "VoiceOverOpen");
            }

            if (HarmonyChecker.isHarmony()) {
                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("harmony", "true");
            }
        } catch (Exception e) {
            Logger.log("general", "MonitorInitTask", StringUtils.join(new String[]{"mark accessibility fail, error=", e.getMessage()}));
        }

        HarmonyChecker.initCheck();
        if (Doraemon.isMainProcess()) {
            CrashMonitorFetcher crashMonitorFetcher = new CrashMonitorFetcher();
            crashMonitorFetcher.init(ctx.appContext);
            Doraemon.registerArtifactFetcher("CRASHMONITOR", crashMonitorFetcher);
        }

    }

    @Override
    public List<String> dependencyOn() {
        // HolmesTask is added as a dependency only when the Holmes switch is on.
        if (AppConfig3.isHolmesEnabled()) {
            return ListUtils.toList("DoraemonTask", "UserTrackTask", "DingTalkFrameworkTask", "HolmesTask");
        } else {
            return ListUtils.toList("DoraemonTask", "UserTrackTask", "DingTalkFrameworkTask");
        }
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.toList(Process.MAIN, Process.SECONDARY, Process.SERVICE, Process.PUSH, Process.REMOTE);
    }

    @Override
    public String getName() {
        return "MonitorInitTask";
    }
}
