package com.alibaba.android.rimet.statistic;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

import unnamed.BaseLaunchTask;
import unnamed.ListUtils;
import unnamed.ProcessUtil;

/**
 * Starts the memory statistic in the main process: the GC monitor, the low-memory and activity
 * callbacks, and the runtime memory checks at the statistic's intervals after start.
 */
public class MemoryStatisticTask extends BaseLaunchTask {
    /** Activity reports need this much growth since the oldest record, in KB. */
    private static final int DALVIK_GROWTH_KB = 50 * 1024;
    private static final int NATIVE_GROWTH_KB = 100 * 1024;

    @Override
    public final void execute(LaunchContext context) {
        Application application = context.application;
        final MemoryStatistic statistic = MemoryStatistic.getInstance();
        if (application == null || statistic.context == application) {
            return;
        }
        statistic.context = application;
        statistic.processName = ProcessUtil.getCurrentProcessName();
        statistic.processId = String.valueOf(android.os.Process.myPid());
        statistic.dalvikGrowthThreshold = DALVIK_GROWTH_KB;
        statistic.nativeGrowthThreshold = NATIVE_GROWTH_KB;
        if (statistic.handler == null || !statistic.handler.getLooper().getThread().isAlive()) {
            // The checks read /proc and the memory counters, so they run off the main thread.
            HandlerThread thread = new HandlerThread("MemoryStatistic");
            thread.start();
            statistic.handler = new Handler(thread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what != 1) {
                        return false;
                    }
                    MemoryStatistic.reportRuntimeMemory(statistic);
                    statistic.reportMemoryWarning();
                    statistic.periodIndex++;
                    statistic.scheduleNextCheck();
                    return true;
                }
            });
        }
        // the checks count from this start
        statistic.handler.removeMessages(1);
        statistic.periodIndex = 0;
        application.registerActivityLifecycleCallbacks(statistic.activityCallbacks);
        application.registerComponentCallbacks(statistic.memoryCallbacks);
        statistic.startGcMonitor();
        statistic.scheduleNextCheck();
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.of(Process.MAIN);
    }

    @Override
    public String getName() {
        return "MemoryStatisticTask";
    }
}
