/*
 * Takes ANRCanaryInitTask from the registry's create tasks, seeds this process's saved abort set
 * in the preference store, and runs the task. The saved message must be logged exactly once and
 * the key must be cleared. The test then sends lost-thread results straight to the detector. A
 * HIGH-degree dead loop sent twice is logged once; a LOW-degree one is not logged.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadDetectType;
import com.alibaba.dingtalk.startup.LaunchContext;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import unnamed.ANRCanaryCore;
import unnamed.FeatureConfig;
import unnamed.LaunchRegistry;
import unnamed.LaunchTask;
import unnamed.LostThreadResult;
import unnamed.PreferenceStore;
import unnamed.ProcessUtil;

/** The ANR canary task of the start: a dead-looping thread is reported once; saved aborts are sent at the next start. */
@RunWith(RobolectricTestRunner.class)
public class AnrCanaryTest {

    @Test
    public void deadLoopIsReportedOnceAndSavedAbortsAreSentAtTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        // The sample setting is written before the task runs so that the task's initialisation
        // sees it.
        FeatureConfig.set("anr_lost_thread_sample", 100);
        LaunchTask task = null;
        for (LaunchTask t : LaunchRegistry.getInstance().createTasks.getTasks()) {
            if ("ANRCanaryInitTask".equals(t.getName())) {
                task = t;
            }
        }
        assertNotNull(task);
        // The key is the prefix followed by the current process name, so a saved set is only sent
        // at the next start of the same process.
        String key = "key_abort_message" + ProcessUtil.getProcessName();
        PreferenceStore.putStringSet(key, new HashSet<>(Collections.singleton("abort x|main")));
        ShadowLog.clear();
        task.run(new LaunchContext(app));
        // The entry "abort x|main" shows up in the log as "reportAbortMessage=abort x|main"; a
        // count of 1 means it was sent once.
        assertEquals(1, count("reportAbortMessage=abort x|main"));
        // The key reads back as null after sending, so the same aborts are not sent again.
        assertNull(PreferenceStore.getStringSet(key));

        Thread worker = new Thread("worker-1");
        AnnotatedStackTraceElement[] stack = {new AnnotatedStackTraceElement(new StackTraceElement("a.B", "spin", "B.java", 7), null)};
        // The info has the thread name, a one-frame stack and the value 0.9. The thread is never
        // started; it only serves as the map key.
        Map<Thread, LostThreadInfo> loop = Collections.singletonMap(worker, new LostThreadInfo("worker-1", stack, 0.9));
        // The first map is empty and the dead-loop map comes second; the degree, HIGH, is what
        // allows the report.
        LostThreadResult result = new LostThreadResult(LostThreadDetectType.PERIODIC,
                Collections.<Thread, LostThreadInfo>emptyMap(), loop, DeadLoopDegree.HIGH);
        ShadowLog.clear();
        ANRCanaryCore.getInstance().detectorManager.lostThreadDetector.dispatch(result);
        // An identical second dispatch must not add another line, so the count stays 1.
        ANRCanaryCore.getInstance().detectorManager.lostThreadDetector.dispatch(result);
        assertEquals(1, count("DeadLoop : worker-1"));
        // a low-degree loop is not sure enough to report
        ANRCanaryCore.getInstance().detectorManager.lostThreadDetector.dispatch(new LostThreadResult(
                LostThreadDetectType.PERIODIC, Collections.<Thread, LostThreadInfo>emptyMap(),
                Collections.singletonMap(new Thread("worker-2"), new LostThreadInfo("worker-2", stack, 0.5)), DeadLoopDegree.LOW));
        assertEquals(0, count("DeadLoop : worker-2"));
    }

    /**
     * Counts the log items whose message contains text, skipping items with a null message.
     */
    private static int count(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }
}
