/*
 * Takes the task named AbortCrashFixTask from the registry's create tasks and runs it directly
 * with a launch context for the test application. It then checks that some log line under the tag
 * "patrons" contains "load library failed".
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.dingtalk.startup.LaunchContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.LaunchRegistry;
import unnamed.LaunchTask;

/** The crash-fix task of the start installs the native fixes; when the library can't load, its log is written. */
@RunWith(RobolectricTestRunner.class)
public class AbortCrashFixTest {

    @Test
    public void failedInitWritesTheNativeLog() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchTask task = null;
        // The loop keeps the last task with a matching name; if none matches, task stays null and
        // the assertion below fails.
        for (LaunchTask t : LaunchRegistry.getInstance().createTasks.getTasks()) {
            if ("AbortCrashFixTask".equals(t.getName())) {
                task = t;
            }
        }
        assertNotNull(task);
        // The log is cleared first so that only lines written by this run are checked.
        ShadowLog.clear();
        task.run(new LaunchContext(app));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // |= keeps logged true once any line has matched.
            logged |= "patrons".equals(item.tag) && item.msg.contains("load library failed");
        }
        assertTrue(logged);
    }
}
