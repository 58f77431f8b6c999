/*
 * Checks the post-phase task named OOMStatisticTask: a JSON record stored under the current
 * process's name in the oom_error_statistic preferences is logged as an out-of-memory report and
 * then removed, so a second run logs nothing. The record is written with commit, so it is on disk
 * before the task runs.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.dingtalk.startup.LaunchContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.LaunchRegistry;
import unnamed.LaunchTask;
import unnamed.ProcessResolver;

/** An out-of-memory error recorded by the last run is reported by the next start's post phase, once. */
@RunWith(RobolectricTestRunner.class)
public class OomRecordTest {

    @Test
    public void lastRunsOomIsReportedOnceAtTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchTask task = null;
        for (LaunchTask t : LaunchRegistry.getInstance().postTasks.getTasks()) {
            if ("OOMStatisticTask".equals(t.getName())) {
                task = t;
            }
        }
        assertNotNull(task);
        SharedPreferences prefs = app.getSharedPreferences("oom_error_statistic", Context.MODE_PRIVATE);
        // The record is keyed by process name, so it must be stored under exactly what
        // ProcessResolver returns for this app.
        String process = ProcessResolver.getProcessName(app);
        prefs.edit().putString(process, "{\"a\":\"worker-3\",\"c\":1,\"f\":1,\"g\":500,\"h\":512}").commit();
        // Clearing first means the assertion sees only what this run logs.
        ShadowLog.clear();

        task.run(new LaunchContext(app));

        assertTrue(logged("OOM occurred, type: java, occurred_process: " + process + ", occurred_thread: worker-3"));
        // Removing the key is what keeps the second run silent.
        assertFalse(prefs.contains(process));
        ShadowLog.clear();
        task.run(new LaunchContext(app));
        assertFalse(logged("OOM occurred"));
    }

    /**
     * Returns true when any captured message, of any tag, contains the text; entries with a null
     * message are skipped.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
