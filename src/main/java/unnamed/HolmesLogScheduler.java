/*
 * Sets up background log work, only in the process named "main": it records a start time,
 * schedules a delayed log-loss check, registers a listener for a pushed command, and reports file
 * descriptor and log size stats each time the app enters the background. Each call to start
 * repeats these registrations.
 */
package unnamed;

import android.os.Build;
import android.os.SystemClock;

import com.alibaba.android.holmes.verify.LogLostCheck;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.androidutils.HandlerUtils;
import com.alibaba.doraemon.impl.statistics.StatisticsTrigger;
import com.alibaba.wukong.WKManager;

public final class HolmesLogScheduler {

    /**
     * In release mode the first check waits 60,000 ms; in any other mode it waits 10,000 ms.
     */
    public static final int       CHECK_DELAY_MS      = Doraemon.getRunningMode() == Doraemon.MODE_RELEASE ? 60 * 1000 : 10 * 1000;
    /**
     * In release mode this is 3 * 60 * 60 * 1000 = 10,800,000 ms, which is three hours and fits in
     * int before widening; in any other mode it is 10,000 ms.
     */
    static long                   UPLOAD_INTERVAL_MS = Doraemon.getRunningMode() == Doraemon.MODE_RELEASE ? 3 * 60 * 60 * 1000 : 10 * 1000;
    /**
     * Taken from elapsedRealtime, so it is unaffected by wall-clock changes; it stays 0 until
     * start runs in the main process.
     */
    public static long            startElapsedMs;

    public static void start() {
        if (!"main".equals(ProcessUtils.getProcessName())) {
            return;
        }

        // Holmes初始化完毕的elapsedRealtime
        startElapsedMs = SystemClock.elapsedRealtime();

        // Start log lost check runnable
        HandlerUtils.getMainLooperHandler().postDelayed(new LogLostCheckRunnable(), CHECK_DELAY_MS);

        // Register a listener for the force upload command
        WKManager.registerListener(new LogCommandReceiver("force_upload_log_lost_compare_file") {
            @Override
            public void onReceived(LogCommand data) {
                LogLostCheck.b();
            }
        });

        // Start file descriptor count stats and log size stats on enter background
        StatisticsTrigger.getInstance().addTriggerListener(new StatisticsTrigger.OnTriggerListener() {
            @Override
            public void onEnterForeground() {
                // do nothing
            }

            @Override
            public void onBackgroundSample() {
                // do nothing
            }

            @Override
            public void onForegroundSample() {
                // do nothing
            }

            @Override
            public void onEnterBackground() {
                // The descriptor count is reported only on API 26 and above, while the log size is
                // reported on every entry to the background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    FdStatsReporter.reportFdCount();
                }
                LogSizeReporter.reportLogSize();
            }
        });
    }
}
