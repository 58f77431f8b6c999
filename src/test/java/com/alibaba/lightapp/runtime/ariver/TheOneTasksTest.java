/*
 * Checks that the five host activity slots are tracked as running mini-app tasks. When the app
 * comes to the foreground, a slot idle for more than five minutes must finish unless it is the
 * slot on top. Each slot starts with an app id and a last-used time, and the shadow activity
 * manager gets a matching task list. The test then resumes one slot and reads which slots are
 * finishing.
 */
package com.alibaba.lightapp.runtime.ariver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.lightapp.runtime.ariver.manager.TheOneContainerTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The newer container's five host slots: idle tasks end at the next foreground switch. */
@RunWith(RobolectricTestRunner.class)
public class TheOneTasksTest {

    /**
     * Indexed together with the arrays in the test, so slot i gets app id "app" + i and task id
     * 200 + i.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends Activity>[] SLOTS = new Class[] {TheOneActivity1.class,
            TheOneActivity2.class, TheOneActivity3.class, TheOneActivity4.class, TheOneActivity5.class};

    @Test
    public void taskIdleOverFiveMinutesEndsAtTheNextSwitchUnlessOnTop() {
        Application app = RuntimeEnvironment.getApplication();
        Doraemon.registerArtifactFetcher(LifecycleMonitor.LIFECYCLE_ARTIFACT,
                () -> LifecycleMonitor.create(RuntimeEnvironment.getApplication()));
        // Fetching the artifact runs the fetcher registered just above, so the lifecycle monitor
        // exists before any slot is created.
        Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
        long now = System.currentTimeMillis();
        // Slot 0 is idle 300,001 ms, one millisecond past five minutes. Slot 1 is idle one second,
        // and slots 2 and 3 are fresh. Slot 4 is idle 400,000 ms, the longest.
        long[] lastUsed = {now - 300_001, now - 1_000, now, now, now - 400_000};
        Activity[] slots = new Activity[5];
        ActivityController<?>[] controllers = new ActivityController[5];
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Intent intent = new Intent(app, SLOTS[i]).putExtra("appId", "app" + i)
                    .putExtra("MINI_EXTRA_KEY_KEEP_ALIVE_FROM_TIME", lastUsed[i]);
            controllers[i] = Robolectric.buildActivity(SLOTS[i], intent).create();
            slots[i] = (Activity) controllers[i].get();
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.id = 200 + i;
            task.baseActivity = slots[i].getComponentName();
            tasks.add(task);
        }
        // Without this list the task manager would see no running tasks; each task's base activity
        // is its slot's component.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(tasks);
        TheOneContainerTaskManager manager = TheOneContainerTaskManager.getInstance();
        assertEquals(5, manager.getRunningMiniAppTaskInfo(app).size());
        // app4 has the smallest last-used time of the five.
        assertEquals("app4", manager.getOldestTaskModel(manager.getRunningMiniAppTaskInfo(app)).appId);

        // the last opened slot shows: the app comes to the foreground with it on top
        controllers[4].start().resume();
        // Slot 0 is past five minutes and not on top, so it ends. Slot 1 is under the limit. Slot
        // 4 has been idle even longer but is on top.
        assertTrue(slots[0].isFinishing());
        assertFalse(slots[1].isFinishing());
        assertFalse(slots[4].isFinishing());
    }
}
