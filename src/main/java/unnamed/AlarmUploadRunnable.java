/*
 * Decides whether the launch was slow enough to report by comparing
 * StartupAlarmReporter.startCostMs with a configured threshold. When the threshold is reached, it
 * formats the per-phase costs from LaunchRegistry into a log text and writes it to a file through
 * StartupAlarmReporter. The file is then uploaded with an AlarmUploadCallback, which reports the
 * result and deletes the file.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.rimet.LauncherApplication;
import com.alibaba.wukong.upload.UploadParams;

import java.io.File;

public final class AlarmUploadRunnable implements Runnable {
    final StartupAlarmReporter reporter;

    public AlarmUploadRunnable(StartupAlarmReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void run() {
        long startCost = this.reporter.startCostMs;
        String configAlarmThreshold = GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(), "start_up_cost_alarm_threshold_android", "10000");
        long alarmThreshold = NumberParser.parseLong(configAlarmThreshold, 0L);
        // The threshold comes from config with a default of "10000"; an unparsable or non-positive
        // value falls back to 10000. With the default, a cost of 9999 does nothing, while 10000 or
        // more goes on to the upload.
        if(startCost < (alarmThreshold <= 0 ? 10000 : alarmThreshold)) {
        } else {
            LaunchRegistry registry = LaunchRegistry.getInstance();
            String startupLogMsg = StartupLogFormatter.format(LaunchTaskInfo.create("dt-startup-all", registry.appAttach.cost, registry.appCreate.cost, registry.homeLaunch.cost, registry.homeFocus.cost, registry.sessionLoad.cost, StartupConfigHolder.getInstance().configVersion, MainLooperTaskGroup.getInstance().mainLooperTaskList, registry.network.cost, registry.sync.cost), LauncherApplication.sAppStartTimeV2);
            File file = StartupAlarmReporter.writeStartupFile(startupLogMsg);
            // writeStartupFile returns null when writing failed, and in that case nothing is
            // uploaded.
            if (file == null) {
            } else {
                UploadParams uploadParams = new UploadParams();
                uploadParams.i = "start-up";
                uploadParams.a = file.getAbsolutePath();
                AlarmUploadCallback uploadCallback = new AlarmUploadCallback(this.reporter, file, startCost);
                UploadServiceDelegate.getInstance().doUploadFile(uploadParams, uploadCallback);
            }
        }
    }
}
